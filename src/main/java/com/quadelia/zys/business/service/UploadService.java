/*
 * Retrofit client for uploading an image file as a multipart form. The response counts as
 * successful only when it includes an image address. Unlike the other services it adds no
 * Content-Type interceptor, and the endpoint is the bare service prefix, so the handler path goes
 * directly after it.
 */
package com.quadelia.zys.business.service;

import com.quadelia.zys.business.model.upload.ResponseUpload;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public class UploadService extends BaseService {

    /**
     * Lacks a module segment, so the upload URL becomes the prefix followed by /UploadImg.ashx.
     */
    private static final String SERVICE_PATH = "/ThreePigEducation";

    public interface UploadApi {

        @Multipart
        @POST("/UploadImg.ashx")
        void upload(
                @Part("domain") String domain,
                @Part("upfile") TypedFile file,
                Callback<ResponseUpload> callback);

    }

    private UploadApi api;

    public UploadService() {
        // No JSON header interceptor is set here, because a fixed application/json Content-Type
        // would replace the multipart type and its boundary.
        RestAdapter restAdapter = builder.setEndpoint("http://service.example" + SERVICE_PATH)
                .build();
        this.api = restAdapter.create(UploadApi.class);
    }

    public UploadApi api(){
        return this.api;
    }
}

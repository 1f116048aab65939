/*
 * Retrofit client for the config endpoints. The constructor completes the inherited builder with a
 * JSON Content-Type header and the config base URL, then creates the ConfigApi proxy that callers
 * reach through api(). Each interface method posts its request object as a Gson body and hands the
 * parsed response, or the error, to the Callback asynchronously.
 */
package com.quadelia.zys.business.service;

import com.quadelia.zys.business.model.config.RequestProduct;
import com.quadelia.zys.business.model.config.RequestUpdateVersion;
import com.quadelia.zys.business.model.config.ResponseProduct;
import com.quadelia.zys.business.model.config.ResponseUpdateVersion;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.POST;

public class ConfigService extends BaseService {

    /**
     * Appended to the host, so a path such as /BuyProduct resolves beneath this prefix.
     */
    private static final String SERVICE_PATH = "/ThreePigEducation/config";

    private ConfigApi api;

    public interface ConfigApi {
        @POST("/BuyProduct")
        void queryProduct(@Body RequestProduct request, Callback<ResponseProduct> callback);

        @POST("/UpdateVersion")
        void updateVersion(@Body RequestUpdateVersion request, Callback<ResponseUpdateVersion> callback);
    }

    public ConfigService() {
        // Runs on every request sent through this adapter, so each call carries the JSON
        // Content-Type header.
        builder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-Type", "application/json; charset=utf-8");
            }
        });
        RestAdapter restAdapter = builder.setEndpoint("http://service.example" + SERVICE_PATH)
                .build();
        // The proxy is built once per ConfigService instance, so every new service builds a
        // separate adapter.
        this.api = restAdapter.create(ConfigApi.class);
    }

    public ConfigApi api(){
        return this.api;
    }
}

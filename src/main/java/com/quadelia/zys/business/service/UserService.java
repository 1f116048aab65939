/*
 * Retrofit client for the user endpoints: login, the user center and profile changes. The
 * constructor adds a JSON Content-Type interceptor and the user base URL to the inherited builder,
 * then creates the UserApi proxy returned by api(). Login and center both deliver a
 * ResponseUserInfo, so callers can share one handler for the profile they return.
 */
package com.quadelia.zys.business.service;

import com.quadelia.zys.business.model.user.RequestChangeUserInfo;
import com.quadelia.zys.business.model.user.RequestLogin;
import com.quadelia.zys.business.model.user.RequestUserCenter;
import com.quadelia.zys.business.model.user.ResponseChangeUserInfo;
import com.quadelia.zys.business.model.user.ResponseUserInfo;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.POST;

public class UserService extends BaseService {

    /**
     * Each UserApi path below is resolved beneath this prefix, for example
     * /ThreePigEducation/user/Login.
     */
    private static final String SERVICE_PATH = "/ThreePigEducation/user";

    public interface UserApi {

        /**
         * The body is a RequestLogin, which does not extend RequestBase, so this call sends only
         * the login fields.
         */
        @POST("/Login")
        void login(@Body RequestLogin loginInfo, Callback<ResponseUserInfo> callback);

        /**
         * Uses the empty RequestUserCenter body, so the request carries only the RequestBase
         * fields, and the reply is the same profile type that login returns.
         */
        @POST("/Center")
        void center(@Body RequestUserCenter request, Callback<ResponseUserInfo> callback);

        /**
         * The reply is a ResponseChangeUserInfo, which adds a message string to the shared
         * ResponseResult fields.
         */
        @POST("/ChangePersonInfo")
        void changeUserInfo(@Body RequestChangeUserInfo request, Callback<ResponseChangeUserInfo> callback);
    }

    private UserApi api;

    public UserService() {
        // Gives every user call the same JSON Content-Type header.
        builder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-Type", "application/json; charset=utf-8");
            }
        });
        RestAdapter restAdapter = builder.setEndpoint("http://service.example" + SERVICE_PATH)
                .build();
        this.api = restAdapter.create(UserApi.class);
    }

    /**
     * Always returns the single proxy created when this UserService was constructed.
     */
    public UserApi api(){
        return this.api;
    }
}

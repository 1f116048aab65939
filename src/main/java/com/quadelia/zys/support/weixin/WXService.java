/*
 * Builds a Retrofit client for the WeChat open-platform HTTP API and exposes its two OAuth
 * endpoints.
 */
package com.quadelia.zys.support.weixin;

import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public class WXService {

    private final static String WEIXIN_HOST = "https://api.weixin.qq.com";

    private WXApi api;

    /**
     * The host can be replaced through the weixin.host system property; otherwise the public
     * WeChat API host is used.
     */
    public WXService() {
        // Request URLs carry the app secret and access tokens, so they are not logged
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(System.getProperty("weixin.host", WEIXIN_HOST)).build();
        api = restAdapter.create(WXApi.class);
    }

    public WXApi api() {
        return api;
    }

    /**
     * Each call runs asynchronously: query parameters come from the map, and the reply, parsed
     * into the given type, arrives through the callback.
     */
    public interface WXApi {

        @GET("/sns/oauth2/access_token")
        void queryAccessToken(@QueryMap Map<String, String> queryOptions,
                              Callback<WXAuthInfo> callback);

        @GET("/sns/userinfo")
        void queryUserInfo(@QueryMap Map<String, String> queryOptions,
                           Callback<WXUserInfo> callback);

    }

}

/*
 * Retrofit client for the order endpoints, wired like the other JSON services. The inherited
 * builder gets a JSON Content-Type interceptor and the order base URL, and the resulting OrderApi
 * proxy is exposed through api(). Each method posts one request object as a Gson body and reports
 * the parsed response to its Callback asynchronously.
 */
package com.quadelia.zys.business.service;

import com.quadelia.zys.business.model.ResponseResult;
import com.quadelia.zys.business.model.order.RequestContentAmount;
import com.quadelia.zys.business.model.order.RequestCreateContentOrder;
import com.quadelia.zys.business.model.order.RequestCreateExchangeOrder;
import com.quadelia.zys.business.model.order.RequestRecordList;
import com.quadelia.zys.business.model.order.RequestWeiXinPay;
import com.quadelia.zys.business.model.order.ResponseContentAmount;
import com.quadelia.zys.business.model.order.ResponseCreateContentOrder;
import com.quadelia.zys.business.model.order.ResponseCreateExchangeOrder;
import com.quadelia.zys.business.model.order.ResponseRecordList;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.POST;

public class OrderService extends BaseService {

    /**
     * Prefix that every OrderApi path below is resolved against, for example
     * /ThreePigEducation/order/VipOrYiBiCreate.
     */
    private static final String SERVICE_PATH = "/ThreePigEducation/order";

    public interface OrderApi {

        @POST("/GetVipAndYiBiList")
        void queryRecordList(@Body RequestRecordList request, Callback<ResponseRecordList> callback);

        @POST("/VipOrYiBiCreate")
        void createExchangeOrder(@Body RequestCreateExchangeOrder request, Callback<ResponseCreateExchangeOrder> callback);

        /**
         * Reads the result into the shared ResponseResult type and has no dedicated response
         * class, so only the fields that type declares are parsed.
         */
        @POST("/WeChatPayQuery")
        void queryWeiXinPay(@Body RequestWeiXinPay request, Callback<ResponseResult> callback);

        /**
         * The amount query and the order creation below are separate calls that the caller issues
         * one after the other. Nothing here links the second to the first.
         */
        @POST("/ImgTextBuyAmount")
        void queryContentAmount(@Body RequestContentAmount request, Callback<ResponseContentAmount> callback);

        @POST("/ImgTextCreate")
        void createContentOrder(@Body RequestCreateContentOrder request, Callback<ResponseCreateContentOrder> callback);

    }

    private OrderApi api;

    public OrderService() {
        // Without this header the body would go out with the Gson converter's own content type.
        // This interceptor gives every order call the same fixed JSON charset header.
        builder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-Type", "application/json; charset=utf-8");
            }
        });
        RestAdapter restAdapter = builder.setEndpoint("http://service.example" + SERVICE_PATH)
                .build();
        // The proxy is held for the life of this OrderService, and api() always returns that same
        // instance.
        this.api = restAdapter.create(OrderApi.class);
    }

    public OrderApi api(){
        return this.api;
    }
}

/*
 * Turns Retrofit's two callbacks into onSuccess and onFailure. onFailure gets a RequestError
 * carrying either the server's code or CODE_NETWORK_ERROR, and its reply argument is null whenever
 * no body arrived.
 */
package com.quadelia.zys.business;

import com.quadelia.zys.business.model.ResponseBase;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback that filters replies: only a reply whose isSuccessful() holds reaches
 * onSuccess; an unsuccessful reply goes to onFailure with its code, a network error with code -1.
 */
public abstract class FilterCallback<T extends ResponseBase> implements Callback<T> {

    public static final int CODE_NETWORK_ERROR = -1;

    @Override
    public void success(T t, Response response) {
        // Example: a body with code 3 and msg "x" reaches onFailure with RequestError(3, "x"). A
        // null body takes the network-error branch.
        if (t != null && t.isSuccessful()) {
            onSuccess(t, response);
        } else if (t != null) {
            onFailure(t, new RequestError(t.code, t.msg));
        } else {
            onFailure(null, new RequestError(CODE_NETWORK_ERROR, "服务器无响应"));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        onFailure(null, new RequestError(CODE_NETWORK_ERROR, "网络连接失败"));
    }

    public abstract void onSuccess(T t, Response response);

    public abstract void onFailure(T t, RequestError error);
}

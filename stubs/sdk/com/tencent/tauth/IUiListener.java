// Stand-in for the QQ sign-in SDK: the listener that receives a login or user-info reply.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

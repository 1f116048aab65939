/*
 * Wraps one ProgressDialog built on the given context and reused by every show and dismiss call.
 * show uses a default processing message.
 */
package com.quadelia.zys.view.presenter;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingPresenter {
    private ProgressDialog progressDialog;

    public LoadingPresenter(Context context){
        progressDialog = new ProgressDialog(context);
    }

    public void show(){
        showWithMessage("正在处理中...");
    }

    public void showWithMessage(String message){
        // The message is set before show(), so the same dialog can be shown again with different
        // text.
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismiss(){
        progressDialog.dismiss();
    }
}

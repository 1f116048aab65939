/*
 * Declares the base contract: show or dismiss loading, then report success or failure.
 */
package com.quadelia.zys.view;

public interface ILoadingView {
    void showLoading();

    void dismissLoading();

    void onSuccess();

    void onFailure();
}

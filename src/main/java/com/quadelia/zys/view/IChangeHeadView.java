/*
 * Declares the loading-state and outcome callbacks for a head-change operation.
 */
package com.quadelia.zys.view;

public interface IChangeHeadView {

    void showLoading();

    void dismissLoading();

    void onChangeHeadSuccess();

    void onChangeHeadFailure();

}

/*
 * Adds pay success and failure callbacks to the generic loading-view contract.
 */
package com.quadelia.zys.view;

public interface IExchangeView extends ILoadingView {

    void onPaySuccess();

    void onPayFailure();

}

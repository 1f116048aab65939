/*
 * Adds load-more success and failure callbacks to the loading-view contract.
 */
package com.quadelia.zys.view;

public interface IRecordView extends ILoadingView {

    void onLoadMoreSuccess();

    void onLoadMoreFailure();

}

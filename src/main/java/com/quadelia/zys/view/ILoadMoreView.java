/*
 * Declares loading and outcome callbacks used only for load-more requests.
 */
package com.quadelia.zys.view;

public interface ILoadMoreView {

    void showLoadingForLoadMore();

    void dismissLoadingForLoadMore();

    void onSuccessForLoadMore();

    void onFailureForLoadMore();

}

/*
 * Combines the loading and load-more contracts, adding content-detail results and their own
 * loading indicator.
 */
package com.quadelia.zys.view;

import com.quadelia.zys.business.model.product.ContentEntity;

public interface IMainView extends ILoadingView, ILoadMoreView {

    void onQueryDetailSuccessful(ContentEntity contentEntity);

    void onQueryDetailFailed(ContentEntity contentEntity, int code);

    void showLoadingForContentDetail();

    void dismissLoadingForContentDetail();


}

/*
 * Drives a paged list of content entries for the main screen and fetches the detail of a single
 * entry. Paging state lives in currentPage and state. refreshPage resets to page 1, and each
 * request asks for 20 entries of currentType. A success on page 1 replaces the list and caches the
 * raw page in UserCache; a later page is appended; either way the presenter then moves to the next
 * page. The constructor seeds the list from that cached first page, so the screen has content
 * before any request. isFirstLoading chooses between the view's two sets of loading, success and
 * failure callbacks.
 */
package com.quadelia.zys.view.presenter;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.product.ContentEntity;
import com.quadelia.zys.business.model.product.RequestContentDetail;
import com.quadelia.zys.business.model.product.RequestContentList;
import com.quadelia.zys.business.model.product.ResponseContentDetail;
import com.quadelia.zys.business.model.product.ResponseContentList;
import com.quadelia.zys.business.service.ProductService;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.support.util.ListUtil;
import com.quadelia.zys.support.widget.LoadMoreListView;
import com.quadelia.zys.view.IMainView;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class MainPresenter implements ILoadMorePresenter<ContentEntity> {
    private IMainView mainView;
    private List<ContentEntity> contentList;
    private ProductService productService;
    /**
     * Page numbers start at 1 and advance only after a successful load, so a failed page is
     * requested again on the next loadNextPage.
     */
    private int currentPage = 1;
    /**
     * Holds one of LoadMoreListView's STATE_ values, read by the list through getState.
     */
    private int state;
    /**
     * Sent as imagetextclass; setCurrentType alone does not reset currentPage, so the next request
     * uses the new type with whatever page is current.
     */
    private int currentType;

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public MainPresenter(IMainView mainView) {
        this.productService = new ProductService();
        this.mainView = mainView;
        ResponseContentList responseContentList = UserCache.instance().getMainContents();
        // With no cached page, contentList stays null until the first successful load.
        if (responseContentList != null) {
            contentList = responseContentList.imagetexts;
        }
    }

    @Override
    public void loadNextPage() {
        queryContentList();
    }

    @Override
    public void refreshPage() {
        currentPage = 1;
        queryContentList();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public List<ContentEntity> getList() {
        return contentList;
    }

    @Override
    public boolean isFirstLoading() {
        return currentPage == 1;
    }

    public List<ContentEntity> getContentList() {
        return contentList;
    }

    private void queryContentList() {
        onShowLoading();
        final RequestContentList request = new RequestContentList();
        request.imagetextclass = currentType;
        request.pageno = currentPage;
        request.pagesize = 20;
        productService.api().queryContentList(request, new FilterCallback<ResponseContentList>() {
            @Override
            public void onSuccess(ResponseContentList responseContentList, Response response) {
                List<ContentEntity> contents = responseContentList.imagetexts;
                if (contents == null)
                    contents = new ArrayList<>();
                // STATE_NO_MORE when fewer than 20 items came back (for example 7, or none);
                // otherwise STATE_IDLE.
                state = ListUtil.sizeOfList(contents) < 20
                        ? LoadMoreListView.STATE_NO_MORE : LoadMoreListView.STATE_IDLE;
                if (isFirstLoading()) {
                    UserCache.instance().setMainContents(responseContentList);
                    // A copy: later pages are appended to contentList, not to the cached page.
                    contentList = new ArrayList<>(contents);
                    mainView.onSuccess();
                } else {
                    contentList.addAll(contents);
                    mainView.onSuccessForLoadMore();
                }
                // Dismissal runs before currentPage++ so isFirstLoading picks the same branch
                // onShowLoading did; on page 1 it hides the full-screen loading, then currentPage
                // becomes 2.
                onDismissLoading();
                currentPage++;
            }

            @Override
            public void onFailure(ResponseContentList responseContentList, RequestError error) {
                // A failure leaves currentPage unchanged and sets STATE_IDLE so loading more can
                // be tried again.
                state = LoadMoreListView.STATE_IDLE;
                if (isFirstLoading()) {
                    mainView.onFailure();
                } else {
                    mainView.onFailureForLoadMore();
                }
                onDismissLoading();
            }
        });
    }

    public void queryContentDetail(final ContentEntity content) {
        mainView.showLoadingForContentDetail();
        RequestContentDetail requestContentDetail = new RequestContentDetail();
        requestContentDetail.id = content.id;
        productService.api().queryContentDetail(requestContentDetail, new FilterCallback<ResponseContentDetail>() {
            @Override
            public void onSuccess(ResponseContentDetail responseContentDetail, Response response) {
                mainView.dismissLoadingForContentDetail();
                mainView.onQueryDetailSuccessful(responseContentDetail.imagetext);
            }

            @Override
            public void onFailure(ResponseContentDetail responseContentDetail, RequestError error) {
                mainView.dismissLoadingForContentDetail();
                // The original entry is handed back with the error code, so the view learns which
                // item failed and why.
                mainView.onQueryDetailFailed(content, error.code);
            }
        });
    }


    private void onShowLoading() {
        if (isFirstLoading()) {
            mainView.showLoading();
        } else {
            mainView.showLoadingForLoadMore();
        }
    }

    private void onDismissLoading() {
        if (isFirstLoading()) {
            mainView.dismissLoading();
        } else {
            mainView.dismissLoadingForLoadMore();
        }
    }
}

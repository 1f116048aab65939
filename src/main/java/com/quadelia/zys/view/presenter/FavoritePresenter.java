/*
 * Pages two separate content lists for the user, favourites and paid items, and opens a content
 * item's detail. Each list has its own MoreDataEntity holding page number, page size, state and
 * items, chosen by type. currentType, set by the caller, decides which list the no-argument
 * methods act on. queryFirstPage starts the selected list, and queryNextPage continues it. Each
 * list reply is reported to the IFavoriteView along with the type it belongs to.
 */
package com.quadelia.zys.view.presenter;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.product.ContentEntity;
import com.quadelia.zys.business.model.product.RequestContentDetail;
import com.quadelia.zys.business.model.product.RequestMyContentList;
import com.quadelia.zys.business.model.product.ResponseContentDetail;
import com.quadelia.zys.business.model.product.ResponseMyContentList;
import com.quadelia.zys.business.service.ProductService;
import com.quadelia.zys.support.widget.LoadMoreListView;
import com.quadelia.zys.view.IFavoriteView;

import java.util.List;

import retrofit.client.Response;

public class FavoritePresenter {
    /**
     * Sent as imgtexttp in the list request, and also used to choose between the two lists.
     */
    public static final int TYPE_FAVORITE = 1;
    public static final int TYPE_PAYMENT = 2;

    private ProductService productService = new ProductService();

    private IFavoriteView favoriteView;
    /**
     * Starts at 0, which matches neither constant. Until setCurrentType is called, getDataEntity
     * therefore picks paymentList.
     */
    private int currentType;
    private MoreDataEntity<ContentEntity> favoriteList;
    private MoreDataEntity<ContentEntity> paymentList;

    public FavoritePresenter(IFavoriteView favoriteView) {
        this.favoriteView = favoriteView;
        favoriteList = new MoreDataEntity<>();
        paymentList = new MoreDataEntity<>();
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void queryContentDetail(final ContentEntity content) {
        RequestContentDetail requestContentDetail = new RequestContentDetail();
        requestContentDetail.id = content.id;
        productService.api().queryContentDetail(requestContentDetail, new FilterCallback<ResponseContentDetail>() {
            @Override
            public void onSuccess(ResponseContentDetail responseContentDetail, Response response) {
                favoriteView.onQueryDetailSuccessful(responseContentDetail.imagetext);
            }

            @Override
            public void onFailure(ResponseContentDetail responseContentDetail, RequestError error) {
                favoriteView.onQueryDetailFailed(content, error.code);
            }
        });
    }

    private void queryMyContentList(final int type) {
        // The entity is captured before the call. The reply then updates the list that was
        // requested, even if currentType changes meanwhile.
        final MoreDataEntity<ContentEntity> entity = getDataEntity(type);

        showLoading();
        RequestMyContentList requestMyContentList = new RequestMyContentList();
        requestMyContentList.imgtexttp = type;
        // The page number and size come from the entity, so each list pages on its own.
        requestMyContentList.pageno = entity.currentPage;
        requestMyContentList.pagesize = entity.pageSize;
        productService.api().queryMyContentList(requestMyContentList, new FilterCallback<ResponseMyContentList>() {
            @Override
            public void onSuccess(ResponseMyContentList responseMyContentList, Response response) {
                dismissLoading();
                entity.addItems(responseMyContentList.imagetexts);
                // currentPage advances only on success. A failure leaves it as is, so the next
                // call repeats the same page.
                entity.currentPage++;
                favoriteView.onQueryListSuccess(type);
            }

            @Override
            public void onFailure(ResponseMyContentList responseMyContentList, RequestError error) {
                dismissLoading();
                favoriteView.onQueryListFailure(type);
            }
        });
    }

    private MoreDataEntity<ContentEntity> getDataEntity(int type) {
        // Any type other than TYPE_FAVORITE selects paymentList.
        return type == TYPE_FAVORITE ? favoriteList : paymentList;
    }

    public List<ContentEntity> getContentList(int type) {
        return getDataEntity(type).getList();
    }

    public int getState() {
        return getState(currentType);
    }

    public int getState(int type){return getDataEntity(type).getState();}

    public boolean isFirstLoading() {
        // Reads currentPage directly, unlike queryFirstPage, which asks the entity's own
        // isFirstLoading.
        return getDataEntity(currentType).currentPage == 1;
    }

    /**
     * 加载第一页数据
     */
    public void queryFirstPage() {
        MoreDataEntity<ContentEntity> entity = getDataEntity(currentType);
        // Queries only when the entity reports that it is first loading. The entity is marked
        // STATE_LOADING before the request.
        if (entity.isFirstLoading()) {
            entity.state = LoadMoreListView.STATE_LOADING;
            queryMyContentList(currentType);
        }
    }

    public void queryNextPage() {
        // Requests the selected list's next page. There is no state check here.
        queryMyContentList(currentType);
    }

    private void showLoading() {

    }

    private void dismissLoading() {

    }

}

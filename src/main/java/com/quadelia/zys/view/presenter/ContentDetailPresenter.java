/*
 * Loads one content item's detail, pages through its question list and sends a like request,
 * reporting each result to an IContentDetailView. The paging state is held in contentId,
 * currentPage, state and questions. setContentId must be called first, then refreshPage resets to
 * page 1. After that, loadNextPage continues from where the last successful reply left off. The
 * first page replaces the list and later pages are appended. The view reads the list and the state
 * back through the ILoadMorePresenter getters.
 */
package com.quadelia.zys.view.presenter;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.ResponseResult;
import com.quadelia.zys.business.model.product.QuestionEntity;
import com.quadelia.zys.business.model.product.RelativeContentEntity;
import com.quadelia.zys.business.model.product.RequestContentDetail;
import com.quadelia.zys.business.model.product.RequestContentLike;
import com.quadelia.zys.business.model.product.RequestQuestionList;
import com.quadelia.zys.business.model.product.ResponseContentDetail;
import com.quadelia.zys.business.model.product.ResponseQuestionList;
import com.quadelia.zys.business.service.ProductService;
import com.quadelia.zys.support.util.ListUtil;
import com.quadelia.zys.support.widget.LoadMoreListView;
import com.quadelia.zys.view.IContentDetailView;

import java.util.List;

import retrofit.client.Response;

public class ContentDetailPresenter implements ILoadMorePresenter<QuestionEntity>{
    private IContentDetailView contentDetailView;
    private ProductService productService = new ProductService();


    /**
     * The content whose questions are paged, sent as imgtextid. It must be set before refreshPage.
     */
    private long contentId;
    private int state;
    /**
     * The next page number to request. refreshPage sets it to 1, and only a successful reply
     * increments it.
     */
    private int currentPage;
    /**
     * The first page's list replaces this field, and later pages are appended to it. It is null
     * until the first page arrives.
     */
    private List<QuestionEntity> questions;

    public ContentDetailPresenter(IContentDetailView contentDetailView){
        this.contentDetailView = contentDetailView;
    }

    public void setContentId(long contentId){
        this.contentId = contentId;
    }

    @Override
    public void loadNextPage() {
        // Resets nothing, so it requests currentPage as the last successful reply left it.
        queryQuestionList();
    }

    @Override
    public void refreshPage() {
        // STATE_LOADING is set before the request so the list sees a load in progress. The reply
        // then sets STATE_NO_MORE or STATE_IDLE.
        state = LoadMoreListView.STATE_LOADING;
        currentPage = 1;
        queryQuestionList();
    }

    @Override
    public boolean isFirstLoading() {
        // True while page 1 is the next page to request. Once the first page succeeds, currentPage
        // is 2 or more.
        return currentPage == 1;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public List<QuestionEntity> getList() {
        // Returns the held list itself, so later appends are visible to anyone who keeps the
        // reference.
        return questions;
    }

    private void queryQuestionList() {
        contentDetailView.showQuestionLoading();

        RequestQuestionList requestQuestionList = new RequestQuestionList();
        requestQuestionList.imgtextid = contentId;
        requestQuestionList.pageno = currentPage;
        // This page size of 20 has to match the 20 that onSuccess uses to detect the last page.
        requestQuestionList.pagesize = 20;

        productService.api().queryQuestionList(requestQuestionList, new FilterCallback<ResponseQuestionList>() {
            @Override
            public void onSuccess(ResponseQuestionList responseQuestionList, Response response) {
                // A reply with fewer than 20 items sets STATE_NO_MORE, otherwise STATE_IDLE. For
                // example, 7 items give STATE_NO_MORE and 20 items give STATE_IDLE.
                contentDetailView.dismissQuestionLoading();

                // 返回不足一页时表示已全部加载
                state = ListUtil.sizeOfList(responseQuestionList.questions) < 20
                        ? LoadMoreListView.STATE_NO_MORE : LoadMoreListView.STATE_IDLE;

                // Checked before currentPage++ so that page 1 replaces the list. After
                // refreshPage, page 1 sets questions and page 2 appends to it.
                if(isFirstLoading())
                    questions = responseQuestionList.questions;
                else
                    questions.addAll(responseQuestionList.questions);
                currentPage++;
                contentDetailView.onQueryQuestionListSuccessful();
            }

            @Override
            public void onFailure(ResponseQuestionList responseQuestionList, RequestError error) {
                // Resets state to STATE_IDLE without advancing currentPage, so the next call asks
                // for the same page again.
                state = LoadMoreListView.STATE_IDLE;
                contentDetailView.dismissQuestionLoading();
                contentDetailView.onQueryQuestionListFailed();
            }
        });
    }

    /**
     * On failure the same relativeContent is passed back to the view together with the error code.
     */
    public void queryContentDetail(final RelativeContentEntity relativeContent) {
        contentDetailView.showLoading();

        RequestContentDetail requestContentDetail = new RequestContentDetail();
        requestContentDetail.id = relativeContent.id;
        productService.api().queryContentDetail(requestContentDetail, new FilterCallback<ResponseContentDetail>() {
            @Override
            public void onSuccess(ResponseContentDetail responseContentDetail, Response response) {
                contentDetailView.dismissLoading();
                contentDetailView.onQueryDetailSuccessful(responseContentDetail.imagetext);
            }

            @Override
            public void onFailure(ResponseContentDetail responseContentDetail, RequestError error) {
                contentDetailView.dismissLoading();
                contentDetailView.onQueryDetailFailed(relativeContent, error.code);
            }
        });
    }

    /**
     * 收藏文章
     * @param contentId 文章ID
     */
    public void likeContent(long contentId){
        // The id comes from the parameter, not from the contentId field set by setContentId.
        RequestContentLike requestContentLike = new RequestContentLike();
        requestContentLike.imgtextid = contentId;

        productService.api().likeContent(requestContentLike, new FilterCallback<ResponseResult>() {
            @Override
            public void onSuccess(ResponseResult responseResult, Response response) {
                contentDetailView.onLikeSuccess();
            }

            @Override
            public void onFailure(ResponseResult responseResult, RequestError error) {
                contentDetailView.onLikeFailure();
            }
        });
    }
}

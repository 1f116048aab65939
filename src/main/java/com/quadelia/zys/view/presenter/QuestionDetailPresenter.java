/*
 * Drives a question detail screen. Each public method builds one request from the stored question
 * id and the caller's arguments, sends it through ProductService's api, and reports success or
 * failure to IQuestionDetailView. The delete and add actions show a loading indicator before
 * sending and dismiss it in both callbacks. Comments are paged 20 at a time, and the paging
 * methods and their callback share currentPage, commentList and noMoreData.
 * loadFirstPageCommentList has to run before loadNextPageCommentList, because only the first page
 * assigns commentList and later pages append to it.
 */
package com.quadelia.zys.view.presenter;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.ResponseResult;
import com.quadelia.zys.business.model.product.CommentEntity;
import com.quadelia.zys.business.model.product.RequestCommentAdd;
import com.quadelia.zys.business.model.product.RequestCommentDelete;
import com.quadelia.zys.business.model.product.RequestCommentLike;
import com.quadelia.zys.business.model.product.RequestCommentList;
import com.quadelia.zys.business.model.product.RequestQuestionDelete;
import com.quadelia.zys.business.model.product.RequestQuestionDetail;
import com.quadelia.zys.business.model.product.RequestQuestionLike;
import com.quadelia.zys.business.model.product.ResponseCommentLike;
import com.quadelia.zys.business.model.product.ResponseCommentList;
import com.quadelia.zys.business.model.product.ResponseQuestionDetail;
import com.quadelia.zys.business.service.ProductService;
import com.quadelia.zys.support.util.ListUtil;
import com.quadelia.zys.view.IQuestionDetailView;

import java.util.List;

import retrofit.client.Response;

public class QuestionDetailPresenter {

    /**
     * The 1-based page number sent with the next comment query. It only advances after a
     * successful reply, so a failed load is asked for again at the same page.
     */
    private int currentPage = 1;

    private ProductService productService;
    private IQuestionDetailView questionDetailView;
    private long questionId;
    /**
     * Holds the comments loaded so far. The first page's list replaces it, later pages grow it,
     * and deleteComment removes entries by position, so its indices must match the rows the view
     * shows.
     */
    private List<CommentEntity> commentList;
    /**
     * True when the latest page returned fewer than 20 comments, for example 7. A full page of 20
     * leaves it false.
     */
    private boolean noMoreData;

    public QuestionDetailPresenter(IQuestionDetailView questionDetailView, long questionId) {
        this.productService = new ProductService();
        this.questionDetailView = questionDetailView;
        this.questionId = questionId;
    }

    /**
     * Returns the list itself rather than a copy, so the holder sees later appends and removals
     * made by the presenter.
     */
    public List<CommentEntity> getCommentList() {
        return commentList;
    }

    public boolean noMoreData() {
        return noMoreData;
    }

    /**
     * The reply goes to the view unchanged; the presenter keeps no state from it.
     */
    public void queryQuestionDetail() {
        RequestQuestionDetail requestQuestionDetail = new RequestQuestionDetail();
        requestQuestionDetail.id = questionId;
        productService.api().queryQuestionDetail(requestQuestionDetail, new FilterCallback<ResponseQuestionDetail>() {
            @Override
            public void onSuccess(ResponseQuestionDetail responseQuestionDetail, Response response) {
                questionDetailView.onQueryQuestionDetailSuccess(responseQuestionDetail);
            }

            @Override
            public void onFailure(ResponseQuestionDetail responseQuestionDetail, RequestError error) {
                questionDetailView.onQueryQuestionDetailFailure();
            }
        });
    }

    /**
     * Sends both the given article id and this presenter's question id. The view learns only
     * success or failure, with no data from the reply.
     */
    public void likeQuestion(long articleId) {
        RequestQuestionLike requestLike = new RequestQuestionLike();
        requestLike.imgtextid = articleId;
        requestLike.questionid = questionId;
        productService.api().likeQuestion(requestLike, new FilterCallback<ResponseResult>() {
            @Override
            public void onSuccess(ResponseResult responseResult, Response response) {
                questionDetailView.onLikeQuestionSuccessful();
            }

            @Override
            public void onFailure(ResponseResult responseResult, RequestError error) {
                questionDetailView.onLikeQuestionFailed();
            }
        });
    }

    public void deleteQuestion() {
        // The loading indicator is dismissed in both callbacks, so any reply, success or failure,
        // takes it down.
        questionDetailView.showLoading();
        RequestQuestionDelete requestDelete=new RequestQuestionDelete();
        requestDelete.id=questionId;
        productService.api().deleteQuestion(requestDelete, new FilterCallback<ResponseResult>() {
            @Override
            public void onSuccess(ResponseResult responseResult, Response response) {
                questionDetailView.dismissLoading();
                questionDetailView.onDeleteQuestionSuccessful();
            }

            @Override
            public void onFailure(ResponseResult responseResult, RequestError error) {
                questionDetailView.dismissLoading();
                questionDetailView.onDeleteQuestionFailed();
            }
        });
    }

    /**
     * Does not reload or change commentList; after onAddCommentSuccessful the view decides whether
     * to refresh the comments.
     */
    public void addComment(long articleId, String text) {
        questionDetailView.showLoading();
        RequestCommentAdd requestAdd = new RequestCommentAdd();
        requestAdd.imgtextid = articleId;
        requestAdd.questionid = questionId;
        requestAdd.content = text;
        productService.api().addComment(requestAdd, new FilterCallback<ResponseResult>() {
            @Override
            public void onSuccess(ResponseResult responseResult, Response response) {
                questionDetailView.dismissLoading();
                questionDetailView.onAddCommentSuccessful();
            }

            @Override
            public void onFailure(ResponseResult responseResult, RequestError error) {
                questionDetailView.dismissLoading();
                questionDetailView.onAddCommentFailed();
            }
        });
    }

    /**
     * Asks for currentPage, which the previous successful reply already advanced. For example,
     * after page 1 succeeds this requests page 2.
     */
    public void loadNextPageCommentList() {
        queryCommentList();
    }

    public void loadFirstPageCommentList() {
        // Resetting to 1 makes the reply replace commentList instead of appending to it.
        currentPage = 1;
        queryCommentList();
    }

    private void queryCommentList() {
        RequestCommentList requestComment = new RequestCommentList();
        requestComment.questionid = questionId;
        requestComment.pageno = currentPage;
        // This size must stay equal to the 20 used for noMoreData in the callback, or a full page
        // would count as the last one.
        requestComment.pagesize = 20;
        productService.api().queryCommentList(requestComment, new FilterCallback<ResponseCommentList>() {
            @Override
            public void onSuccess(ResponseCommentList responseCommentList, Response response) {
                // A short page means there is nothing more to load. 20 of 20 keeps loading
                // possible, while 12 of 20 ends it.
                noMoreData = ListUtil.sizeOfList(responseCommentList.comments) < 20;
                // isFirstLoading reads currentPage before it is incremented below, so it reflects
                // the page this reply answers.
                if (isFirstLoading()) {
                    commentList = responseCommentList.comments;
                } else {
                    commentList.addAll(responseCommentList.comments);
                }
                questionDetailView.onQueryCommentListSuccess();
                // Incremented after the view is notified, so while onQueryCommentListSuccess runs,
                // isFirstLoading still reports the page just loaded.
                currentPage++;
            }

            @Override
            public void onFailure(ResponseCommentList responseCommentList, RequestError error) {
                questionDetailView.onQueryCommentListFailure();
            }
        });
    }

    /**
     * position is not sent to the server; it is handed back with the reply so the view can update
     * that row.
     */
    public void likeComment(long articleId, final int position, long commentId) {
        RequestCommentLike requestLike = new RequestCommentLike();
        requestLike.imgtextid = articleId;
        requestLike.questionid = questionId;
        requestLike.commentid = commentId;
        productService.api().likeComment(requestLike, new FilterCallback<ResponseCommentLike>() {
            @Override
            public void onSuccess(ResponseCommentLike responseCommentLike, Response response) {
                questionDetailView.onLikeCommentSuccessful(position, responseCommentLike);
            }

            @Override
            public void onFailure(ResponseCommentLike responseCommentLike, RequestError error) {
                questionDetailView.onLikeCommentFailed();
            }
        });
    }

    /**
     * The deleted entry leaves commentList too, so a later page does not bring it back; the view
     * is told which position was removed.
     */
    public void deleteComment(final int position, long commentId) {
        questionDetailView.showLoading();
        RequestCommentDelete requestDelete = new RequestCommentDelete();
        requestDelete.commentid = commentId;
        productService.api().deleteComment(requestDelete, new FilterCallback<ResponseResult>() {
            @Override
            public void onSuccess(ResponseResult responseResult, Response response) {
                questionDetailView.dismissLoading();
                // The entry is removed before the view is notified, so the list the view reads
                // already lacks it. position must be an index into commentList.
                commentList.remove(position);
                questionDetailView.onDeleteCommentSuccessful(position);
            }

            @Override
            public void onFailure(ResponseResult responseResult, RequestError error) {
                questionDetailView.dismissLoading();
                questionDetailView.onDeleteCommentFailed();
            }
        });
    }

    private boolean isFirstLoading() {
        return currentPage == 1;
    }
}

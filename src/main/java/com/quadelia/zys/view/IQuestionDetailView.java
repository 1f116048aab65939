/*
 * Declares callbacks for a question-detail screen. They cover loading the question and its
 * comments, adding comments, and liking or deleting either the question or a comment.
 */
package com.quadelia.zys.view;

import com.quadelia.zys.business.model.product.ResponseCommentLike;
import com.quadelia.zys.business.model.product.ResponseQuestionDetail;

public interface IQuestionDetailView {

    void showLoading();

    void dismissLoading();

    void onQueryQuestionDetailSuccess(ResponseQuestionDetail data);

    void onQueryQuestionDetailFailure();

    void onQueryCommentListSuccess();

    void onQueryCommentListFailure();

    void onAddCommentSuccessful();

    void onAddCommentFailed();

    void onLikeQuestionSuccessful();

    void onLikeQuestionFailed();

    void onDeleteQuestionSuccessful();

    void onDeleteQuestionFailed();

    /**
     * The position identifies which comment row to update with the returned like data.
     */
    void onLikeCommentSuccessful(int position, ResponseCommentLike like);

    void onLikeCommentFailed();

    /**
     * The position identifies which comment row to remove.
     */
    void onDeleteCommentSuccessful(int position);

    void onDeleteCommentFailed();

}

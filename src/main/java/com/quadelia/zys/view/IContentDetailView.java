/*
 * Declares callbacks for a content-detail screen. They cover liking, loading the detail and
 * loading its question list, with separate loading indicators for the detail and for the
 * questions.
 */
package com.quadelia.zys.view;

import com.quadelia.zys.business.model.product.ContentEntity;
import com.quadelia.zys.business.model.product.QuestionEntity;
import com.quadelia.zys.business.model.product.RelativeContentEntity;

import java.util.List;

public interface IContentDetailView {

    void onLikeSuccess();

    void onLikeFailure();

    void showLoading();

    void dismissLoading();

    void updateData(ContentEntity data);

    void onQueryDetailSuccessful(ContentEntity data);

    /**
     * A failed detail query passes back a RelativeContentEntity and an int code, not a
     * ContentEntity.
     */
    void onQueryDetailFailed(RelativeContentEntity relativeContentEntity, int code);

    void showQuestionLoading();

    void dismissQuestionLoading();

    void updateQuestionList(List<QuestionEntity> questionList);

    void onQueryQuestionListSuccessful();

    void onQueryQuestionListFailed();

}

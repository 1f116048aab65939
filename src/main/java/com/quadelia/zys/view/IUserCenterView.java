package com.quadelia.zys.view;

import com.quadelia.zys.business.RequestError;

/**
 * Failures come in two forms: a RequestError for the main query, and a bare int code for the
 * question count.
 */
public interface IUserCenterView {

    void onSuccess();

    void onFailure(RequestError errorInfo);

    void onQueryMyQuestionsSuccess(int count);

    void onQueryMyQuestionsFailure(int errorCode);

}

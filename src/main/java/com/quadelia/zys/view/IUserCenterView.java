package com.quadelia.zys.view;

import com.quadelia.zys.business.RequestError;

/**
 * Failures come in two forms: a RequestError for the main query, and the tab whose question
 * list failed.
 */
public interface IUserCenterView {

    void onSuccess();

    void onFailure(RequestError errorInfo);

    void onQueryMyQuestionsSuccess(int tab);

    void onQueryMyQuestionsFailure(int tab);

}

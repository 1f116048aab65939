/*
 * Adds no methods; question-add screens use the base loading-view contract unchanged.
 */
package com.quadelia.zys.view;

public interface IQuestionAddView extends ILoadingView {

}

/*
 * Response body for the caller's own question list, which Gson fills into questions alongside the
 * inherited ResponseBase fields.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.ResponseBase;

import java.util.List;

public class ResponseMyQuestionList extends ResponseBase {

    public List<QuestionEntity> questions;
}

/*
 * Response body carrying a single QuestionEntity next to the inherited ResponseBase fields.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.ResponseBase;

public class ResponseQuestionDetail extends ResponseBase {

    public QuestionEntity question;
}

/*
 * Deletes the question with this id.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.RequestBase;

public class RequestQuestionDelete extends RequestBase {

    public long id;
}

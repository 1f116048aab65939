/*
 * Agrees with a question identified by its content and question ids.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.RequestBase;

public class RequestQuestionLike extends RequestBase {

    public long imgtextid;

    public long questionid;
}

/*
 * Agrees with a comment identified by its content, question and comment ids.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.RequestBase;

public class RequestCommentLike extends RequestBase {

    public long imgtextid;

    public long questionid;

    public long commentid;
}

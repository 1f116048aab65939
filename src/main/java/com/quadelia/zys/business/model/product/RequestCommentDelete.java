/*
 * Deletes the comment with this commentid.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.RequestBase;

public class RequestCommentDelete extends RequestBase {

    public long commentid;
}

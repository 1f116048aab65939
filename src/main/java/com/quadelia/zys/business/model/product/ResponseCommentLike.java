/*
 * Comment agree reply carrying an agreecount.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.ResponseBase;

public class ResponseCommentLike extends ResponseBase {

    public int agreecount;
}

/*
 * Comment list reply; comments stays null when the JSON omits it.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.ResponseBase;

import java.util.List;

public class ResponseCommentList extends ResponseBase {

    public List<CommentEntity> comments;
}

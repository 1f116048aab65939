/*
 * Adds a comment with content to a question of a content.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.RequestBase;

public class RequestCommentAdd extends RequestBase {

    public long imgtextid;

    public long questionid;

    public String content;
}

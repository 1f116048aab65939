/*
 * Paged request for a question's comments, by pageno and pagesize.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.RequestBase;

public class RequestCommentList extends RequestBase {

    public long questionid;

    public int pageno;

    public int pagesize;
}

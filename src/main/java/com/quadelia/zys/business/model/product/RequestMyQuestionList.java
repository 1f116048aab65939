/*
 * Paged request for the user's questions, filtered by qtype.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.RequestBase;

public class RequestMyQuestionList extends RequestBase {

    public int qtype;

    public int pageno;

    public int pagesize;
}

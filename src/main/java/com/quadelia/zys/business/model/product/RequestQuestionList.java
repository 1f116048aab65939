/*
 * Paged request for the questions on content imgtextid.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.RequestBase;

public class RequestQuestionList extends RequestBase {

    public long imgtextid;

    public int pageno;

    public int pagesize;
}

/*
 * Paged request for the user's order records, by pageno and pagesize.
 */
package com.quadelia.zys.business.model.order;

import com.quadelia.zys.business.model.RequestBase;

public class RequestRecordList extends RequestBase {

    public int pageno;

    public int pagesize;
}

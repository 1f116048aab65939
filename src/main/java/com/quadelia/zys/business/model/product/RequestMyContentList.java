/*
 * Paged request for the user's contents, filtered by imgtexttp.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.RequestBase;

public class RequestMyContentList extends RequestBase {

    public int imgtexttp;

    public int pageno;

    public int pagesize;
}

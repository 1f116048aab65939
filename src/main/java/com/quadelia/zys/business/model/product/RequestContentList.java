/*
 * Paged content list request, filtered by imagetextclass.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.RequestBase;

public class RequestContentList extends RequestBase {

    public int imagetextclass;

    public int pageno;

    public int pagesize;
}

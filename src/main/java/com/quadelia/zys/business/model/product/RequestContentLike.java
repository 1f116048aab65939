/*
 * Request body naming, by imgtextid, the content to like.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.RequestBase;

public class RequestContentLike extends RequestBase {

    public long imgtextid;
}

/*
 * Paged record list reply; orders stays null when the JSON omits it.
 */
package com.quadelia.zys.business.model.order;

import com.quadelia.zys.business.model.ResponseBase;

import java.util.List;

public class ResponseRecordList extends ResponseBase {

    public List<OrderEntity> orders;
}

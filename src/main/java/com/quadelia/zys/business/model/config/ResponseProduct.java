/*
 * Product list reply; Gson leaves buyproducts null when the JSON omits it.
 */
package com.quadelia.zys.business.model.config;

import com.quadelia.zys.business.model.ResponseBase;

import java.util.List;

public class ResponseProduct extends ResponseBase {

    public List<ProductEntity> buyproducts;
}

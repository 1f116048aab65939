package com.quadelia.zys.business.model;

/**
 * A reply that carries only its result.
 */
public class ResponseResult extends ResponseBase {
}

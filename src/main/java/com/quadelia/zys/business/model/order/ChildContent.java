/*
 * Identifies a content by id inside order requests and amount replies.
 */
package com.quadelia.zys.business.model.order;

/**
 * A content that an order buys.
 */
public class ChildContent {

    public long id;
}

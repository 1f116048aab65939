/*
 * userid is read from UserCache when each request object is constructed, not when it is sent.
 */
package com.quadelia.zys.business.model;

import com.quadelia.zys.cache.UserCache;

/**
 * Carries the logged-in user's id to the server; empty for a guest.
 */
public class RequestBase {

    public String userid = UserCache.instance().getUserId();
}

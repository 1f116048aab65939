/*
 * Request body for the user center call that adds no fields, so it sends only what RequestBase
 * holds.
 */
package com.quadelia.zys.business.model.user;

import com.quadelia.zys.business.model.RequestBase;

public class RequestUserCenter extends RequestBase {
}

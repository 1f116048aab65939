/*
 * Request body for the version check; it carries only the inherited userid.
 */
package com.quadelia.zys.business.model.config;

import com.quadelia.zys.business.model.RequestBase;

public class RequestUpdateVersion extends RequestBase {
}

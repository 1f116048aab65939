/*
 * Version check reply; it carries only the inherited code and msg.
 */
package com.quadelia.zys.business.model.config;

import com.quadelia.zys.business.model.ResponseBase;

public class ResponseUpdateVersion extends ResponseBase {
}

/*
 * Upload response whose success check is stricter than the base one, because a call is only usable
 * when it also returns an image address.
 */
package com.quadelia.zys.business.model.upload;

import com.quadelia.zys.business.model.ResponseBase;
import com.quadelia.zys.support.util.StringUtil;

public class ResponseUpload extends ResponseBase {

    public String imgaddress;

    /**
     * Both conditions must hold, so a base success with imgaddress null or reported empty by
     * StringUtil.isEmpty still counts as a failure.
     */
    @Override
    public boolean isSuccessful() {
        return super.isSuccessful() && !StringUtil.isEmpty(imgaddress);
    }
}

/*
 * Base of every reply; isSuccessful holds only for CODE_SUCCESS, and any other code is a failure.
 */
package com.quadelia.zys.business.model;

/**
 * Result code and message of every reply; code 0 is success.
 */
public class ResponseBase {

    public static final int CODE_SUCCESS = 0;

    public int code;

    public String msg;

    public boolean isSuccessful() {
        return code == CODE_SUCCESS;
    }
}

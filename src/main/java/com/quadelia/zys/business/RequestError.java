/*
 * Plain holder built by FilterCallback, with public mutable fields and no checks on code or
 * message.
 */
package com.quadelia.zys.business;

/**
 * A failed request: the server's result code, or -1 for a network failure, and its message.
 */
public class RequestError {

    public int code;

    public String message;

    public RequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

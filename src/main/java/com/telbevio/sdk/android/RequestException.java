package com.telbevio.sdk.android;

/**
 * Every failure of an ad request, with its cause when one was thrown.
 */
public class RequestException extends Exception {

    private static final long serialVersionUID = 1L;

    public RequestException(String message) {
        super(message);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}

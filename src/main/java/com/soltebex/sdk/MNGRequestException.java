/*
 * A checked exception for failed ad requests, carrying a message and an optional cause. The
 * constants give the standard messages for the no-fill, internal, network and server cases, and
 * that message is the only field telling them apart.
 */
package com.soltebex.sdk;

public class MNGRequestException extends Exception {

    private static final long serialVersionUID = 1L;

    public static final String NO_FILL = "No fill";
    public static final String INTERNAL_ERROR = "Internal error";
    public static final String NETWORK_ERROR = "Network error";
    public static final String SERVER_ERROR = "Server error";

    public MNGRequestException(){

        super();
    }

    public MNGRequestException(String detailMessage){

        super(detailMessage);
    }

    public MNGRequestException(String detailMessage, Throwable throwable){

        super(detailMessage, throwable);
    }
}

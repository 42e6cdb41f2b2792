/*
 * Stand-in for Facebook Audience Network 4.x (the served 5.x lacks the native-ad members the
 * adapter calls): no ad server is reached, every load answers "no fill" through the listener,
 * with the members this project calls.
 */
package com.facebook.ads;

public class AdError {
    private final String mErrorMessage;

    public AdError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}

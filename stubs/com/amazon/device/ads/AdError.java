/*
 * Stand-in for the Amazon Mobile Ads SDK (not served by Maven Central): no ad server is reached,
 * every load answers "no fill" through the listener, with the members this project calls.
 */
package com.amazon.device.ads;

public class AdError {
    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}

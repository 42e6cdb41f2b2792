/*
 * Stand-in for the Amazon Mobile Ads SDK (not served by Maven Central): no ad server is reached,
 * every load answers "no fill" through the listener, with the members this project calls.
 */
package com.amazon.device.ads;

public final class AdRegistration {
    private AdRegistration() {
    }

    public static void setAppKey(String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("The application key must not be empty");
        }
    }

    public static void enableLogging(boolean enable) {
    }

    public static String getVersion() {
        return "stand-in";
    }
}

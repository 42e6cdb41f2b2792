/*
 * Stand-in for the SmartAdServer SDK 6.x (not served by Maven Central): no ad server is reached,
 * every load answers "no fill" through its handler, with the members this project calls.
 */
package com.smartadserver.android.library.util;

public final class SASUtil {
    private SASUtil() {
    }

    /**
     * Turns no logging on, unlike the SDK.
     */
    public static void enableLogging() {
    }
}

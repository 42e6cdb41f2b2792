/*
 * Stand-in for the Flurry Analytics and Ads SDK (not served by Maven Central): nothing is sent,
 * every ad fetch answers "no fill" through the listener, with the members this project calls.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }

    public static String getReleaseVersion() {
        return "stand-in";
    }

    public static class Builder {
        public void build(Context context, String apiKey) {
        }
    }
}

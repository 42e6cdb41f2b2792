/*
 * Stand-in for Twitter Kit for Fabric (not served by Maven Central). Twitter is a sign-in and
 * sharing service; this plain kit only holds the app's auth config, and nothing in the app calls
 * it after Fabric has it.
 */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }
}

/*
 * Stand-in for Google Mobile Ads (play-services-ads of the support-library era, not served by
 * Maven Central): no ad server is reached, every load answers "no fill" through the listener,
 * with the members this project calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}

/*
 * Stand-in for Google Mobile Ads (play-services-ads of the support-library era, not served by
 * Maven Central): no ad server is reached, every load answers "no fill" through the listener,
 * with the members this project calls.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public AdSize(int width, int height) {
    }
}

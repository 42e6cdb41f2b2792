/*
 * Stand-in for the Amazon Mobile Ads SDK (not served by Maven Central): no ad server is reached,
 * every load answers "no fill" through the listener, with the members this project calls.
 */
package com.amazon.device.ads;

public interface AdListener {
    void onAdLoaded(Ad ad, AdProperties adProperties);

    void onAdFailedToLoad(Ad ad, AdError error);

    void onAdExpanded(Ad ad);

    void onAdCollapsed(Ad ad);

    void onAdDismissed(Ad ad);
}

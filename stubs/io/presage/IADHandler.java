/*
 * Stand-in for the Ogury Presage SDK (not served by Maven Central): no ad server is reached, every
 * load answers that no ad is available, with the members this project calls.
 */
package io.presage;

public interface IADHandler {
    void onAdAvailable();

    void onAdNotAvailable();

    void onAdLoaded();

    void onAdClosed();

    void onAdError(int code);

    void onAdDisplayed();
}

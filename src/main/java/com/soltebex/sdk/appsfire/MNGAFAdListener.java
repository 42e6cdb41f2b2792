package com.soltebex.sdk.appsfire;

/**
 * Callbacks for the two user actions on an ad: download and close.
 */
public interface MNGAFAdListener {

    /**
     * called when the user clicks the download button
     */
    void onAdClicked();

    /**
     * called when the user clicks on the "X"  to close the ad
     */
    void onAdClosed();
}

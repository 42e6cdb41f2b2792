/*
 * Receives an in-feed ad's events (loaded, failed, clicked, error and completed), with the
 * exception for the failure cases.
 */
package com.soltebex.sdk.listener;

import com.soltebex.sdk.MNGAd;

public interface MNGInfeedListener {

    void onInfeedLoaded(MNGAd ad);

    void onInfeedFailed(MNGAd ad, Exception e);

    void onInfeedClicked(MNGAd ad);

    void onInfeedError(MNGAd ad, Exception e);

    void onInfeedCompleted(MNGAd ad);

}

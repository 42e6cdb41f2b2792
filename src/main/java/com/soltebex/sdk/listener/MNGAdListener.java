/*
 * Lets an owner hear when an ad loads, is clicked, or fails.
 */
package com.soltebex.sdk.listener;

import com.soltebex.sdk.MNGAd;

public interface MNGAdListener {

    void onAdLoaded(final MNGAd ad);

    void onAdClicked(final MNGAd ad);

    void onError(final MNGAd ad, final Exception e);
}

/*
 * Receives click, load-success and load-failure events for a MNGHimonoAd, with the exception
 * passed on failure.
 */
package com.soltebex.sdk.listener;

import com.soltebex.sdk.nativead.MNGHimonoAd;

public interface MNGHimonoAdListener {
    void himonoBannerViewDidRecordClick(MNGHimonoAd ad);

    void himonoBannerViewDidLoadAd(MNGHimonoAd ad);

    void himonoBannerViewDidFailToLoadAd(MNGHimonoAd ad, Exception e);
}

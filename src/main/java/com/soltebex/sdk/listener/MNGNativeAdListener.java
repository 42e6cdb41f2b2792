package com.soltebex.sdk.listener;

import com.soltebex.sdk.nativead.MNGNativeAd;

/**
 * Callbacks of a native ad; each one passes the ad it concerns.
 */
public interface MNGNativeAdListener {

    void onAdLoaded(MNGNativeAd nativeAd);

    void onError(MNGNativeAd nativeAd, Exception exception);

    void onAdClicked(MNGNativeAd nativeAd);
}

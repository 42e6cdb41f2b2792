/*
 * Stand-in for the SmartAdServer SDK 6.x (not served by Maven Central): no ad server is reached,
 * every load answers "no fill" through its handler, with the members this project calls.
 */
package com.smartadserver.android.library.model;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

public class SASNativeAdManager {

    public interface NativeAdResponseHandler {
        void nativeAdLoadingCompleted(SASNativeAdElement nativeAdElement);

        void nativeAdLoadingFailed(Exception e);
    }

    public SASNativeAdManager(Context context, SASNativeAdPlacement placement) {
    }

    public void setLocation(Location location) {
    }

    /**
     * The timeout is ignored; failure is posted at once, not after it.
     */
    public void requestNativeAd(final NativeAdResponseHandler handler, int timeout) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.nativeAdLoadingFailed(new Exception("No ad"));
            }
        });
    }

    public void onDestroy() {
    }
}

/*
 * Stand-in for the Flurry Analytics and Ads SDK (not served by Maven Central): nothing is sent,
 * every ad fetch answers "no fill" through the listener, with the members this project calls.
 */
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class FlurryAdBanner {
    private static final int NO_FILL = 1;
    private FlurryAdBannerListener mListener;

    public FlurryAdBanner(Context context, ViewGroup container, String adSpace) {
    }

    public void setListener(FlurryAdBannerListener listener) {
        mListener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(FlurryAdBanner.this, FlurryAdErrorType.FETCH, NO_FILL);
                }
            }
        });
    }

    public void displayAd() {
    }

    public void destroy() {
        mListener = null;
    }
}

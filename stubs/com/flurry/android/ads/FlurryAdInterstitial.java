/*
 * Stand-in for the Flurry Analytics and Ads SDK (not served by Maven Central): nothing is sent,
 * every ad fetch answers "no fill" through the listener, with the members this project calls.
 */
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FlurryAdInterstitial {
    private static final int NO_FILL = 1;
    private FlurryAdInterstitialListener mListener;

    public FlurryAdInterstitial(Context context, String adSpace) {
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        mListener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(FlurryAdInterstitial.this, FlurryAdErrorType.FETCH, NO_FILL);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void displayAd() {
    }

    public void destroy() {
        mListener = null;
    }
}

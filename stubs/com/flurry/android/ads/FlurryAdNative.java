/*
 * Stand-in for the Flurry Analytics and Ads SDK (not served by Maven Central): nothing is sent,
 * every ad fetch answers "no fill" through the listener, with the members this project calls.
 */
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Never fetches, so it has no assets: getAsset answers null. */
public class FlurryAdNative {
    private static final int NO_FILL = 1;
    private FlurryAdNativeListener mListener;

    public FlurryAdNative(Context context, String adSpace) {
    }

    public void setListener(FlurryAdNativeListener listener) {
        mListener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    /**
     * Always reports a fetch error on the main looper, where the real SDK requests an ad.
     */
    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(FlurryAdNative.this, FlurryAdErrorType.FETCH, NO_FILL);
                }
            }
        });
    }

    public FlurryAdNativeAsset getAsset(String name) {
        return null;
    }

    public boolean isVideoAd() {
        return false;
    }

    public void setTrackingView(View view) {
    }

    public void destroy() {
        mListener = null;
    }
}

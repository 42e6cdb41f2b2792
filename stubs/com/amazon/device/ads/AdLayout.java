/*
 * Stand-in for the Amazon Mobile Ads SDK (not served by Maven Central): no ad server is reached,
 * every load answers "no fill" through the listener, with the members this project calls.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
    private AdListener mListener;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
    }

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    public boolean loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdFailedToLoad(AdLayout.this, new AdError("No fill"));
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}

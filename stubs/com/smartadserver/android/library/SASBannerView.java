/*
 * Stand-in for the SmartAdServer SDK 6.x (not served by Maven Central): no ad server is reached,
 * every load answers "no fill" through its handler, with the members this project calls.
 */
package com.smartadserver.android.library;

import android.content.Context;

import com.smartadserver.android.library.ui.SASAdView;

public class SASBannerView extends SASAdView {
    public SASBannerView(Context context) {
        super(context);
    }

    /**
     * No periodic reload here, unlike the SDK.
     */
    public void setRefreshInterval(int refreshInterval) {
    }
}

/*
 * Stand-in for the Flurry Analytics and Ads SDK (not served by Maven Central): nothing is sent,
 * every ad fetch answers "no fill" through the listener, with the members this project calls.
 */
package com.flurry.android.ads;

import android.view.ViewGroup;

public class FlurryAdNativeAsset {
    private final String mValue;

    public FlurryAdNativeAsset(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Draws nothing, unlike the real SDK, which loads the asset into the view.
     */
    public void loadAssetIntoView(ViewGroup view) {
    }
}

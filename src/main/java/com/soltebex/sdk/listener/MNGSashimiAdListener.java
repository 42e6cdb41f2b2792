/*
 * Receives display, seen and click events for a MNGSashimiAd.
 */
package com.soltebex.sdk.listener;

import com.soltebex.sdk.nativead.MNGSashimiAd;

public interface MNGSashimiAdListener {

    void onSashimiAdDisplayed(MNGSashimiAd ad);

    void onSashimiAdSeen(MNGSashimiAd ad);

    void onSashimiAdClicked(MNGSashimiAd ad);
}

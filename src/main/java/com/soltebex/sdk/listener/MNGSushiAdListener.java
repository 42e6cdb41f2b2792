/*
 * Receives display, dismissal and click events for a MNGSushiAd.
 */
package com.soltebex.sdk.listener;

import com.soltebex.sdk.nativead.MNGSushiAd;

public interface MNGSushiAdListener {

	void onInterstitialDisplayed(MNGSushiAd ad);

	void onInterstitialDismissed(MNGSushiAd ad);

	void onAdClicked(MNGSushiAd ad);
}

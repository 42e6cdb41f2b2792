/*
 * Adds display and dismissal events on top of MNGAdListener's load, click and error callbacks.
 */
package com.soltebex.sdk.listener;

import com.soltebex.sdk.MNGAd;

public interface MNGInterstitialAdListener extends MNGAdListener {

	public void onInterstitialDisplayed(MNGAd ad);
	
	public void onInterstitialDismissed(MNGAd ad);

}

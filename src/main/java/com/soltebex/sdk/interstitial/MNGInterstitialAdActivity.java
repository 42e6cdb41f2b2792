/*
 * Full-screen activity that hosts an MNGInterstitialAdView built from the response supplied by its
 * base class. It acts as that view's listener: it finishes on an error or a click, and shows or
 * hides the close button as the MRAID custom-close flag changes.
 */
package com.soltebex.sdk.interstitial;

import android.os.Bundle;
import android.view.View;

import com.soltebex.sdk.MNGAd;
import com.soltebex.sdk.MNGBaseInterstitialActivity;
import com.soltebex.sdk.listener.MNGAdListener;
import com.soltebex.sdk.mraid.MNGMraidView;
import com.soltebex.sdk.vpaid.MNGVpaidCloseListener;

public class MNGInterstitialAdActivity extends MNGBaseInterstitialActivity
		implements MNGAdListener, MNGMraidView.UseCustomCloseListener {

	private MNGInterstitialAdView mInterstitialAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View getAdView() {
		// The activity passes itself as both the ad listener and the custom-close listener. A
		// VPAID close simply finishes the activity.
		mInterstitialAdView = new MNGInterstitialAdView(this, mAdResponse, this,
				this, new MNGVpaidCloseListener() {

					public void onClose() {
						MNGInterstitialAdActivity.this.finish();
					}
				});
		return mInterstitialAdView;
	}

	@Override
	protected void onDestroy() {
		// The view is torn down before super.onDestroy.
		if (mInterstitialAdView != null) {
			mInterstitialAdView.destroy();
			mInterstitialAdView = null;
		}
		super.onDestroy();
	}

	@Override
	public void useCustomCloseChanged(boolean useCustomClose) {
		if (useCustomClose) {
			hideInterstitialCloseButton();
		} else {
			showInterstitialCloseButton();
		}
	}

	@Override
	public void onError(MNGAd ad, Exception ex) {
		finish();

	}

	/**
	 * Deliberately empty, because loading is not tracked here.
	 */
	@Override
	public void onAdLoaded(MNGAd ad) {

	}

	@Override
	public void onAdClicked(MNGAd ad) {
		// Finishes first, then calls notfiyAdClicked, which is inherited from the base class.
		finish();
		notfiyAdClicked();
	}

}

/*
 * Fills the screen with one of four renderers, chosen from the ad response. VAST with VPAID media
 * gets MNGVpaidView, other VAST gets MNGVastView, non-VAST MRAID gets MNGMraidView, and anything
 * else gets MNGAdView. An ad-choice icon is laid over it. Renderer events become MNGAdListener
 * calls that pass a null ad. MRAID open, expand and resize count as clicks, and an MRAID close
 * finishes the hosting activity.
 */
package com.soltebex.sdk.interstitial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.MNGAdView;
import com.soltebex.sdk.listener.MNGAdListener;
import com.soltebex.sdk.mraid.MNGMraidView;
import com.soltebex.sdk.nativead.MNGAdChoiceView;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGPlacementType;
import com.soltebex.sdk.util.MNGUtils;
import com.soltebex.sdk.vast.MNGVastView;
import com.soltebex.sdk.vpaid.MNGVpaidCloseListener;
import com.soltebex.sdk.vpaid.MNGVpaidView;

@SuppressLint("SetJavaScriptEnabled")
public class MNGInterstitialAdView extends RelativeLayout {

	private final static String TAG = MNGInterstitialAdView.class.getSimpleName();
	private MNGAdResponse mAdResponse;
	private MNGVpaidCloseListener mVpaidCloseListener;
	private MNGMraidView.UseCustomCloseListener mUseCloseButtonListener;
	private MNGMraidView mMraidAdView;
	private MNGAdListener mAdapterListener;
	private MNGAdView mMNGAdView;
	private MNGVpaidView mVpaidView;
	private MNGVastView mMNGVastAdView;
	private Context mContext;

	public MNGInterstitialAdView(MNGInterstitialAdActivity activity,
			MNGAdResponse adResponse, MNGAdListener adapterListener,
			MNGMraidView.UseCustomCloseListener useCloseButtonListener,
			MNGVpaidCloseListener vpaidCloseListener) {
		super(activity);
		mContext = activity;
		mAdapterListener = adapterListener;
		mVpaidCloseListener = vpaidCloseListener;
		mUseCloseButtonListener = useCloseButtonListener;
		mAdResponse = adResponse;
		initialize();
	}

	private void initialize() {

		setBackgroundColor(mAdResponse.getBackground());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Exactly one renderer field is set here, so destroy's else-if chain finds it.
		if (!mAdResponse.isVast()) {
			if (mAdResponse.isMraid()) {
				mMraidAdView = new MNGMraidView(getContext(), mAdResponse,
						createMraidAdListener(), mUseCloseButtonListener,
						MNGPlacementType.INTERSTITIAL);
				addView(mMraidAdView, params);
			} else {
				mMNGAdView = new MNGAdView(getContext(), mAdResponse,
						createAdListener());
				addView(mMNGAdView, params);
			}
		} else {
			// The VPAID view gets the raw listeners, including the close listener, rather than
			// wrappers from this class.
			if (mAdResponse.getVastConfiguration().getMediaFile().isVpaid()) {
				mVpaidView = new MNGVpaidView(getContext(), mAdResponse,
						mVpaidCloseListener, mAdapterListener,
						mUseCloseButtonListener);
				addView(mVpaidView, params);
			} else {
				mMNGVastAdView = new MNGVastView(getContext(), mAdResponse,
						createVastListener());
				addView(mMNGVastAdView, params);
			}
		}
		// Added last because RelativeLayout draws later children on top, which keeps the icon
		// above the renderer.
		addAdChoiceView();
	}

	private MNGVastView.VastListener createVastListener() {
		return new MNGVastView.VastListener() {

			@Override
			public void onAdError(Exception exception) {
				// Only the error's text is kept; notifyAdFailed wraps it in a new plain Exception.
				notifyAdFailed(exception.toString());
			}

			@Override
			public void onAdCompleted() {
				// Completion is only logged and produces no listener call.
				MNGDebugLog.d(TAG, "video completed");
			}

			@Override
			public void onAdClicked() {
				notifyAdClicked();
			}

			@Override
			public void onAdCompanionClicked() {
				// A companion click counts the same as a main click.
				notifyAdClicked();
			}
		};
	}

	private MNGAdView.AdListener createAdListener() {
		return new MNGAdView.AdListener() {

			@Override
			public void onLoaded() {
				notifyAdLoadded();

			}

			@Override
			public void onFailedToLoad(String reason) {
				notifyAdFailed(reason);
			}

			@Override
			public void onAdClicked() {
				notifyAdClicked();
			}
		};
	}

	private MNGMraidView.MraidListener createMraidAdListener() {
		return new MNGMraidView.MraidListener() {

			@Override
			public void onOpen() {
				notifyAdClicked();
			}

			@Override
			public void onLoaded() {
				notifyAdLoadded();
			}

			@Override
			public void onFailedToLoad(String reason) {
				notifyAdFailed(reason);
			}

			@Override
			public void onExpand() {
				// Expanding and resizing are reported as clicks, so the hosting activity finishes.
				notifyAdClicked();
			}

			@Override
			public void onClose() {
				close();
			}

			@Override
			public void onResize() {
				notifyAdClicked();
			}
		};
	}

	private void notifyAdClicked() {
		if (mAdapterListener != null) {
			MNGDebugLog.d(TAG, "notify interstitial ad clicked");
			// A null ad is passed; the activity's listener ignores that argument.
			mAdapterListener.onAdClicked(null);
		}
	}

	private void notifyAdLoadded() {
		if (mAdapterListener != null) {
			MNGDebugLog.d(TAG, "notify interstitial load succeeded");
			mAdapterListener.onAdLoaded(null);
		}
	}

	private void notifyAdFailed(String reason) {
		if (mAdapterListener != null) {
			MNGDebugLog.d(TAG, "notify interstitial ad failed");
			mAdapterListener.onError(null, new Exception(reason));
		}
	}

	/**
	 * The listener is cleared first, so renderer callbacks fired during teardown go nowhere. The
	 * view then removes itself from its parent.
	 */
	public void destroy() {
		mAdapterListener = null;
		if (mMraidAdView != null) {
			mMraidAdView.destroy();
			mMraidAdView = null;
		} else if (mMNGAdView != null) {
			mMNGAdView.destroy();
			mMNGAdView = null;
		} else if (mMNGVastAdView != null) {
			mMNGVastAdView.destroy();
			mMNGVastAdView = null;
		} else if (mVpaidView != null) {
			mVpaidView.destroy();
			mVpaidView = null;
		}
		if (this.getParent() != null
				&& this.getParent() instanceof ViewGroup) {
			((ViewGroup) this.getParent()).removeView(this);
		}
	}

	/**
	 * The cast holds because the constructor passes the MNGInterstitialAdActivity to super as the
	 * view's context.
	 */
	private void close() {
		((MNGInterstitialAdActivity) getContext()).finish();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	private void addAdChoiceView() {
		// The icon is added only when the image URL is non-null and non-empty. Its position comes
		// from the response via MNGUtils.
		if (mAdResponse != null && mAdResponse.getAdChoiceImageUrl() != null && !mAdResponse.getAdChoiceImageUrl().isEmpty()) {
			MNGAdChoiceView adChoiceView = new MNGAdChoiceView(mContext,
					mAdResponse.getAdChoiceImageUrl(), mAdResponse.getAdChoiceUrl());

			addView(adChoiceView, MNGUtils.createLayoutParams(mAdResponse.getAdChoicePosition()));
		}
	}
}

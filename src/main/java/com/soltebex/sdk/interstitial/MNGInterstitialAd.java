/*
 * Requests an interstitial ad on a background task and keeps the response it returns. It shows
 * that response by starting MNGInterstitialAdActivity and gets close and click events back as
 * local broadcasts. The calls must come in order: loadAd, then wait for onAdLoaded, then showAd,
 * and finally destroy to unregister the receiver. mAdResponse and mIsShown carry the state between
 * these steps. The load, error and displayed callbacks are posted to a main-looper Handler. Click
 * and dismiss events arrive from the receiver and call the listener directly.
 */
package com.soltebex.sdk.interstitial;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.soltebex.sdk.MNGAd;
import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.MNGRequestAdTask;
import com.soltebex.sdk.MNGRequestBuilder;
import com.soltebex.sdk.listener.MNGInterstitialAdListener;
import com.soltebex.sdk.util.MNGAction;
import com.soltebex.sdk.util.MNGAdPreferences;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGGender;
import com.soltebex.sdk.util.MNGImpressionWebView;
import com.soltebex.sdk.util.MNGUtils;

import java.sql.Timestamp;

public class MNGInterstitialAd implements MNGAd {

	/**
	 * Extra key under which the ad activity's broadcasts carry an MNGAction.
	 */
	public static final String BRODCAST_TAG = "message";
	private final static String TAG = MNGInterstitialAd.class.getSimpleName();
	private Context mContext;
	private MNGAdResponse mAdResponse;
	/**
	 * Action string that is built once per instance. It serves as this instance's IntentFilter
	 * action and is also handed to the activity, so the activity's broadcasts reach only this
	 * receiver.
	 */
	private String mInterstitialAdId;
	private MNGInterstitialAdListener mInterstitialAdListener;
	private MNGImpressionWebView mImpressionWebView;
	private String mPublisherId;
	private MNGRequestBuilder mAdRequest;
	private String mKeyWords;
	private Location mLocation;
	private MNGGender mGender;
	private MNGRequestAdTask mRequestThread;
	private Handler mHandler;
	/**
	 * True from a successful activity start until a ClOSED broadcast arrives. While it is true,
	 * loadAd and showAd do nothing.
	 */
	private boolean mIsShown;
	private String mAge;
	private String mZip;

	/**
	 * LocalBroadcastManager delivers on the main thread, so the listener calls made from here
	 * already run on the UI thread. ClOSED clears the response, so isAdLoaded returns false and a
	 * new loadAd is needed before the next show.
	 */
	private BroadcastReceiver mAdActivityBrodcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			MNGAction action = (MNGAction) intent.getExtras().getSerializable(
					BRODCAST_TAG);
			switch (action) {
			case ClOSED:
				mAdResponse = null;
				mIsShown = false;
				notifyAdDismissed();
				break;
			case CLICKED:
				notifyAdClicked();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The receiver is registered right away, so every instance needs a matching destroy call to
	 * unregister it.
	 */
	public MNGInterstitialAd(Context context, String publisherId) {

		mContext = context;
		mPublisherId = publisherId;
		mInterstitialAdId = "com.soltebex.sdk.InterstitialAd-event-listener "
				+ new Timestamp(System.currentTimeMillis());
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				mAdActivityBrodcast, new IntentFilter(mInterstitialAdId));
		// Bound to the main looper so that results from the request task reach the listener on the
		// UI thread.
		mHandler = new Handler(mContext.getMainLooper());
	}

	@Override
	public void loadAd() {
		if (mIsShown) {
			MNGDebugLog.e(
					TAG,
					"InterstitialAd cannot be loaded while being displayed. Make sure your adapter calls adapterListener.onInterstitialDismissed().");
		} else {
			// Clearing the response first makes isAdLoaded false until the new request succeeds.
			mAdResponse = null;
			fetchAd();
		}
	}

	private void fetchAd() {
		// Before a new task replaces the previous one, the previous task's callback is cancelled.
		if (mRequestThread != null) {
			mRequestThread.cancelCallBack();
		}
		mRequestThread = new MNGRequestAdTask(getInterstitialRequest(),
				createTaskListener());
		mRequestThread.start();
	}

	/**
	 * The request is rebuilt on every fetch from the current targeting fields, so a setter takes
	 * effect on the next loadAd. Ids of ads already seen are read from preferences and sent with
	 * it; addSeenAd writes to the same preferences.
	 */
	private MNGRequestBuilder getInterstitialRequest() {
		MNGAdPreferences adPreferences = new MNGAdPreferences(mContext);
		String interstitialIds = adPreferences.getSeenInterstitialAdId();

		MNGRequestBuilder interstitialRequest = new MNGRequestBuilder(mContext,
				mPublisherId, interstitialIds);

		if (mLocation != null) {
			MNGDebugLog.d(TAG,
					"location is longitude: " + mLocation.getLongitude()
							+ ", latitude: " + mLocation.getLatitude());
			interstitialRequest.setLatitude(mLocation.getLatitude());
			interstitialRequest.setLongitude(mLocation.getLongitude());
		}
		if (mAge != null) {
			interstitialRequest.setAge(mAge);
		}
		if (mGender != null) {
			interstitialRequest.setGender(mGender);
		}
		if (mZip != null) {
			interstitialRequest.setZip(mZip);
		}
		if (mKeyWords != null) {
			interstitialRequest.setKeyWord(mKeyWords);
		}
		// The requested size is the full screen, measured in dp.
		interstitialRequest.setAdSize(
				MNGUtils.getScreenWidthDP(mContext),
				MNGUtils.getScreenHeightDP(mContext));
		interstitialRequest.enableVast();
        interstitialRequest.enableRaldevia();
		return interstitialRequest;

	}

	@Override
	public void destroy() {
		if (mRequestThread != null) {
			mRequestThread.cancelCallBack();
		}
		// A failure to unregister is caught and logged, not thrown.
		try {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
					mAdActivityBrodcast);
		} catch (IllegalArgumentException e) {
			MNGDebugLog.e(TAG, "IllegalArgumentException : " + e.toString());
		}
		if (mImpressionWebView != null) {
			mImpressionWebView.destroy();
			mImpressionWebView = null;
		}
		// Queued notify runnables check the listener when they run, so once it is null here they
		// do nothing.
		mInterstitialAdListener = null;
		mAdResponse = null;
	}

	private void notifyAdLoaded() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mInterstitialAdListener != null) {
					mInterstitialAdListener.onAdLoaded(MNGInterstitialAd.this);
				}
			}
		});

	}

	private void notifyLoadAdFailed(final Exception exception) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mInterstitialAdListener != null) {
					mInterstitialAdListener.onError(MNGInterstitialAd.this,
							exception);
				}
			}
		});

	}

	private void notifyAdDisplayed() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mInterstitialAdListener != null) {
					mInterstitialAdListener
							.onInterstitialDisplayed(MNGInterstitialAd.this);
				}
			}
		});

	}

	/**
	 * Not posted to the Handler, because its only caller, the receiver, already runs on the main
	 * thread.
	 */
	private void notifyAdClicked() {
		if (mInterstitialAdListener != null) {
			mInterstitialAdListener.onAdClicked(this);
		}
	}

	private void notifyAdDismissed() {
		if (mInterstitialAdListener != null) {
			mInterstitialAdListener.onInterstitialDismissed(this);
		}
	}

	private MNGRequestAdTask.TaskListener createTaskListener() {
		return new MNGRequestAdTask.TaskListener() {

			@Override
			public void onTaskSucceed(MNGAdResponse adResponse) {
				// The response is stored before the loaded notice is posted, so isAdLoaded is
				// already true when onAdLoaded runs.
				mAdResponse = adResponse;
				notifyAdLoaded();
			}

			@Override
			public void onTaskFailed(Exception ex) {
				notifyLoadAdFailed(ex);
			}
		};
	}

	public boolean isAdLoaded() {
		return mAdResponse != null;
	}

	public void showAd() {
		// Returns quietly if nothing is loaded or the ad is already showing. With no network it
		// only logs and keeps the response, so showAd can be retried later.
		if (!isAdLoaded() || mIsShown) {
			return;
		}
		if (MNGUtils.isNetworkAvailable(mContext)) {
			Intent i = new Intent(mContext, MNGInterstitialAdActivity.class);
			i.putExtra("ad_extra", mAdResponse);
			i.putExtra("ad_listener_id", mInterstitialAdId);
			startActivity(i);
		} else {
			MNGDebugLog.d(TAG, "No network available. Cannot show Ad.");
		}
	}

	private void startActivity(Intent i) {
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an Activity.
		if (!(this.mContext instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			mContext.startActivity(i);
			// Runs only if startActivity did not throw. After ActivityNotFoundException the ad is
			// not marked shown and no impression is sent.
			onStartAdActivity();
		} catch (ActivityNotFoundException ex) {
			MNGDebugLog.e(TAG,
					"unsureActivity wasn't declared in manifest "
							+ ex.toString());
		}
	}

	/**
	 * In order: posts the displayed notice, blocks further loads and shows, fires the impression
	 * URL, loads the impression scripts in a new web view, and records the ad id as seen.
	 */
	private void onStartAdActivity() {
		notifyAdDisplayed();
		mIsShown = true;
		mAdResponse.callAdImpressionUrl();
		mImpressionWebView = new MNGImpressionWebView(mContext);
		mImpressionWebView.loadImpressionsScripts(mAdResponse);
		addSeenAd(mAdResponse.getAdId());
	}

	public MNGInterstitialAdListener getInterstitialAdListener() {
		return mInterstitialAdListener;
	}

	public void setInterstitialAdListener(
			MNGInterstitialAdListener interstitialAdListener) {
		this.mInterstitialAdListener = interstitialAdListener;
	}

	public String getAge() {
		return mAge;
	}

	public void setAge(String age) {
		this.mAge = age;
	}

	public String getZip() {
		return mZip;
	}

	public void setZip(String zip) {
		this.mZip = zip;
	}

	public MNGRequestBuilder getAdRequest() {
		return mAdRequest;
	}

	public void setAdRequest(MNGRequestBuilder adRequest) {
		this.mAdRequest = adRequest;
	}

	public Location getLocation() {
		return mLocation;
	}

	public void setLocation(Location location) {
		this.mLocation = location;
	}

	public MNGGender getGender() {
		return mGender;
	}

	public void setGender(MNGGender gender) {
		this.mGender = gender;
	}

	/**
	 * The preference write runs on a new thread, so the caller does not wait for it.
	 */
	private void addSeenAd(final int adId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				MNGAdPreferences adPreferences = new MNGAdPreferences(mContext);
				adPreferences.addSeenInterstitialAdId(adId);
			}
		}).start();
	}

	public String getKeyWords() {
		return mKeyWords;
	}

	public void setKeyWords(String keyWords) {
		this.mKeyWords = keyWords;
	}
}

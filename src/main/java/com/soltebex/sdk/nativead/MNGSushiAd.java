/*
 * Shows a native ad as a full-screen interstitial by starting MNGNativeAdActivity and listening
 * for its close and click events. The events arrive through a LocalBroadcastManager receiver
 * registered under an action string specific to this instance. showAd starts the activity only
 * when the ad is loaded, not already shown and the network is up. A successful start marks the ad
 * shown, fires impression tracking and posts the displayed callback, while a close broadcast
 * consumes the ad and clears the shown flag before notifying the listener. destroy unregisters the
 * receiver and releases the impression web view.
 */
package com.soltebex.sdk.nativead;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.listener.MNGSushiAdListener;
import com.soltebex.sdk.util.MNGAction;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGImpressionWebView;
import com.soltebex.sdk.util.MNGUtils;

import java.sql.Timestamp;

/**
 * This class implement the Sushi Ad.
 * The Sushi Ad is using {@link android.support.v4.content.LocalBroadcastManager} to receive messages from the activity {@link com.soltebex.sdk.nativead.MNGNativeAdActivity}.
 */
public class MNGSushiAd {

    private static final String TAG = MNGSushiAd.class.getSimpleName();

    /**
     * The tag used by the {@link android.support.v4.content.LocalBroadcastManager} to send message from the activity {@link com.soltebex.sdk.nativead.MNGNativeAdActivity} to the interstitial
     */
    public static final String BRODCAST_TAG = "message";

    private Context mContext;
    private MNGDisplayableNativeAd mNativeAd;
    private MNGSushiAdListener mSushiAdListener;
    /**
     * Action of the broadcasts this instance receives; it is also sent to the activity so its
     * messages reach this receiver.
     */
    private String mInterstitialAdId;
    private MNGImpressionWebView mImpressionWebView;

    /**
     * Waiting for the activity to send message to notify events
     */
    private BroadcastReceiver mAdActivityBrodcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The activity puts an MNGAction under the "message" key; action values other than
            // close and click are ignored.
            MNGAction action = (MNGAction) intent.getExtras().getSerializable(BRODCAST_TAG);
            switch (action) {
                case ClOSED:
                    mNativeAd.consumeAd();
                    mNativeAd.setIsShown(false);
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
     * The receiver is registered here and stays registered until destroy.
     */
    public MNGSushiAd(Context context, MNGDisplayableNativeAd nativeAd) {
        mContext = context;
        this.mNativeAd = nativeAd;
        this.mNativeAd.setNativeAdType(1);

        // Appending the current time to a fixed prefix keeps the action apart from those of
        // instances created at other moments.
        mInterstitialAdId = "com.soltebex.sdk.appsfire.AFInterstitialAd-event-listner " + new Timestamp(System.currentTimeMillis());
        LocalBroadcastManager.getInstance(this.mContext)
                .registerReceiver(mAdActivityBrodcast, new IntentFilter(mInterstitialAdId));
    }

    public void destroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mAdActivityBrodcast);
        if (mImpressionWebView != null) {
            mImpressionWebView.destroy();
            mImpressionWebView = null;
        }
    }

    /**
     * Posted to the native ad's handler, so the displayed callback runs on that handler's thread.
     */
    private void notifyAdDisplayed() {
        mNativeAd.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mSushiAdListener != null) {
                    mSushiAdListener.onInterstitialDisplayed(MNGSushiAd.this);
                }
            }
        });
    }

    private void notifyAdClicked() {
        if (mNativeAd != null) {
            mNativeAd.doClickAction(false);
        }
        if (mSushiAdListener != null) {
            mSushiAdListener.onAdClicked(MNGSushiAd.this);
        }
    }

    private void notifyAdDismissed() {
        if (mSushiAdListener != null) {
            mSushiAdListener.onInterstitialDismissed(MNGSushiAd.this);
        }
    }

    public void showAd() {
        // The shown flag stays set until a close broadcast arrives, so a second call while the
        // activity is open only logs.
        if (mNativeAd.isAdLoaded() && !mNativeAd.isShown()) {
            if (MNGUtils.isNetworkAvailable(mContext)) {
                try {
                    Intent i = new Intent(mContext, MNGNativeAdActivity.class);
                    // The activity gets the ad response and the image file paths rather than
                    // bitmaps, plus the action it must broadcast to.
                    i.putExtra("ad_extra", mNativeAd.getAdResponse());
                    i.putExtra("ad_listener_id", mInterstitialAdId);
                    i.putExtra("icon", mNativeAd.getIconFilePath());
                    i.putExtra("screenshot", mNativeAd.getScreenshotFilePath());
                    startActivity(i);
                } catch (Exception e) {
                    MNGDebugLog.e(TAG, "exception showing ad: " + e.toString(), e);
                }
            } else {
                MNGDebugLog.e(TAG, "No network available. Cannot show Ad.");
            }
        } else {
            MNGDebugLog.d(TAG, "Not loaded or already showing, bail");
        }
    }

    public MNGDisplayableNativeAd getNativeAd(){
        return mNativeAd;
    }

    private void startActivity(Intent i) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application.
        if (!(mContext instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(i);
            // Display bookkeeping runs only when the start did not throw, so a missing manifest
            // entry leaves the ad neither marked shown nor reported.
            onStartAdActivity();
        } catch (ActivityNotFoundException ex) {
            MNGDebugLog.e(TAG, "MNGNativeAdActivity wasn't declared in manifest " + ex.toString());
        }
    }

    /**
     * Runs once per successful show; marking the ad shown here is what makes later showAd calls
     * bail until the activity reports a close.
     */
    private void onStartAdActivity() {
        final MNGAdResponse adResponse = mNativeAd.getAdResponse();
        mNativeAd.setIsShown(true);
        adResponse.callAdImpressionUrl();
        mNativeAd.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mImpressionWebView = new MNGImpressionWebView(mContext);
                mImpressionWebView.loadImpressionsScripts(adResponse);
            }
        });
        if (mNativeAd != null) {
            mNativeAd.doImpressionAction();
        }
        notifyAdDisplayed();
    }

    public MNGSushiAdListener getSushiAdListener() {
        return mSushiAdListener;
    }

    /**
     * Only events after this call reach the new listener; nothing that happened earlier is
     * replayed to it.
     */
    public void setSushiAdListener(MNGSushiAdListener interstitialAdListener) {
        this.mSushiAdListener = interstitialAdListener;
    }

}

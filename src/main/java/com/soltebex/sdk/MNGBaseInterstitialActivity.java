package com.soltebex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.soltebex.sdk.raldevia.RaldeviaManager;
import com.soltebex.sdk.util.MNGAction;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGUtils;
import com.soltebex.sdk.view.MNGCloseableContainer;
import com.raldevia.all.RaldeviaListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract base class for interstitial activities
 */
public abstract class MNGBaseInterstitialActivity extends Activity implements MNGCloseableContainer.CountDownListener {

    private static final String TAG = MNGBaseInterstitialActivity.class.getSimpleName();

    public static final String AD_EXTRA = "ad_extra";
    public static final String AD_LISTENER_ID = "ad_listener_id";
    protected MNGCloseableContainer mCloseableContainer;
    private boolean mCanBack;
    protected String mAdListenerId;
    protected MNGAdResponse mAdResponse;
    private Timer mCloseTimer;


    /* Raldevia */
    private RaldeviaManager mRaldeviaManager;
    private int mLastRaldeviaState;
    private Long mWatchingTime = Long.valueOf(0);
    private Long mStartDetectionTime = Long.valueOf(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Saved state wins over the Intent extras, so a recreated activity gets the response as it
        // was saved. After the countdown its close delay is 0.
        Bundle savedInstance = null;
        if (savedInstanceState != null) {
            // Restore variables
            savedInstance = savedInstanceState;
        } else {
            savedInstance = getIntent().getExtras();
        }

        if (savedInstance == null) {
            finish();
        } else {
            mAdResponse = (MNGAdResponse) savedInstance.getParcelable(AD_EXTRA);
            mAdListenerId = savedInstance.getString(AD_LISTENER_ID);

            // Called after mAdResponse and mAdListenerId are set, so subclasses can build the view
            // from them.
            View adView = getAdView();
            if (adView == null) {
                finish();
            } else {
                mCloseableContainer = new MNGCloseableContainer(this, mAdResponse.getClosePosition());
                mCloseableContainer.setOnCloseListener(new MNGCloseableContainer.CloseListener() {

                    @Override
                    public void onClose() {
                        finish();
                    }
                });

                mCloseableContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Show count and make the close button appear after
                mCloseableContainer.showCountDown(mAdResponse.getCloseAppearanceDelay(), this);
                setContentView(mCloseableContainer);

                // Any non-zero autoclose value schedules a finish after getDuration()
                // milliseconds.
                if (mAdResponse.getAutoclose() != 0) {
                    mCloseTimer = new Timer();
                    int delay = mAdResponse.getDuration();
                    mCloseTimer.schedule(new CloseTimerTask(), delay);
                }

                initRaldevia();

            }
        }

    }

    /* Raldevia */

    private void onRaldeviaLost(Long watchingTime) {
        mWatchingTime += watchingTime;
    }


    protected void showInterstitialCloseButton() {
        mCloseableContainer.setCloseButtonVisible(true);
    }

    protected void hideInterstitialCloseButton() {
        mCloseableContainer.setCloseButtonVisible(false);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timers to clear some memory
        if (mCloseTimer != null) {
            mCloseTimer.cancel();
        }
        super.onDestroy();
    }

    private class CloseTimerTask extends TimerTask {

        @Override
        public void run() {
            finish();
        }

    }

    /**
     * Subclasses define their corresponding Ad view and return it here so that it is added to this activity
     * @return the Ad view, or null to finish the activity
     */
    public abstract View getAdView();


    protected void notfiyAdClosed() {

        // The broadcast action is the listener id, so only receivers registered under that id get
        // it, and LocalBroadcastManager keeps it inside the app process.
        Intent intent = new Intent(mAdListenerId);
        intent.putExtra("message", MNGAction.ClOSED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    protected void notfiyAdClicked() {

        Intent intent = new Intent(mAdListenerId);
        intent.putExtra("message", MNGAction.CLICKED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void finish() {
        // Close button, back key and autoclose timer can all call this. The guard sends the close
        // broadcast and terminates Raldevia only once.
        if (!isFinishing()) {
            notfiyAdClosed();
            onRaldeviaTerminate();
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the close countdown has finished.
        if (mCanBack) {
            finish();
        }
    }

    @Override
    public void onCountDownFinish() {
        // A zero delay is saved with the response, so after recreation the close button appears at
        // once instead of the countdown restarting.
        mAdResponse.setCloseAppearanceDelay(0);
        mCanBack = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(AD_EXTRA, mAdResponse);
        outState.putString(AD_LISTENER_ID, mAdListenerId);
        super.onSaveInstanceState(outState);
    }

    /* Raldevia */
    private void initRaldevia() {
        if (mAdResponse != null && mAdResponse.isFaceDetectionEnabled()) {
            // When face detection is disabled, memory is short or creation throws, mRaldeviaManager
            // stays null and every Raldevia step below does nothing.
            if (MNGUtils.isMemoryAvailableForRaldevia(this, mAdResponse.getMinMemory())) {
                try {
                    mRaldeviaManager = RaldeviaManager.getInstance(this, createUmmoveListener(), false);
                } catch (Exception e) {
                    MNGDebugLog.e(TAG, e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started in onResume and stopped in onPause, so detection and sensors run only while the
        // activity is in the foreground.
        setUpUmmove();
    }

    private void setUpUmmove() {
        if(mRaldeviaManager != null) {
            mRaldeviaManager.setDirectionsParameters(50.0f, 20, 1000);
            mRaldeviaManager.enableDirections(true);
            mRaldeviaManager.startSensors();
            mRaldeviaManager.start(true);
        }
    }

    @Override
    public void onPause() {
        onRaldeviaStop();
        super.onPause();
    }

    private void onRaldeviaStop() {
        if(mRaldeviaManager != null) {
            mRaldeviaManager.stop();
            mRaldeviaManager.stopSensors();
        }
    }

    private void onRaldeviaTerminate() {
        if(mRaldeviaManager != null) {
            mRaldeviaManager.terminate();
            if (mStartDetectionTime != 0) {
                // Measured from the latest detection start up to now, replacing any total added by
                // onRaldeviaLost.
                mWatchingTime = System.currentTimeMillis() - mStartDetectionTime;
                callFaceDetectionUrl();
            }
        }
    }

    private void callFaceDetectionUrl() {
        if (mWatchingTime != null) {
            // Milliseconds to seconds, for example 4250 ms gives 4.25.
            double watchingTimeSeconds = ((double) mWatchingTime / 1000);
            mAdResponse.setFaceDetectionTime(watchingTimeSeconds);
        }
    }

    private RaldeviaListener createUmmoveListener() {
        RaldeviaListener raldeviaListener = new RaldeviaListener() {
            public void UMStateUpdate(int UMState) {
                MNGDebugLog.d(TAG, "UMStateUpdate:" + UMState);
                switch (UMState) {
                    // face found
                    case 1:
                        if (mStartDetectionTime == 0 || mLastRaldeviaState == 3) {
                            // Records when a face is found first, or again after it was lost.
                            mStartDetectionTime = System.currentTimeMillis();
                        }
                        mLastRaldeviaState = 1;
                        break;
                    // face lost
                    case 3:
                        mLastRaldeviaState = 3;
                        // Adds the time since the recorded start to the watching total.
                        onRaldeviaLost(System.currentTimeMillis() - mStartDetectionTime);
                        break;
                }

            }

            public void UMAbsolutePositionUpdate(int x, int y) {
            }

            public void UMDirectionUpdate(int azimuth, int elevation) {
            }

            public void UMCursorUpdate(float x, float y) {
            }
        };
        return raldeviaListener;
    }

    /*  ------------------------------------- Raldevia END -----------------*/
}

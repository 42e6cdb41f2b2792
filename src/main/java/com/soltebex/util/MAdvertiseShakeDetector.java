/*
 * Detects a sustained phone shake from accelerometer readings. When one is found while the app is
 * on screen and in the foreground, it opens a debug popup listing the most recent ad requests.
 * addPlacement feeds a queue capped at three entries, onSensorChanged measures g-force and times
 * the shake, and onShakeProcess checks the conditions before showing the popup. The detector is a
 * singleton bound to the Context from its first getInstance call.
 */
package com.soltebex.util;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.soltebex.views.MAdvertiseDebugPopUp;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MAdvertiseShakeDetector implements SensorEventListener {

    private static MAdvertiseShakeDetector mShakeDetector;
    private static final Integer MAX_PLACEMENTS = 3;

    private Context mContext;
    private Queue<MAdvertiseDebug> mPlacements;
    protected String TAG = MAdvertiseShakeDetector.class.getSimpleName();
    private static final float SHAKE_THRESHOLD_GRAVITY = 3.5F;
    private final int MIN_SHAKE_REQUIRED_TIME = 2000;
    private final int MAX_SHAKE_REQUIRED_TIME = 2500;
    private Long mShakeStartTime;
    private MAdvertiseDebugPopUp mPopup;

    private MAdvertiseShakeDetector(Context context) {
        this.mContext = context;
        mPlacements = new LinkedList<MAdvertiseDebug>();
    }

    /**
     * Later calls return the existing detector and ignore their context argument.
     */
    public static MAdvertiseShakeDetector getInstance(Context context) {
        if (mShakeDetector == null) {
            mShakeDetector = new MAdvertiseShakeDetector(context);
        }
        return mShakeDetector;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Readings are in m/s², so dividing by standard gravity gives g units. A device at rest
        // reads about 1, so passing 3.5 needs a strong jerk.
        float gX = x / SensorManager.GRAVITY_EARTH;
        float gY = y / SensorManager.GRAVITY_EARTH;
        float gZ = z / SensorManager.GRAVITY_EARTH;

        // gForce will be close to 1 when there is no movement.
        double gForce = Math.sqrt((gX * gX + gY * gY + gZ * gZ));

        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            Long now = System.currentTimeMillis();

            // The first strong reading starts the timer; readings below the threshold neither
            // start it nor reset it.
            if (mShakeStartTime == null) {
                mShakeStartTime = now;
            }
            // A strong reading 2000 to 2500 ms after the start fires the popup. Example: with a
            // start at 0, strong readings at 1200 and 2100 ms fire at 2100. If the next strong
            // reading comes at 2700 ms instead, the timer is cleared and the following strong
            // reading starts a new one.
            if ((now - mShakeStartTime >= MIN_SHAKE_REQUIRED_TIME)
                    && (now - mShakeStartTime <= MAX_SHAKE_REQUIRED_TIME)) {
                mShakeStartTime = null;
                onShakeProcess();
            } else if (now - mShakeStartTime >= MAX_SHAKE_REQUIRED_TIME) {
                mShakeStartTime = null;
            }
        }

    }

    public synchronized void addPlacement(
            String placementId,
            MNGPreference preference,
            String requestDetails,
            MNGFrame requestFrame) {

        // Drops the oldest entry first, keeping only the three most recent requests in arrival
        // order.
        if (mPlacements.size() >= MAX_PLACEMENTS) {
            mPlacements.remove();
        }
        mPlacements.add(new MAdvertiseDebug(placementId, preference, requestDetails, requestFrame));
    }

    private void onShakeProcess() {
        if (mContext != null) {
            boolean isBackground = isBackgroundRunning();
            boolean isScreenOn = MNGUtils.isScreenOn(mContext);
            // With the screen off the detector only logs and shows nothing.
            if (!isScreenOn) {
                MNGDebugLog.e(TAG, "is Screen off don't show popup");
            } else if (isBackground) {
                MNGDebugLog.e(TAG, "is background don't show popup");
                return;
            } else if (mPlacements == null || mPlacements.isEmpty()) {
                return;
            } else if (mPopup == null || !mPopup.isOnScreen()) {

                mPopup = new MAdvertiseDebugPopUp(mContext, mPlacements);
                if(!mPopup.isOnScreen()){
                    mPopup.show();
                }
            }
        }
    }

    /**
     * Returns false as soon as any foreground process lists this app's package, and true
     * otherwise.
     */
    private boolean isBackgroundRunning() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(mContext.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

}

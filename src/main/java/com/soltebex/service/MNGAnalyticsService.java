package com.soltebex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGEventAnalyticsManager;
import com.soltebex.util.MNGRequestAnalyticsManager;

/**
 * Sends the stored analytics events and request counts, each at the interval (in seconds) the
 * server last gave for it, while any interval is positive; stops itself otherwise.
 */
public class MNGAnalyticsService extends Service {

    private static final String TAG = MNGAnalyticsService.class.getSimpleName();

    /**
     * Static, so it holds for the process: set in onCreate, cleared in onDestroy.
     */
    private static boolean sRunning;

    private Handler mHandler;
    private long mLastEventSend;
    private long mLastRequestSend;

    private final Runnable mSendRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // The managers give seconds, turned into ms here (60 gives 60000). Both are read again
            // every round, so a new server value applies from the next round.
            long eventInterval = MNGEventAnalyticsManager.getInstance().getSendInterval(MNGAnalyticsService.this) * 1000;
            long requestInterval = MNGRequestAnalyticsManager.getInstance().getSendInterval(MNGAnalyticsService.this) * 1000;
            if (eventInterval <= 0 && requestInterval <= 0) {
                stopSelf();
                return;
            }
            // The timer restarts even when nothing is stored, so an empty round still waits a full
            // interval.
            if (eventInterval > 0 && now - mLastEventSend >= eventInterval) {
                mLastEventSend = now;
                if (MNGEventAnalyticsManager.getInstance().getTrackingLength(MNGAnalyticsService.this) > 0) {
                    MNGEventAnalyticsManager.getInstance().sendAdEventsFromThread(getApplicationContext());
                }
            }
            if (requestInterval > 0 && now - mLastRequestSend >= requestInterval) {
                mLastRequestSend = now;
                if (MNGRequestAnalyticsManager.getInstance().getTrackingLength(MNGAnalyticsService.this) > 0) {
                    MNGRequestAnalyticsManager.getInstance().sendAdRequestsFromThread(getApplicationContext());
                }
            }
            // Waits until the sooner of the two enabled sends is due: event in 20 s and request in
            // 45 s gives 20000 ms. The delay is always positive because a due timer was just reset
            // to now.
            long next = Long.MAX_VALUE;
            if (eventInterval > 0) {
                next = Math.min(next, mLastEventSend + eventInterval - now);
            }
            if (requestInterval > 0) {
                next = Math.min(next, mLastRequestSend + requestInterval - now);
            }
            mHandler.postDelayed(this, next);
        }
    };

    public static boolean isRunning() {
        return sRunning;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sRunning = true;
        // Bound to the thread running onCreate, the main thread for a service, so every round runs
        // there.
        mHandler = new Handler();
        long now = System.currentTimeMillis();
        // The first round waits one interval: whatever is stored was just sent or is about to be.
        mLastEventSend = now;
        mLastRequestSend = now;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MNGDebugLog.d(TAG, "analytics service started");
        // A repeated start command does not add a second loop; it restarts the round at once.
        mHandler.removeCallbacks(mSendRunnable);
        mHandler.post(mSendRunnable);
        // After the system kills and restarts the service, onCreate resets both timers, so the
        // first sends wait a full interval.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mSendRunnable);
        sRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

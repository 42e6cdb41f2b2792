/*
 * Sends VAST tracking URLs as background HTTP requests on a shared thread pool. The public method
 * substitutes VAST macros into each tracker's URL, hands the list to the private sender and then
 * restores the original URLs. The sender skips trackers already fired unless they are repeatable,
 * marks the rest as tracked and queues one connection per tracker, whose outcome is only logged.
 */
package com.soltebex.sdk.vast;

import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGHttpUrlConnection;
import com.soltebex.sdk.vast.util.MNGErrorCode;
import com.soltebex.sdk.vast.util.MNGTracker;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MNGTrackingManager {

    /**
     * Created by the constructor with core and maximum size both twice the processor count (4
     * cores gives 8 threads); the unbounded queue holds any extra tasks.
     */
    private static ThreadPoolExecutor mExecutor;
    private static MNGTrackingManager mTrackerManager;
    private final static String TAG = MNGTrackingManager.class.getSimpleName();

    /**
     * Lazily creates the single instance on first call.
     */
    public static MNGTrackingManager getInstancer() {
        if (mTrackerManager == null) {
            mTrackerManager = new MNGTrackingManager();
        }
        return mTrackerManager;
    }

    private MNGTrackingManager() {
        int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
        mExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES * 2, NUMBER_OF_CORES * 2,
                15L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Macros are substituted for this call only. Each tracker keeps its original URL, so later
     * calls substitute their own values.
     */
    public void makeVastTrackingHttpRequest(List<MNGTracker> listTracker, MNGErrorCode errorCode,
                                            Integer contentPlayHead, String assetUri) {

        // Recorded before substitution, in list order, so the index-based loop below can restore
        // each tracker's own URL.
        List<String> originalUrls = new ArrayList<String>();
        for (MNGTracker tracker : listTracker) {
            String trackingUrl = tracker.getTrackingUrl();
            originalUrls.add(trackingUrl);
            if (trackingUrl != null) {

                if (errorCode != null) {
                    trackingUrl = trackingUrl.replace("[ERRORCODE]", errorCode.getErrorCode());
                }
                if (contentPlayHead != null) {
                    trackingUrl = trackingUrl.replace("[CONTENTPLAYHEAD]", contentPlayHead.toString());
                }
                if (assetUri != null) {
                    trackingUrl = trackingUrl.replace("[ASSETURI]", assetUri);
                }
                // A fresh value per tracker: a random fraction times 100000000, rounded and
                // zero-padded to eight digits, e.g. 0.00123 gives 123000 and "00123000". It is
                // substituted regardless of the other arguments.
                String cachebusting = String.format(Locale.US, "%08d", Math.round(Math.random()*100000000));
                trackingUrl = trackingUrl.replace("[CACHEBUSTING]", cachebusting);

                tracker.setTrackingUrl(trackingUrl);
            }
        }
        // Each queued task captures the substituted URL in a final local, so restoring the
        // originals afterwards does not change requests already queued.
        makeVastTrackingHttpRequest(listTracker);
        int i = 0;
        for (MNGTracker tracker : listTracker) {
            String originalUrl = originalUrls.get(i++);
            // Trackers whose URL was null were never modified, so only non-null originals are
            // written back.
            if (originalUrl != null) {
                tracker.setTrackingUrl(originalUrl);
            }
        }
    }

    private void makeVastTrackingHttpRequest(List<MNGTracker> listTracker) {
        for (MNGTracker tracker : listTracker) {
            // Marking happens before queueing, so a request that later fails still counts as
            // tracked and a non-repeatable tracker is not retried.
            if (tracker.isTracked() && !tracker.isRepeatable()) {
                MNGDebugLog.d(TAG,"ignore tracked url : "+tracker.getTrackingUrl() );
                continue;
            }
            tracker.setTracked();
            final String url = tracker.getTrackingUrl();
            mExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    HttpURLConnection urlConnection = null;
                    try {
                        MNGDebugLog.d(TAG,"vast url execute "+url );
                        urlConnection = MNGHttpUrlConnection.getHttpUrlConnection(url);
                        // Opening the input stream sends the request; the body is never read, the
                        // connection is closed in finally, and errors are only logged.
                        urlConnection.getInputStream();

                    } catch (Exception e) {
                        MNGDebugLog.e(TAG, "call Vast url failed " + e.toString());
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }
            });
        }
    }
}

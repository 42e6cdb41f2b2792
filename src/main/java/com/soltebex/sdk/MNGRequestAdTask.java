/*
 * Runs one ad request on its own thread and reports the outcome to a TaskListener. run sends the
 * request through MNGRequestAd. When the reply is flagged VAST, run first fetches or parses the
 * VAST document and merges it into the response before reporting success. The listener calls and
 * cancelCallBack all synchronize on the task, so once cancelCallBack returns, no further callback
 * reaches the old listener.
 */
package com.soltebex.sdk;

import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.vast.MNGRequestVast;
import com.soltebex.sdk.vast.util.MNGVastConfiguration;

public class MNGRequestAdTask extends Thread {

    private final String TAG = MNGRequestAdTask.class.getSimpleName();

    private MNGRequestBuilder mRequestBuilder;
    private MNGRequestVast mRequestVat;
    private TaskListener mTaskListener;

    public MNGRequestAdTask(final MNGRequestBuilder pRequestBuilder, TaskListener listener) {
        mRequestBuilder = pRequestBuilder;
        mTaskListener = listener;
    }

    public void run() {
        super.run();
        try {
            MNGRequestAd requestAd = new MNGRequestAd();
            // Only MNGRequestException is caught, so a failure inside fetchVastAd also ends in
            // onTaskFailed instead of a success.
            MNGAdResponse adResponse = requestAd.sendRequest(mRequestBuilder);
            if (adResponse.isVast()) {
                fetchVastAd(adResponse);
            }
            synchronized (this) {
                if(mTaskListener!=null) {
                    mTaskListener.onTaskSucceed(adResponse);
                }
            }
        } catch (MNGRequestException e) {
            synchronized (this) {
                if (mTaskListener != null) {
                    mTaskListener.onTaskFailed(e);
                }
            }
        }
    }

    public void cancelCallBack() {
        synchronized (this) {
            mTaskListener = null;
        }
    }

    /**
     * A non-empty content URL is fetched over the network; otherwise the inline content string is
     * parsed as the VAST document.
     */
    private MNGVastConfiguration fetchVastAd(MNGAdResponse adResponse) throws MNGRequestException {
        mRequestVat = new MNGRequestVast();
        MNGVastConfiguration vastConfig;
        if (adResponse.getContentUrl() != null && !adResponse.getContentUrl().isEmpty()) {
            vastConfig = mRequestVat.sendRequest(adResponse.getContentUrl(), mRequestBuilder);
        } else {
            vastConfig = mRequestVat.parse(adResponse.getContent(), mRequestBuilder);
        }

        if (vastConfig == null) {
            MNGDebugLog.e(TAG, "Fetch Vast Ad failed response null");
            throw new MNGRequestException(MNGRequestException.SERVER_ERROR);
        } else {
            // Example: with no close delay set (0) and a skip offset of 5000, the delay becomes
            // 5000 / 1000 = 5. A null skip offset leaves the delay unchanged.
            int closeDelay = adResponse.getCloseAppearanceDelay();
            if (closeDelay == 0 || (vastConfig.getSkipOffset() != null && vastConfig.getSkipOffset() < closeDelay)) {
                if (vastConfig.getSkipOffset() != null)
                    adResponse.setCloseAppearanceDelay(vastConfig.getSkipOffset() / 1000);
            }
            adResponse.setVastMediaData(vastConfig);
            return vastConfig;
        }
    }

    public interface TaskListener {
        void onTaskFailed(final Exception ex);

        void onTaskSucceed(final MNGAdResponse response);
    }

}

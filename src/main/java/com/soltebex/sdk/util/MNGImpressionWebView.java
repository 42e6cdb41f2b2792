package com.soltebex.sdk.util;

import android.content.Context;
import android.webkit.WebView;

import com.soltebex.sdk.MNGAdResponse;

/**
 * A WebView that loads impressions scripts
 */
public class MNGImpressionWebView extends WebView {

    /**
     * TAG to print logs;
     */
    private final static String TAG = MNGImpressionWebView.class.getSimpleName();

    /**
     * Used to build the WebView's source
     */
    private StringBuilder mSourceBuilder;


    public MNGImpressionWebView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        // JavaScript has to be on because the loaded page consists of impression scripts.
        getSettings().setJavaScriptEnabled(true);
        // The head is opened once here; loadImpressionsScripts appends the scripts and closes the
        // document.
        mSourceBuilder = new StringBuilder("<html><head>");
    }

    /**
     * Loads impressions scripts the WebView
     * @param adResponse returned by the ad fetching logic
     */
    public void loadImpressionsScripts(MNGAdResponse adResponse){
        // Nothing is loaded for a null response or a null or empty script array.
        if (adResponse != null
                && adResponse.getScriptImpressions() != null
                && adResponse.getScriptImpressions().length != 0){
            for (int i = 0; i < adResponse.getScriptImpressions().length; i++) {
                mSourceBuilder.append(adResponse.getScriptImpressions()[i]);
            }
            mSourceBuilder.append("</head><body></body></html>");
            MNGDebugLog.d(TAG, "loading scripts " + mSourceBuilder.toString());
            loadDataWithBaseURL(null, mSourceBuilder.toString(), "text/html", "UTF-8", null);
            // Clearing the scripts on the response makes the guard above skip it on a later call,
            // so the same impressions are not loaded twice.
            adResponse.setScriptImpressions(null);
        }
    }
}

/*
 * Stand-in for the SmartAdServer SDK 6.x (not served by Maven Central): no ad server is reached,
 * every load answers "no fill" through its handler, with the members this project calls.
 */
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.smartadserver.android.library.model.SASAdElement;

public abstract class SASAdView extends FrameLayout {

    public interface AdResponseHandler {
        void adLoadingCompleted(SASAdElement adElement);

        void adLoadingFailed(Exception e);
    }

    public SASAdView(Context context) {
        super(context);
    }

    public void setLocation(Location location) {
    }

    public void loadAd(int siteId, String pageId, int formatId, boolean master, String target,
                       final AdResponseHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.adLoadingFailed(new Exception("No ad"));
                }
            }
        });
    }

    /**
     * The timeout is ignored here, and failure is posted at once; the SDK fails a load only when
     * no answer comes within it.
     */
    public void loadAd(int siteId, String pageId, int formatId, boolean master, String target,
                       AdResponseHandler handler, int timeout) {
        loadAd(siteId, pageId, formatId, master, target, handler);
    }

    public void displayAndPrefetchAd(int siteId, String pageId, int formatId, boolean master,
                                     String target, AdResponseHandler handler) {
        loadAd(siteId, pageId, formatId, master, target, handler);
    }

    public void displayAndPrefetchAd(int siteId, String pageId, int formatId, boolean master,
                                     String target, AdResponseHandler handler, int timeout) {
        loadAd(siteId, pageId, formatId, master, target, handler);
    }

    public void onDestroy() {
    }
}

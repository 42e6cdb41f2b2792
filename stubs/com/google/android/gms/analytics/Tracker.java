/*
 * Stand-in for Google Play services Analytics' Tracker (not served by Maven Central), with the
 * members this project calls: a hit it is sent goes to its GoogleAnalytics with the tracking id and
 * the screen name last set; its other settings are dropped.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final String trackingId;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    /**
     * Ignored, so no automatic screen views are sent per activity, unlike the real tracker.
     */
    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setAppName(String appName) {
    }

    public void setAppVersion(String appVersion) {
    }

    public void setAnonymizeIp(boolean anonymize) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("trackingId", trackingId);
        hit.put("screenName", screenName);
        analytics.keep(hit);
    }
}

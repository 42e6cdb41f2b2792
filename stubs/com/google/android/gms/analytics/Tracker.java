/*
 * Stand-in for Google Play services Analytics' Tracker (not served by Maven Central), with the
 * members this project calls: its settings and every hit it is given are dropped.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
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
    }

    public void send(Map<String, String> params) {
    }
}

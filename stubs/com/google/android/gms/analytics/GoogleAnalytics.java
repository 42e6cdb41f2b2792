/*
 * Stand-in for Google Play services Analytics' GoogleAnalytics (not served by Maven Central): hands
 * out trackers, with the members this project calls, and keeps the hits they send, as the device
 * keeps them until they are dispatched. No hit leaves the device.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final List<Map<String, String>> hits = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    synchronized void keep(Map<String, String> hit) {
        // Hits only pile up here; the real library dispatches them.
        hits.add(hit);
    }
}

/*
 * Stand-in for the B4S beacon SDK (not served by Maven Central): it scans
 * for nothing, with the members this project calls.
 */
package com.ezeeworld.b4s.android.sdk.monitor;

import android.app.Application;

public final class MonitoringManager {
    private MonitoringManager() {
    }

    public static void ensureMonitoringService(Application application) {
    }
}

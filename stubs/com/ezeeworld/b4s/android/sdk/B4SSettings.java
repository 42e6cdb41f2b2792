/*
 * Stand-in for the B4S beacon SDK (not served by Maven Central): it scans
 * for nothing, with the members this project calls.
 */
package com.ezeeworld.b4s.android.sdk;

import android.app.Application;

public class B4SSettings {
    private B4SSettings() {
    }

    public static B4SSettings init(Application application, String appId) {
        return new B4SSettings();
    }

    public static String getSdkVersionName() {
        return "stand-in";
    }

    public void setShouldEnforceBluetooth(boolean enforce) {
    }

    public void setShouldLogScanning(boolean log) {
    }

    public void setShouldLogMatching(boolean log) {
    }
}

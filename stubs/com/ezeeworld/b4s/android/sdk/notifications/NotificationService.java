/*
 * Stand-in for the B4S beacon SDK (not served by Maven Central): it scans
 * for nothing, with the members this project calls.
 */
package com.ezeeworld.b4s.android.sdk.notifications;

public final class NotificationService {
    public enum DeepLinkStyle {
        BroadcastReceiver
    }

    private NotificationService() {
    }

    public static void registerDeepLinkStyle(DeepLinkStyle style) {
    }
}

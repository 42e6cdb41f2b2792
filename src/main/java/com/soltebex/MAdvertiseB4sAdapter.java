/*
 * Starts the B4S beacon SDK for one beacon entry. It reads the entry's appId parameter and
 * initializes B4SSettings with it, then enforces Bluetooth and ties scan and match logging to
 * MNGConstants.DEBUG_MODE. It also sets broadcast-receiver delivery for notification deep links
 * and makes sure the monitoring service runs.
 */
package com.soltebex;

import android.app.Application;

import com.ezeeworld.b4s.android.sdk.B4SSettings;
import com.ezeeworld.b4s.android.sdk.monitor.MonitoringManager;
import com.ezeeworld.b4s.android.sdk.notifications.NotificationService;
import com.soltebex.global.MNGConstants;
import com.soltebex.util.MAdvertiseBeacon;
import com.soltebex.util.MNGDebugLog;

public class MAdvertiseB4sAdapter {

    private static final String TAG = MAdvertiseB4sAdapter.class.getSimpleName();


    public static void initB4sAdapter(MAdvertiseBeacon pBeacon, Application pApplication) {

        // appId comes from the params map that MAdvertiseBeaconAdapter parsed from the dispatcher
        // JSON. A missing or empty value stops setup before the SDK is touched.
        String appId = pBeacon.getParams().get("appId");
        if ((appId == null) || (appId.isEmpty())) {
            MNGDebugLog.d(TAG, "invalid appId");
            return;
        }
        
        B4SSettings b4SSettings = B4SSettings.init(pApplication, appId);
        b4SSettings.setShouldEnforceBluetooth(true);
        b4SSettings.setShouldLogScanning(MNGConstants.DEBUG_MODE);
        b4SSettings.setShouldLogMatching(MNGConstants.DEBUG_MODE);

        NotificationService.registerDeepLinkStyle(NotificationService.DeepLinkStyle.BroadcastReceiver);

        MonitoringManager.ensureMonitoringService(pApplication);
        
        MNGDebugLog.d(TAG, "init beacon " + pBeacon.getAdapterName());

    }
}

package obtavik.com.crowdradiocore.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import obtavik.com.crowdradiocore.audio.StreamPlayerService;
import obtavik.com.crowdradiocore.audio.quality.StreamQualitySingleton;
import obtavik.com.crowdradiocore.audio.streamhelper.PlayerActionReceiver;

/**
 * Listens to Wi-Fi state changes. With the automatic stream quality (high on Wi-Fi, low
 * otherwise), a Wi-Fi connect or disconnect tells StreamPlayerService that the quality changed,
 * so a playing stream switches its URL.
 */
public class WiFiChangedReceiver extends BroadcastReceiver {

    // Wi-Fi state of the last broadcast, null before the first one
    private Boolean wifiConnected;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing network info counts as not connected.
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        boolean connected = networkInfo != null && networkInfo.isConnected();

        // The sticky broadcast at registration only tells the current state; of the steps of a
        // connect or disconnect, only the one that changes the state counts.
        if (!isInitialStickyBroadcast() && !Boolean.valueOf(connected).equals(wifiConnected)
                && StreamQualitySingleton.getInstance().getPreferredStreamQuality(context) == StreamQualitySingleton.StreamQualityOption.QUALITY_AUTO) {
            // Only the quality-changed flag is sent; the service itself picks the new stream URL.
            Intent serviceIntent = new Intent(context, StreamPlayerService.class);
            serviceIntent.putExtra(PlayerActionReceiver.STREAM_PLAY_CHANGED_QUALITY, true);
            context.startService(serviceIntent);
        }
        // Updated on every broadcast, the sticky one included, so the first real change is
        // compared against the state at registration.
        wifiConnected = connected;
    }
}

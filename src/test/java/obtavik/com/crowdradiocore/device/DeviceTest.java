package obtavik.com.crowdradiocore.device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import obtavik.com.crowdradiocore.AppStart;
import obtavik.com.crowdradiocore.audio.StreamPlayerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device's position, its Wi-Fi changes and the app's folder on its storage. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void locationManagerConnectsThenReportsAFreshFix() {
        // The permissions and the enabled network provider are set before the manager is created,
        // so it finds them when it connects.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager system = app.getSystemService(android.location.LocationManager.class);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        List<Object> events = new ArrayList<>();
        // The callback's events go into one list in the order they come: connected, each location,
        // then disconnected. The indexes below rely on that order.
        LocationManager locationManager = new LocationManager(Robolectric.buildActivity(Activity.class).setup().get(), new LocationCallback() {
            @Override
            public void onConnected() {
                events.add("connected");
            }

            @Override
            public void onDisconnected() {
                events.add("disconnected");
            }

            @Override
            public void receivedLocation(Location location) {
                events.add(location);
            }
        });
        // connected once the creating call has returned
        assertTrue(events.isEmpty());
        // Running the main looper's queued work delivers onConnected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("connected", events.get(0));

        Location fix = new Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.14);
        fix.setLongitude(11.58);
        // The location reaches the listeners registered with the system LocationManager. Idling
        // then delivers it as the second event.
        shadowOf(system).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(48.14, ((Location) events.get(1)).getLatitude(), 0);

        locationManager.disconnect();
        // disconnect reports back within the call itself, with no idling.
        assertEquals("disconnected", events.get(2));
    }

    @Test
    public void wifiConnectTellsThePlayerServiceThatTheQualityChanged() throws Exception {
        // Services started by the launch are dropped, so the next started service is the one the
        // broadcast caused.
        AppStart.main(); // it listens while the main screen is up
        shadowOf(app).clearStartedServices();
        // A connected Wi-Fi NetworkInfo, as the system's network-state broadcast carries it.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(StreamPlayerService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("STREAM_PLAY_CHANGED_QUALITY", false));
        // the next step of the same connect changes nothing
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService gives null when no service was started since the last one was
        // taken.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void appStartMakesTheFolderOfTheSmartBrandingFiles() throws Exception {
        AppStart.configure();
        // The folder is named after the package and sits at the top of external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), app.getPackageName()).isDirectory());
    }
}

package obtavik.com.crowdradiocore.ui;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obtavik.com.crowdradiocore.AppStart;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.crowdradiocore.ui.activities.MapsActivity;
import obtavik.com.models.response.appstart.MenuItem;
import obtavik.com.models.response.user.User;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's traffic and weather items: the two traffic lists from the traffic feeds' stand-in, a report on
 * the map, the traffic and weather pages for the device's position.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficWeatherTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bavarianTrafficListsTheFeedsReportsAndOpensTheMapAtTheTappedOne() throws Exception {
        MainActivity main = AppStart.main();
        // opened again after Berlin's list: its own reports
        trafficList(main, "trafficBayern3", 5);
        trafficList(main, "trafficBerlin", 5);
        // Bavaria's list is opened before and after Berlin's, so rows left over from Berlin's feed
        // would fail the checks below.
        ListView list = trafficList(main, "trafficBayern3", 5);
        // categories, each followed by its reports
        assertEquals("Autobahnen", title(list, 0));
        assertEquals("A8 Salzburg Richtung München", title(list, 2));
        assertEquals("Bei Irschenberg Unfall, linker Fahrstreifen gesperrt.", text(list, 2, R.id.textview_subtitle));
        assertEquals("Baustellen", title(list, 3));

        // Row 0 is a category, so row 2, the second row under it, is the second report. Its map
        // marker is index 1 below.
        GoogleMap map = tap(list, 2);
        assertCamera(map, 47.83, 11.91);
        // Five rows minus two category rows leave three reports, and each has a marker.
        List<?> markers = (List<?>) field(map, "markers");
        assertEquals(3, markers.size());
        assertEquals("A8 Salzburg Richtung München", field(markers.get(1), "title"));
        // the report's text, not its JSON array
        assertEquals("Bei Irschenberg Unfall, linker Fahrstreifen gesperrt.", field(markers.get(1), "snippet"));
        // The marker's icon follows the report's kind: an accident here, a jam in Berlin's test.
        assertEquals(R.drawable.verkehr_icon_unfall, field(field(markers.get(1), "icon"), "resourceId"));
    }

    @Test
    public void berlinTrafficListsTheFeedsReportsAndOpensTheMapOnlyForOnesWithAPlace() throws Exception {
        ListView list = trafficList(AppStart.main(), "trafficBerlin", 5);
        assertEquals("Stadtautobahn", title(list, 0));
        assertEquals("A100 Richtung Neukölln", title(list, 1));
        assertEquals("Am Dreieck Funkturm 2 km Stau.", text(list, 1, R.id.textview_subtitle));
        // Only rows whose report has a place show the arrow.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.imageview_arrow).getVisibility());

        // a report without a place has no arrow and opens nothing
        assertEquals(View.GONE, list.getAdapter().getView(4, null, list).findViewById(R.id.imageview_arrow).getVisibility());
        list.performItemClick(null, 4, 4);
        // This also takes the started activity off the queue, so the next check starts fresh.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Row 1 is Berlin's first report, so its marker is index 0.
        GoogleMap map = tap(list, 1);
        assertCamera(map, 52.5, 13.27);
        List<?> markers = (List<?>) field(map, "markers");
        assertEquals(3, markers.size());
        assertEquals("Am Dreieck Funkturm 2 km Stau.", field(markers.get(0), "snippet"));
        assertEquals(R.drawable.verkehr_icon_stau, field(field(markers.get(0), "icon"), "resourceId"));
    }

    @Test
    public void trafficPageLoadsWithTheDevicesPositionAndTheUsersName() throws Exception {
        MainActivity main = AppStart.main();
        User user = new User();
        user.setUsername("Moderatorin");
        // The saved user's name becomes the page's user parameter.
        UserSharedPreferenceManager.putUser(main, user);
        // the device's last fix
        locationOn();
        fix(48.14, 11.58);

        WebView page = page(main, "trafficWebviewRadioInside");
        // The position is written as loc=latitude,longitude, followed by the user's name.
        assertEquals("https://www.stationsite.example/micro/verkehr/?loc=48.14,11.58&user=Moderatorin", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void weatherPageLoadsWithoutAPositionUntilTheLocationIsAllowedAndTheDeviceHasAFix() throws Exception {
        MainActivity main = AppStart.main();
        // The position is appended as &lat=..&long=.. only once there is a fix. Until then this
        // exact address is loaded.
        String page = "http://www.br.de/wettervorhersage/wetter-bayern/bayern?theme=bayern3&headerfooter=off";

        // a new user: the page for all of Bavaria, the location asked for
        WebView weather = page(main, "weatherWebviewBayern3");
        assertEquals(page, shadowOf(weather).getLastLoadedUrl());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // the question pauses the screen; allowed, it resumes (no fix yet)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        locationOn();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Runs any work the app posted on resume before the address is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, shadowOf(weather).getLastLoadedUrl());
        // the fresh fix the app asked for
        fix(49.45, 11.08);
        assertEquals(page + "&lat=49.45&long=11.08", shadowOf(weather).getLastLoadedUrl());
    }

    /** The device's position: the app may have it, from the network provider. */
    private void locationOn() {
        // Both fine and coarse permissions are granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The network provider's fix. */
    private void fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Delivers the fix to listeners registered on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps the drawer's item of this key. */
    private static void open(MainActivity main, String key) {
        ListView drawer = (ListView) main.findViewById(R.id.listview_drawer_menu);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            // The loop does not stop at a match, so every item with this key is clicked.
            if (item instanceof MenuItem && ((MenuItem) item).getKey().equals(key)) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, drawer.getAdapter().getItemId(i));
            }
        }
        // Runs the main-looper tasks that fall due within one second of the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ListView trafficList(MainActivity main, String key, int rows) throws Exception {
        open(main, key);
        // the list shown (the drawer's screens opened before stay, hidden)
        ListView list = (ListView) ((Fragment) field(main, "currentFragment")).getView().findViewById(R.id.listView2);
        // The rows arrive after the screen opens. Waiting for the exact count keeps a partly
        // filled list from being read.
        AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static WebView page(MainActivity main, String key) {
        open(main, key);
        return (WebView) main.findViewById(R.id.webView1);
    }

    /** The user taps the list's row; the map the app opens, once it is ready. */
    private static GoogleMap tap(ListView list, int row) throws Exception {
        // The row index is also passed as the item id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        MapsActivity maps = (MapsActivity) AppStart.next();
        // Lets the map's ready callback run so that its map field is set.
        shadowOf(Looper.getMainLooper()).idle();
        return (GoogleMap) field(maps.getSupportFragmentManager().findFragmentById(R.id.map), "map");
    }

    private static void assertCamera(GoogleMap map, double latitude, double longitude) throws Exception {
        LatLng target = (LatLng) field(map, "cameraTarget");
        // A delta of 0 demands exact coordinates.
        assertEquals(latitude, target.latitude, 0);
        assertEquals(longitude, target.longitude, 0);
        assertEquals(11f, (float) field(map, "cameraZoom"), 0);
    }

    private static String title(ListView list, int row) {
        return text(list, row, R.id.textview_title);
    }

    private static String text(ListView list, int row, int id) {
        // Passing a null convertView builds a fresh row view on every call.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** What the Maps stand-in keeps (it has only the members the app calls). */
    private static Object field(Object object, String name) throws Exception {
        // getDeclaredField sees only the runtime class's own fields, not inherited ones. A missing
        // name throws NoSuchFieldException.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}

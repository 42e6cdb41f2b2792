package obtavik.com.crowdradiocore;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import obtavik.com.crowdradiocore.audio.StreamPlayerService;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.crowdradiocore.ui.activities.SplashActivity;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start for the screens' tests: SplashActivity asks the backend stand-in for the app
 * configuration and stores it (api key, branding, colours, streams, push tags), as on a device.
 * launch, next and close do the device's part of a start from the launcher: the screens the app
 * opens are brought up one by one.
 */
public final class AppStart {

    /**
     * Controllers started since the last launch, in start order; close tears them down in that
     * order. Being static, the list is shared by every test in the JVM.
     */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Runs the splash screen until the backend's configuration is stored. */
    public static void configure() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A stored branding is taken as the sign that the whole configuration has been stored.
        waitFor(() -> ConfigSharedPreferenceManager.getBranding(RuntimeEnvironment.getApplication()) != null);
    }

    /** The configured app's main screen, bound to its player service. */
    public static MainActivity main() throws Exception {
        configure();
        // The player must be bound before MainActivity's setup, which binds to it.
        bindPlayer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the screens' delayed start (CAFragment's INIT_DELAY)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /**
     * What the device's launcher does: starts the activity the manifest gives the launcher (MAIN /
     * LAUNCHER, as the package manager resolves it).
     */
    public static Activity launch() throws Exception {
        // Screens of an earlier launch that was never closed are dropped here without being
        // destroyed.
        screens.clear();
        bindPlayer();
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** What Android does when the app opens a screen: runs the app until it asks for one, then brings that one up. */
    public static Activity next() throws Exception {
        // A one-element array lets the condition hand back the intent it found, since a lambda can
        // only capture final locals.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept as it is taken.
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return start(intent[0]);
    }

    /** The user leaves the app: the screens it opened are closed. */
    public static void close() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /**
     * The intent must name its component; a non-Activity class fails in asSubclass.
     */
    private static Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // Added before setup so that close still destroys a screen whose setup threw.
        screens.add(screen);
        return screen.setup().get();
    }

    /** Robolectric hands a bound service's binder only when told which one. */
    private static void bindPlayer() {
        StreamPlayerService service = Robolectric.buildService(StreamPlayerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), StreamPlayerService.class), service.onBind(null));
    }

    /**
     * Runs the main looper (where the backend's answers arrive), its clock going along with the
     * time waited, until the condition holds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is 20 seconds of wall-clock time. Each round sleeps 10 ms and moves the looper
        // clock 10 ms, so delays scheduled on the looper pass at real time's rate.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private AppStart() {
    }
}

package obtavik.com.crowdradiocore;

import android.content.ComponentName;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import obtavik.com.crowdradiocore.audio.StreamPlayerService;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.crowdradiocore.ui.activities.SplashActivity;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start for the screens' tests: SplashActivity asks the backend stand-in for the app
 * configuration and stores it (api key, branding, colours, streams, push tags), as on a device.
 */
public final class AppStart {

    /** Runs the splash screen until the backend's configuration is stored. */
    public static void configure() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ConfigSharedPreferenceManager.getBranding(RuntimeEnvironment.getApplication()) != null);
    }

    /**
     * The configured app's main screen, bound to its player service. (Robolectric hands a bound
     * service's binder only when told which one.)
     */
    public static MainActivity main() throws Exception {
        configure();
        StreamPlayerService service = Robolectric.buildService(StreamPlayerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), StreamPlayerService.class), service.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the screens' delayed start (CAFragment's INIT_DELAY)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /**
     * Runs the main looper (where the backend's answers arrive), its clock going along with the
     * time waited, until the condition holds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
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

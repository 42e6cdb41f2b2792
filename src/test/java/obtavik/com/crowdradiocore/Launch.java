package obtavik.com.crowdradiocore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.models.response.appstart.MenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as a device's launcher does, with the stand-in servers the build
 * runs: `mvn -B verify -Dit.test=Launch` (README). Prints each screen the app opens and the main screen's
 * drawer items, and saves the main screen, drawn in native graphics mode, as target/launch/main.png. The user
 * accepts the disclaimer. Not one of the tests (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void run() throws Exception {
        // Each pass prints the screen on top and taps its accept button where it has one. It then
        // moves on to the screen that opens next. Only the main screen ends the loop.
        Activity screen = AppStart.launch();
        for (;;) {
            System.out.println("screen: " + screen.getClass().getName());
            if (screen instanceof MainActivity) {
                break;
            }
            View accept = screen.findViewById(R.id.button_accept);
            if (accept != null) {
                accept.performClick();
            }
            screen = AppStart.next();
        }

        ListView drawer = (ListView) screen.findViewById(R.id.listview_drawer_menu);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Rows that are not a MenuItem have no title to print and are skipped.
            if (drawer.getAdapter().getItem(i) instanceof MenuItem) {
                System.out.println("drawer: " + ((MenuItem) drawer.getAdapter().getItem(i)).getTitle());
            }
        }

        // the first page's content and pictures
        ListView timeline = (ListView) screen.findViewById(R.id.timeline_listview);
        // The picture is taken once the timeline has rows. Three seconds of main-looper time give
        // their pictures room to load.
        AppStart.waitFor(() -> timeline.getAdapter() != null && timeline.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View window = screen.getWindow().getDecorView();
        // The qualifiers w360dp-h640dp at xhdpi, two pixels per dp, make a screen of 720 by 1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/launch/main.png");
        // mkdirs creates target/launch on the first run. Its result is ignored, because the folder
        // may already exist.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen: " + png.getAbsolutePath());
    }
}

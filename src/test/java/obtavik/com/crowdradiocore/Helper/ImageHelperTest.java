package obtavik.com.crowdradiocore.Helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageHelperTest {

    @Test
    public void darkenKeepsTheGivenShareOfTheBrightness() {
        // the dim kernel (ScriptC_dim) over the bitmap's pixels, as for the player's background
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        // The share is a percentage: 15f keeps 15% of each colour channel, so white's 255 becomes
        // 38.25, shown as 38.
        bitmap.setPixel(0, 0, Color.WHITE);
        // Alpha is left alone: this half-transparent pixel keeps its 128, while 200, 100 and 0
        // become 30, 15 and 0.
        bitmap.setPixel(1, 0, Color.argb(128, 200, 100, 0));
        Bitmap dimmed = ImageHelper.darken(RuntimeEnvironment.getApplication(), bitmap, 15f);
        assertEquals(Color.rgb(38, 38, 38), dimmed.getPixel(0, 0));
        assertEquals(Color.argb(128, 30, 15, 0), dimmed.getPixel(1, 0));
    }
}

package obtavik.com.crowdradiocore;

import android.graphics.Color;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * Java side of the dim kernel: every pixel's red, green and blue are multiplied by dimmingValue,
 * its alpha kept (0.15 leaves 15% of the brightness). The kernel runs in Java over the pixels of
 * the allocations.
 */
public class ScriptC_dim {

    private float dimmingValue;

    public ScriptC_dim(RenderScript renderScript) {
    }

    public void set_dimmingValue(float dimmingValue) {
        this.dimmingValue = dimmingValue;
    }

    public void forEach_dim(Allocation ain, Allocation aout) {
        // One int per pixel, width times height; e.g. 100 x 50 gives 5000.
        int[] pixels = new int[ain.getType().getX() * ain.getType().getY()];
        ain.copyTo(pixels);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // The cast truncates: 200 at 0.15 gives 30, and 255 gives 38 (from 38.25).
            pixels[i] = Color.argb(Color.alpha(pixel), (int) (Color.red(pixel) * dimmingValue),
                    (int) (Color.green(pixel) * dimmingValue), (int) (Color.blue(pixel) * dimmingValue));
        }
        aout.copyFrom(pixels);
    }
}

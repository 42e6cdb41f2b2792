/*
 * Stand-in for the RenderScript support library's ScriptIntrinsicBlur (not served by Maven
 * Central). A blur is the engine's work; this plain one checks the radius as the engine does and
 * hands the input pixels to the output unblurred.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    /**
     * The element goes unchecked here; the library takes only U8 or U8_4.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new RSRuntimeException("Radius out of range (0 < r <= 25).");
        }
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        if (input == null || input.pixels.length != output.pixels.length) {
            throw new RSRuntimeException("Input and output allocations do not match");
        }
        System.arraycopy(input.pixels, 0, output.pixels, 0, input.pixels.length);
    }
}

/*
 * Stand-in for the RenderScript support library's RenderScript (not served by Maven Central): the
 * context scripts and allocations belong to. RenderScript is a compute engine; this plain one runs
 * nothing on a GPU, its scripts work on the pixels of their allocations in Java.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}

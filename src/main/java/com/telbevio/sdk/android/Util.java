package com.telbevio.sdk.android;

import android.content.res.Resources;

public final class Util {

    private Util() {
    }

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth() {
        // Read from the system resources, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}

package de.fenranex.obtavik.shoutsprojekt.ui.utils;

import android.content.Context;

/**
 * Converts between display units.
 */
public final class DisplayUtils {
    private DisplayUtils() {}

    /**
     * Pixels for the given density-independent pixels on this display, rounded.
     */
    public static int px(final Context ctx, final int dp) {
        // E.g. 12 dp is 18 px at density 1.5; at 2.625 it is 31.5, rounded to 32.
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }
}

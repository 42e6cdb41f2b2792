/*
 * Maps MRAID orientation names to Android ActivityInfo screen-orientation constants.
 */
package com.soltebex.sdk.mraid;

import android.content.pm.ActivityInfo;

public enum MNGMraidOrientation {

    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    /**
     * NONE maps to SCREEN_ORIENTATION_UNSPECIFIED, leaving the choice to the system.
     */
    NONE(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    private final int mActivityInfoOrientation;

    MNGMraidOrientation(final int activityInfoOrientation) {
        mActivityInfoOrientation = activityInfoOrientation;
    }

    public int getActivityInfoOrientation() {
        return mActivityInfoOrientation;
    }

    /**
     * Exact, case-sensitive match with the literal on the left, so a null argument does not throw.
     * Null and any other text give NONE; for example, "Portrait" yields NONE.
     */
    public static MNGMraidOrientation getValueOf(final String oriantation) {
        return "portrait".equals(oriantation) ? PORTRAIT
                : "landscape".equals(oriantation) ? LANDSCAPE
                        : NONE;
    }
}

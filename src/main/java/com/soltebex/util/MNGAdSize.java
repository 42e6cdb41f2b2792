package com.soltebex.util;

/**
 * Standard IAB banner sizes in dp, largest area first.
 */
public class MNGAdSize {

    /**
     * Shared instances. MNGFrame has no setters, so they cannot be changed.
     */
    public static final MNGFrame MNG_MEDIUM_RECTANGLE = new MNGFrame(300, 250);
    public static final MNGFrame MNG_LEADERBOARD = new MNGFrame(728, 90);
    public static final MNGFrame MNG_FULL_BANNER = new MNGFrame(468, 60);
    public static final MNGFrame MNG_LARGE_BANNER = new MNGFrame(320, 100);
    public static final MNGFrame MNG_BANNER = new MNGFrame(320, 50);
}

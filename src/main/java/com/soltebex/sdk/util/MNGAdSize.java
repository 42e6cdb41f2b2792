package com.soltebex.sdk.util;

import android.view.ViewGroup;

/**
 * MNGadsize class handle the dimension of all format of MNGBanner indicated by a width and height.
 * All demension are in dp and minimun width image for Android is 320
 */
public class MNGAdSize {

    /**
     * Width of the banner in dp
     */
    private int mWidth;

    /**
     * Height of the banner in dp
     */
    private int mHeight;

    /**
     * Return the smallest banner size type
     *
     * @return a MNGBanner instance
     */
    public static MNGAdSize getMNGBanner() {
        // Fixed 320x50 dp.
        return new MNGAdSize(320, 50);
    }


    /**
     * Return the smallest height and width 50  banner size type overrided by the width
     * specified as parameter
     *
     * @param width_dp width of the created banner
     * @return a MNGBanner instance
     */
    public static MNGAdSize getSolteBexHeight50Banner(int width_dp) {
        // Widths below 320 are raised to 320, so 300 gives 320 and 400 stays 400.
        return new MNGAdSize(Math.max(width_dp, 320), 50);
    }
    
    /**
     * Return a full width banner of height 50
     * @return a MNGBanner instance
     */
    public static MNGAdSize getSolteBexHeight50Banner() {
        // The width holds MATCH_PARENT rather than a dp value, so callers must check for it before
        // treating it as a size.
        return new MNGAdSize(ViewGroup.LayoutParams.MATCH_PARENT, 50);
    }
    
    /**
     * Return the smallest height and width 90 banner size type overrided by the width
     * specified as parameter
     *
     * @param width_dp width of the created banner
     * @return a MNGBanner instance
     */
    public static MNGAdSize getSolteBexHeight90Banner(int width_dp) {
        return new MNGAdSize(Math.max(width_dp, 320), 90);
    }

    public static MNGAdSize getSolteBexHeight90Banner() {
        // Same as the height-50 variant: the width holds MATCH_PARENT, not dp.
        return new MNGAdSize(ViewGroup.LayoutParams.MATCH_PARENT, 90);
    }

    /**
     * Return the 300x250 rectangle
     *
     * @return a MNGBanner instance
     */
    public static MNGAdSize getSolteBexSizeHeight250Rectangle() {
        // Built directly, so its width of 300 is not raised to the 320 minimum.
        return new MNGAdSize(300, 250);
    }

    /**
     * Constructor with a with and height in dp
     *
     * @param width_dp  of the MNGBanner size
     * @param height_dp of the MNGBanner size
     */
    private MNGAdSize(int width_dp, int height_dp) {
        this.mWidth = width_dp;
        this.mHeight = height_dp;
        
    }

    /**
     * Get the MNGbanner with of the size
     *
     * @return in dp
     */
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width_dp) {
        // Clamped to at least 320, so passing MATCH_PARENT here gives 320.
        this.mWidth = Math.max(width_dp, 320);
    }

    /**
     * Get the MNGbanner height of the size
     *
     * @return in dp
     */
    public int getHeight() {
        return mHeight;
    }


}

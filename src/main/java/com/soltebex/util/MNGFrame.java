package com.soltebex.util;

/**
 * A requested or reported ad size, width and height in dp.
 */
public class MNGFrame {

    /**
     * Fixed at construction, with no setters, so one instance can be shared.
     */
    private int mWidth;
    private int mHeight;

    public MNGFrame(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}

package com.soltebex.sdk.util;

/**
 * Format of the MNGAd.
 * Image : image ad
 * Html : Html Ad
 * Vast : vast adv
 */
public enum  MNGAdFormat {
    HTML("html"),
    IMAGE("image"),
    VAST("vast");

    private String mFormat;


    private MNGAdFormat(String name) {
        mFormat = name;
    }

    /**
     * Returns the lowercase string given to the constant, e.g. VAST gives "vast".
     */
    public String getFormat() {
        return mFormat;
    }
}

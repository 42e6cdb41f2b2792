package com.soltebex.sdk.util;

/**
 * Type ad our Ad Server wil return
 */
public enum MNGAdType {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    NATIVE("native");

    private String mType;


    private MNGAdType(String type) {
        mType = type;
    }

    /**
     * Return a MNGAdtype string value
     *
     * @return a String type
     */
    public String getType() {
        // Returns the lowercase string given to the constant, e.g. NATIVE gives "native".
        return mType;
    }
}

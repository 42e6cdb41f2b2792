package com.soltebex.sdk;

/**
 * Generic interface for all Ad format (Banner, Interstitial, native)
 */
public interface MNGAd {

    /**
     * loadAd
     * load Ad
     */
    public void loadAd();

    /**
     * Declared alongside loadAd, so every ad format provides both.
     */
    public void destroy();

}

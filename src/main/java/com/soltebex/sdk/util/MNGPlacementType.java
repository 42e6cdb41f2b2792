package com.soltebex.sdk.util;

import java.util.Locale;

/**
 * Enum for indicating the placement type of the ad.
 */
public enum MNGPlacementType {
    /**
     * In-line placement for ad.
     */
    INLINE,

    /**
     * Interstitial placement for ad.
     */
    INTERSTITIAL;

    /**
     * Lowercase enum name, e.g. INTERSTITIAL gives "interstitial"; Locale.US keeps the result
     * stable under locales such as Turkish.
     */
    public String toJavascriptString() {
        return toString().toLowerCase(Locale.US);
    }
}

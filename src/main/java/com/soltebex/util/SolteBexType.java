package com.soltebex.util;

/**
 *
 * This class defines the expectation of ad-type delivery.
 * {@link SolteBexType#SolteBexTypeBanner SolteBexTypeBanner}
 * specifies that banner ads are expected.
 * @see SolteBexType#SolteBexTypeBanner SolteBexTypeBanner
 * {@link SolteBexType#SolteBexTypeInterstitial SolteBexTypeInterstitial}
 * specifies that interstitial ads are expected.
 * @see SolteBexType#SolteBexTypeInterstitial SolteBexTypeInterstitial
 * {@link SolteBexType#SolteBexTypeNative SolteBexTypeNative}
 * specifies that native ads are expected.
 * @see SolteBexType#SolteBexTypeNative SolteBexTypeNative
 * {@link SolteBexType#SolteBexTypeInfeed SolteBexTypeInfeed}
 * specifies that infeed ads are expected.
 */
public enum SolteBexType {
    /**
     * These constants are named in the Javadoc links above; update those links when renaming or
     * adding a type.
     */
    SolteBexTypeBanner,
    SolteBexTypeInterstitial,
    SolteBexTypeNative,
    SolteBexTypeInfeed
}

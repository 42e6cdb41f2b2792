/*
 * Names the four ad formats used for type rules and favourites.
 */
package obtavik.com.advertisingutils.model;

public enum EAdvertisingType {
    INTERSTITIAL,
    BANNER,
    NATIVE_AD,
    INTERSCROLLER,
}

package com.soltebex.sdk.util;

/**
 * Placeholder tokens, all prefixed with "mngperf:"; getName returns the token text.
 */
public enum MNGMacro {
    /**
     * click
     */
    CLICK("mngperf:click"),
    /**
     * device ID
     */
    DEVICEID("mngperf:deviceid"),
    /**
     * Latitude
     */
    LAT("mngperf:userlat"),
    /**
     * Longitude
     */
    LAN("mngperf:userlon"),
    /**
     * ad ID
     */
    ADID("mngperf:adid"),
    /**
     * Local country
     */
    LOCAL("mngperf:locale"),
    /**
     * OS
     */
    OS("mngperf:os"),
    /**
     * Os version
     */
    OSVERSION("mngperf:osVersion"),
    /**
     * Package name of the app
     */
    PACKAGE_NAME("mngperf:bundleId"),
    /**
     * placement ID
     */
    PLACEMENT_ID("mngperf:placementid"),
    /**
     * user gender
     */
    GENDER("mngperf:gender"),
    /**
     * user age
     */
    AGE("mngperf:age"),
    /**
     * user network connexion
     */
    CONNEXION("mngperf:connexion"),
    /**
     * carrier
     */
    CARRIER("mngperf:carrier"),
    /**
     * user zip code
     */
    ZIP("mngperf:zip"),
    PUBLISHER_ID("mngperf:publisherid"),
    RANDOM_ID("mngperf:randomid");

    private String mName;

    private MNGMacro(String type) {
        mName = type;
    }

    public String getName() {
        return mName;
    }
}

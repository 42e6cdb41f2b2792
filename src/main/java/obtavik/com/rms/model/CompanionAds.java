/*
 * Moshi wrapper that reads a single Companion object from the "Companion" key.
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

public class CompanionAds {

    @Json (name = "Companion")
    public Companion companion;
}

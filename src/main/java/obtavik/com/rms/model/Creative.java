/*
 * One creative, holding its linear media part and its companion ads, either of which may be null.
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

public class Creative {

    @Json (name = "Linear")
    public Linear linear;

    @Json (name = "CompanionAds")
    public CompanionAds companionAds;
}

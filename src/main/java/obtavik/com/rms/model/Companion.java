/*
 * Moshi-bound companion banner: size strings from "@height" and "@width", a click-through URL, its
 * own tracking events and the static resource carrying its content.
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

public class Companion {

    @Json (name = "@height")
    public String height;

    @Json (name = "@width")
    public String width;

    @Json (name = "CompanionClickThrough")
    public String companionClickUrl;

    @Json (name = "TrackingEvents")
    public TrackingEvents trackingEvents;

    @Json (name = "StaticResource")
    public StaticResource staticResource;
}

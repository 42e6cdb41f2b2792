/*
 * One tracking entry: the event name from "@event" and the URL to hit from "$".
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

public class Tracking {

    @Json (name = "@event")
    public String type;

    @Json (name = "$")
    public String url;
}

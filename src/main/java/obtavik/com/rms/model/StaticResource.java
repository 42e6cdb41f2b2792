/*
 * Static companion resource: creative type from "@creativeType" and its URL from "$".
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

public class StaticResource {

    @Json (name = "@creativeType")
    public String type;

    @Json (name = "$")
    public String url;
}

/*
 * Moshi binds one ad entry: the "@id" key to id and the "InLine" object to inline.
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

public class Ad {

    @Json (name = "@id")
    public String id;

    @Json (name = "InLine")
    public Inline inline;
}

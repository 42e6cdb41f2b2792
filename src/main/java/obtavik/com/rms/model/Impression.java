/*
 * Impression URL, read from the "$" key of each Impression entry.
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

public class Impression {

    @Json (name = "$")
    public String url;
}

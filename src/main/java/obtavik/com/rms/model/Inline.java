/*
 * Inline ad body: title, description, a list of impression URLs and the creatives that the helpers
 * walk to reach media files and tracking URLs.
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

import java.util.List;

public class Inline {

    @Json (name = "AdTitle")
    public String title;

    @Json (name = "Impression")
    public List<Impression> impression;

    @Json (name = "Description")
    public String description;

    @Json (name = "Creatives")
    public Creatives creatives;
}

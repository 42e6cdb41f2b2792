/*
 * VAST root object; the helpers always read the first entry of its ad list.
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

import java.util.List;

public class Vast {

    @Json (name = "Ad")
    public List<Ad> ad;
}

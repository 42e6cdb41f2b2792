/*
 * Wraps the "Tracking" list that TrackingEventHelper searches by event name.
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

import java.util.List;

public class TrackingEvents {

    @Json (name = "Tracking")
    public List<Tracking> trackings;
}

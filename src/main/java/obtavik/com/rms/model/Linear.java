/*
 * Linear creative: the duration as a raw string, its tracking events and the media files that
 * MediaFileHelper ranks by bitrate.
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

public class Linear {

    @Json (name = "Duration")
    public String duration;

    @Json (name = "TrackingEvents")
    public TrackingEvents trackingEvents;

    @Json (name = "MediaFiles")
    public MediaFiles mediaFiles;
}

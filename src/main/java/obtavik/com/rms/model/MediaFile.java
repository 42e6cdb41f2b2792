/*
 * One media rendition; the bitrate stays a string until MediaFileHelper parses it as an integer.
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

public class MediaFile {

    @Json (name = "@type")
    public String type;

    @Json (name = "@bitrate")
    public String bitrate;

    @Json (name = "$")
    public String url;
}

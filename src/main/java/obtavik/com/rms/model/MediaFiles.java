/*
 * Wraps the list of media files read from the "MediaFile" key.
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

import java.util.List;

public class MediaFiles {

    @Json (name = "MediaFile")
    public List<MediaFile> mediaFile;

}

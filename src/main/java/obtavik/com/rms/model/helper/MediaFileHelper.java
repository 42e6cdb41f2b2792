/*
 * Chooses the stream URL from the first linear creative of the stored result by taking the media
 * file with the highest integer bitrate.
 */
package obtavik.com.rms.model.helper;

import obtavik.com.rms.model.MediaFile;
import obtavik.com.rms.model.Wrapper;

import java.util.List;

public class MediaFileHelper {

    public static String getMediaUrl () {

        boolean streamUrlIsNull = true;

        List<MediaFile> mediaFiles = Wrapper.result.vast.ad.get(0).inline.creatives.creative.get(0).linear.mediaFiles.mediaFile;

        // The starting placeholder has bitrate "0", so only files with a positive bitrate can win,
        // and on a tie the earlier file stays selected.
        MediaFile mediaFile = new MediaFile();
        mediaFile.bitrate = "0";

        // pick the media file with the highest bitrate
        if (mediaFiles != null) {
            for (MediaFile _mediaFile : mediaFiles) {
                try {
                    if (Integer.parseInt(_mediaFile.bitrate) > Integer.parseInt(mediaFile.bitrate)) {
                        mediaFile = _mediaFile;
                        streamUrlIsNull = false;
                    }
                } catch (NumberFormatException e) {
                    // skip media files without a usable bitrate
                }
            }
        }

        // Example: bitrates "128", "320" and "x" yield the 320 file's URL, with "x" skipped. If
        // every bitrate is zero, negative or unparsable, the result is null.
        return streamUrlIsNull ? null : mediaFile.url;
    }
}

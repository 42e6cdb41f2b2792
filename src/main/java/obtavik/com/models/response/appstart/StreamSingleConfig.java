package obtavik.com.models.response.appstart;

import java.io.Serializable;

/**
 * Serializable: StreamDescription, which holds it, goes into the alarm clock's PendingIntent.
 * playlist 1 means the stream shows its playlist.
 */
public class StreamSingleConfig implements Serializable {

    private String title;
    private String defaultArtist;
    private String defaultTitle;
    /**
     * The getter is getIsRMSActive; the field name isRMSActive is what the reply key must match.
     */
    private boolean isRMSActive;
    private String zoneIdRMSAndroid;
    /**
     * An int rather than a boolean; it is 0 when absent, so the playlist is off by default.
     */
    private int playlist;

    public String getTitle() {
        return title;
    }

    public String getDefaultArtist() {
        return defaultArtist;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public boolean getIsRMSActive() {
        return isRMSActive;
    }

    public String getZoneIdRMSAndroid() {
        return zoneIdRMSAndroid;
    }

    public int getPlaylist() {
        return playlist;
    }
}

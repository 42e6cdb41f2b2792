package obtavik.com.models.request;

import java.io.Serializable;

/**
 * Describes an uploaded media file or thumbnail. The duration is in milliseconds.
 */
public class MetaDataFile implements Serializable {

    private int resolutionX;
    private int resolutionY;
    private String extension;
    private String type;
    /**
     * An int of milliseconds holds at most 2,147,483,647 ms, about 24.8 days. For example, a
     * 90-second clip is 90000.
     */
    private int duration;

    public int getResolutionX() {
        return resolutionX;
    }

    public void setResolutionX(int resolutionX) {
        this.resolutionX = resolutionX;
    }

    public int getResolutionY() {
        return resolutionY;
    }

    public void setResolutionY(int resolutionY) {
        this.resolutionY = resolutionY;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}

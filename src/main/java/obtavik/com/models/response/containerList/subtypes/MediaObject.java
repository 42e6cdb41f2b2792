/*
 * Holds the descriptive data of one media item: identifiers, source and video addresses, duration,
 * file size, pixel dimensions, type, and paths to a disclaimer and a thumbnail. Each field has a
 * plain getter and setter with no validation and no derived values, so whatever a caller or
 * deserializer stores is returned unchanged. It implements Serializable, so an instance can be
 * passed whole wherever Java serialization is used.
 */
package obtavik.com.models.response.containerList.subtypes;

import java.io.Serializable;

public class MediaObject implements Serializable {

    /**
     * Primitive fields default to 0 when never set, so an id, duration, file size or resolution of
     * 0 may only mean the value was absent.
     */
    private int id;
    private String name;
    private String url;
    private String stroerId;
    private String externalId;
    /**
     * Kept apart from url; nothing in this class copies or falls back from one to the other, so a
     * caller wanting a playable address must pick the field itself.
     */
    private String videoUrl;
    private long duration;
    private String glomexID;
    private String glomexVideoType;
    /**
     * Stored as int, so a size above Integer.MAX_VALUE (2147483647) cannot be held here.
     */
    private int filesize;
    /**
     * Width and height are stored separately and no ratio is computed; a caller wanting one must
     * derive it, e.g. 1920 and 1080 give 16:9.
     */
    private int resolutionX;
    private int resolutionY;
    private String type;
    private String disclaimerPath;
    private String thumbPath;
    private String extension;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String _externalId) {
        this.externalId = _externalId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getGlomexID() {
        return glomexID;
    }

    public void setGlomexID(String glomexID) {
        this.glomexID = glomexID;
    }

    public String getGlomexVideoType() {
        return glomexVideoType;
    }

    public void setGlomexVideoType(String glomexVideoType) {
        this.glomexVideoType = glomexVideoType;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisclaimerPath() {
        return disclaimerPath;
    }

    public void setDisclaimerPath(String disclaimerPath) {
        this.disclaimerPath = disclaimerPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String _videoUrl) {
        videoUrl = _videoUrl;
    }

    public String getStroerId() {
        return stroerId;
    }

    public void setStroerId(String _stroerId) {
        stroerId = _stroerId;
    }
}

/*
 * Gathers everything for one UGC object upload: task and type numbers, metadata for the thumbnail
 * and media file, File handles for the thumbnail, media and disclaimer, a location, a resolution,
 * a title and an upload hash. Both constructors pass the api key to BaseRequest and set task and
 * type; every other field starts at its Java default (null, 0 or 0.0) and is filled through
 * setters. Implementing Serializable marks it for Java serialization, and its File fields qualify
 * because java.io.File is itself Serializable.
 */
package obtavik.com.models.request;

import obtavik.com.models.response.ugc.UgcType;

import java.io.File;
import java.io.Serializable;

public class UgcObjectUploadRequest extends BaseRequest implements Serializable {

    private int task;
    private int type;
    private MetaUgcObject metaUGCObject;
    private MetaDataFile metaThumbnail;
    private MetaDataFile metaMediaFile;
    private File thumbnail;
    private File mediaFile;
    private File disclaimer;
    /**
     * Latitude and longitude are primitives, so a location that was never set reads as 0.0, 0.0
     * rather than null.
     */
    private double latitude;
    private double longitude;
    /**
     * The resolution values likewise read 0 until their setters are called.
     */
    private int resolutionX;
    private int resolutionY;
    private String title;
    private String uploadHash;

    /**
     * Only the four-argument constructor sets ugcType. After the three-argument constructor it
     * stays null until setUgcType is called.
     */
    private UgcType.UgcTypes ugcType;

    public UgcObjectUploadRequest(String apiKey, int task, int type){
        super(apiKey);
        this.task = task;
        this.type = type;
    }

    /**
     * Works like the three-argument constructor, but also records the UgcTypes value.
     */
    public UgcObjectUploadRequest(String apiKey, int taskId, int typeId, UgcType.UgcTypes ugcType){
        super(apiKey);
        this.task = taskId;
        this.type = typeId;
        this.ugcType = ugcType;
    }

    public int getTask() {
        return task;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MetaUgcObject getMetaUGCObject() {
        return metaUGCObject;
    }

    public void setMetaUGCObject(MetaUgcObject metaUGCObject) {
        this.metaUGCObject = metaUGCObject;
    }

    public MetaDataFile getMetaThumbnail() {
        return metaThumbnail;
    }

    public void setMetaThumbnail(MetaDataFile metaThumbnail) {
        this.metaThumbnail = metaThumbnail;
    }

    public MetaDataFile getMetaMediaFile() {
        return metaMediaFile;
    }

    public void setMetaMediaFile(MetaDataFile metaMediaFile) {
        this.metaMediaFile = metaMediaFile;
    }

    public File getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(File thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setMediaFile(File mediaFile) {
        this.mediaFile = mediaFile;
    }

    public File getMediaFile() { return mediaFile; }

    public File getDisclaimer() { return disclaimer; }

    public void setDisclaimer(File disclaimer) { this.disclaimer = disclaimer; }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UgcType.UgcTypes getUgcType() {
        return ugcType;
    }

    public void setUgcType(UgcType.UgcTypes ugcType) {
        this.ugcType = ugcType;
    }

    public String getUploadHash() {
        return uploadHash;
    }

    public void setUploadHash(String uploadHash) {
        this.uploadHash = uploadHash;
    }
}

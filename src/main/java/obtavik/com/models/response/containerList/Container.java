/*
 * Serializable model of one timeline item. It carries a type string, titles, scheduling dates,
 * media objects, UGC and voting tasks, presenters, micro-site links and counters. Most members are
 * plain accessors that store and return references. The exception is the like count, which is kept
 * as a String but exposed as an int, with null read as zero. Date fields stay as raw strings and
 * nothing here parses them.
 */
package obtavik.com.models.response.containerList;

import obtavik.com.models.response.containerList.subtypes.MediaObject;
import obtavik.com.models.response.containerList.subtypes.Presenter;
import obtavik.com.models.response.containerList.subtypes.VotingTask;

import java.io.Serializable;
import java.util.List;

public class Container implements Serializable {
    /**
     * Known values for the type field. type is a free string, so a value outside this set is
     * stored as is and nothing here rejects it. Compare with equals, since these are String
     * constants.
     */
    public static final String AUDIO = "audio";
    public static final String VIDEO = "video";
    public static final String PICTURE = "photo";
    public static final String ADVERTISEMENT = "advertisement";
    public static final String VIBE = "vibe";
    public static final String TOPIC = "topic";
    public static final String RADIO_SHOW = "radioshow";
    public static final String INSTAGRAM = "instagram";
    /**
     * These two values use camelCase while the others are lower case, so comparisons must match
     * that casing exactly.
     */
    public static final String INSTAGRAM_PICTURE = "instagramPicture";
    public static final String INSTAGRAM_VIDEO = "instagramVideo";
    public static final String PUSH = "push";

    private int id;
    private String title;
    private String subtitle;
    private String description;
    /**
     * sortflag is a long, so code that orders containers by it should compare with Long.compare
     * rather than int arithmetic to avoid overflow.
     */
    private long sortflag;
    /**
     * The six start and end date fields are the raw strings as received. Nothing here parses them
     * or checks that a start comes before its end.
     */
    private String propagationStartDate;
    private String propagationEndDate;
    private String presentationStartDate;
    private String presentationEndDate;
    private String labelStartDate;
    private String labelEndDate;
    private MediaObject teaserImage;
    private String linkUrl;
    private String urlDescription;
    /**
     * Expected to hold one of the constants above; it is null until set.
     */
    private String type; // audio, video, ...
    /**
     * The accessors are isActive() and setActive(), while a field-based mapper uses the name
     * isActive. It defaults to false.
     */
    private boolean isActive;
    private UgcTask ugcTask;
    /**
     * The capitalized field name is kept in getUGCObjectsCount and setUGCObjectsCount; the value
     * defaults to 0.
     */
    private int UGCObjectsCount;
    private boolean presentationPermitted;
    /**
     * A long that defaults to 0 when it was never set.
     */
    private long since;
    private VotingTask votingTask;
    private MediaObject audioObject;
    private MediaObject videoObject;
    /**
     * Kept as a String rather than an int; getUserLikeCount converts it on each read and
     * setUserLikeCount converts back.
     */
    private String userLikeCount;
    private String source;

    /**
     * Null, not empty, until set; getPresenters returns this same list.
     */
    private List<Presenter> presenters;

    private String microSiteUrl;
    private String microSiteShortLink;

    /**
     * Defaults to 0; the setter stores any int, including negative values.
     */
    private int userShareCount;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getSortflag() {
        return sortflag;
    }

    public void setSortflag(long sortflag) {
        this.sortflag = sortflag;
    }

    public String getPropagationStartDate() {
        return propagationStartDate;
    }

    public void setPropagationStartDate(
            final String propagationStartDate) {
        this.propagationStartDate = propagationStartDate;
    }

    public String getPropagationEndDate() {
        return propagationEndDate;
    }

    public void setPropagationEndDate(
            final String propagationEndDate) {
        this.propagationEndDate = propagationEndDate;
    }

    public String getPresentationStartDate() {
        return presentationStartDate;
    }

    public void setPresentationStartDate(
            final String presentationStartDate) {
        this.presentationStartDate = presentationStartDate;
    }

    public String getPresentationEndDate() {
        return presentationEndDate;
    }

    public void setPresentationEndDate(
            final String presentationEndDate) {
        this.presentationEndDate = presentationEndDate;
    }

    public String getLabelStartDate() {
        return labelStartDate;
    }

    public void setLabelStartDate(final String labelStartDate) {
        this.labelStartDate = labelStartDate;
    }

    public String getLabelEndDate() {
        return labelEndDate;
    }

    public void setLabelEndDate(final String labelEndDate) {
        this.labelEndDate = labelEndDate;
    }

    public MediaObject getTeaserImage() {
        return teaserImage;
    }

    public void setTeaserImage(MediaObject teaserImage) {
        this.teaserImage = teaserImage;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(final String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getUrlDescription() {
        return urlDescription;
    }

    public void setUrlDescription(String urlDescription) {
        this.urlDescription = urlDescription;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public UgcTask getUgcTask() {
        return ugcTask;
    }

    public void setUgcTask(UgcTask ugcTask) {
        this.ugcTask = ugcTask;
    }

    public int getUGCObjectsCount() {
        return UGCObjectsCount;
    }

    public void setUGCObjectsCount(int UGCObjectsCount) {
        this.UGCObjectsCount = UGCObjectsCount;
    }

    public boolean isPresentationPermitted() {
        return presentationPermitted;
    }

    public void setPresentationPermitted(boolean presentationPermitted) {
        this.presentationPermitted = presentationPermitted;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this container.
     */
    public List<Presenter> getPresenters() {
        return presenters;
    }

    public void setPresenters(List<Presenter> presenters) {
        this.presenters = presenters;
    }

    public String getMicroSiteUrl() {
        return microSiteUrl;
    }

    public void setMicroSiteUrl(final String microSiteUrl) {
        this.microSiteUrl = microSiteUrl;
    }

    public String getMicroSiteShortLink() {
        return microSiteShortLink;
    }

    public void setMicroSiteShortLink(final String microSiteShortLink) {
        this.microSiteShortLink = microSiteShortLink;
    }

    public int getUserShareCount() {
        return userShareCount;
    }

    public void setUserShareCount(final int userShareCount) {
        this.userShareCount = userShareCount;
    }

    public long getSince() {
        return since;
    }

    public void setSince(long since) {
        this.since = since;
    }

    public VotingTask getVotingTask() {
        return votingTask;
    }

    public void setVotingTask(VotingTask votingTask) {
        this.votingTask = votingTask;
    }

    /**
     * The audio and video objects are null when absent, so each must be checked before use.
     */
    public MediaObject getVideoObject() {
        return videoObject;
    }

    public void setVideoObject(final MediaObject videoObject) {
        this.videoObject = videoObject;
    }

    public MediaObject getAudioObject() {
        return audioObject;
    }

    public void setAudioObject(final MediaObject audioObject) {
        this.audioObject = audioObject;
    }

    /**
     * Replaces a null value with "0" and writes it back, so a missing count reads as 0 and stays
     * "0" afterwards. Integer.parseInt throws NumberFormatException for text that is not a whole
     * number in int range, for example "12a" or "3000000000".
     */
    public int getUserLikeCount() {
        if (userLikeCount == null) {
            userLikeCount = "0";
        }
        return Integer.parseInt(userLikeCount);
    }

    /**
     * Stores the decimal text of the int, so setting 42 stores "42" and getUserLikeCount then
     * returns 42.
     */
    public void setUserLikeCount( final int userLikeCount ) {
        this.userLikeCount = String.valueOf(userLikeCount);
    }

    public String getSource() {
        return source;
    }

    public void setSource(final String source) {
        this.source = source;
    }
}

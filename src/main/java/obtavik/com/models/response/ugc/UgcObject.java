package obtavik.com.models.response.ugc;

import obtavik.com.models.response.containerList.UgcTask;
import obtavik.com.models.response.containerList.subtypes.MediaObject;
import obtavik.com.models.response.user.ProfilePic;

/**
 * A user post under a container's UGC task. created is a date string FormatHelper.getDate reads;
 * type must be set, since the database stores its id.
 */
public class UgcObject {

    private int id;
    private String title;
    private String text;
    /**
     * Kept as the raw string; sorting or comparing by it needs FormatHelper.getDate first, not
     * string order.
     */
    private String created;
    private boolean editorChoice;
    private long sortflag;
    private String userId;
    private boolean isActive;
    /**
     * mediaFile and thumbnail are independent objects; either can be null, for example a text post
     * without media.
     */
    private MediaObject mediaFile;
    private MediaObject thumbnail;
    private UgcType type;
    private String username;
    private int userRole;
    private UgcTask ugcTask;
    private ProfilePic userImage;

    public int getId() {
        return id;
    }

    /**
     * Every field has a setter, so an object can be filled from a stored row as well as from a
     * reply.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public boolean isEditorChoice() {
        return editorChoice;
    }

    public void setEditorChoice(boolean editorChoice) {
        this.editorChoice = editorChoice;
    }

    public long getSortflag() {
        return sortflag;
    }

    public void setSortflag(long sortflag) {
        this.sortflag = sortflag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * The field is isActive while the accessors are isActive and setActive; the field name is what
     * a reply key must match.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    public MediaObject getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(MediaObject mediaFile) {
        this.mediaFile = mediaFile;
    }

    public MediaObject getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(MediaObject thumbnail) {
        this.thumbnail = thumbnail;
    }

    public UgcType getType() {
        return type;
    }

    /**
     * Must receive a non-null type before the object is stored, since storing keeps the type's id.
     */
    public void setType(UgcType type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public UgcTask getUgcTask() {
        return ugcTask;
    }

    /**
     * Null unless set; a post read back without its task has no ugcTask.
     */
    public void setUgcTask(UgcTask ugcTask) {
        this.ugcTask = ugcTask;
    }

    public ProfilePic getUserImage() {
        return userImage;
    }

    public void setUserImage(ProfilePic userImage) {
        this.userImage = userImage;
    }
}

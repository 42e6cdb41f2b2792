package obtavik.com.models.response.shouts;

import com.google.gson.annotations.SerializedName;

import obtavik.com.models.response.user.ProfilePic;

/**
 * The featured shout as the timeline shows it. The counts carry the keys of the shouts API.
 */
public class Shout {

    private String id;
    private String description;
    private Image image;
    /**
     * The reply keys differ from the field names. Renaming a field is harmless, but changing an
     * annotation value stops that count from being read.
     */
    @SerializedName("upvoteCount")
    private int upvotes;
    @SerializedName("answerCount")
    private int answers;
    /**
     * favedCount lands in top and is read through getTop.
     */
    @SerializedName("favedCount")
    private int top;
    private ProfilePic userImage;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public Image getImage() {
        return image;
    }

    public int getUpvotes() {
        return upvotes;
    }

    public int getAnswers() {
        return answers;
    }

    public int getTop() {
        return top;
    }

    public ProfilePic getUserImage() {
        return userImage;
    }
}

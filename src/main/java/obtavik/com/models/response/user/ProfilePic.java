/*
 * Holds a profile picture as both an ImageVersions set and a single address; the two are
 * independent and either may be null.
 */
package obtavik.com.models.response.user;

public class ProfilePic {
    private ImageVersions imageObj;
    private String imageUrl;

    public ImageVersions getImageObj() {
        return imageObj;
    }

    public void setImageObj(ImageVersions imageObj) {
        this.imageObj = imageObj;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

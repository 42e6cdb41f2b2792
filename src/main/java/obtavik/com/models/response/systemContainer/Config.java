package obtavik.com.models.response.systemContainer;

/**
 * Content of a system container: what its timeline card shows. image is a URL.
 */
public class Config {

    private String title;
    private String subtitle;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage() {
        return image;
    }
}

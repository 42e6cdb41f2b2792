package obtavik.com.models.response.appstart;

import java.io.Serializable;

/**
 * Menu entry of the cross promotion; url points at its list of CrossPromotionItems.
 */
public class Crosspromotion implements Serializable {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    /**
     * Address of the item list; null when the reply has no url.
     */
    public String getUrl() {
        return url;
    }
}

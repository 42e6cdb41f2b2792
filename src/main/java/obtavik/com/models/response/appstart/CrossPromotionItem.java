/*
 * Holds one cross-promotion entry as plain strings: a name, a category, a scheme, two icon URLs,
 * two store URLs and a tracking value. Each has a getter and setter that store and return the
 * reference unchanged, with no null checks, trimming or URL validation.
 */
package obtavik.com.models.response.appstart;

public class CrossPromotionItem {
    private String name;

    private String category;

    private String scheme;

    /**
     * The snake_case field names carry over into the accessor names, such as getNormal_icon_url,
     * so renaming a field also renames its accessors and every caller.
     */
    private String normal_icon_url;

    private String retina_icon_url;

    private String itunes_url;

    private String playstore_url;

    /**
     * tracking is kept as an opaque string; no method here parses or checks it.
     */
    private String tracking;


    public String getName() {
        return name;
    }

    public void setName(String theName) {
        this.name = theName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String theCategory) {
        this.category = theCategory;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String theScheme) {
        this.scheme = theScheme;
    }

    public String getNormal_icon_url() {
        return normal_icon_url;
    }

    public void setNormal_icon_url(String theNormal_icon_url) {
        this.normal_icon_url = theNormal_icon_url;
    }

    public String getRetina_icon_url() {
        return retina_icon_url;
    }

    public void setRetina_icon_url(String theRetina_icon_url) {
        this.retina_icon_url = theRetina_icon_url;
    }

    public String getItunes_url() {
        return itunes_url;
    }

    public void setItunes_url(String theItunes_url) {
        this.itunes_url = theItunes_url;
    }

    public String getPlaystore_url() {
        return playstore_url;
    }

    public void setPlaystore_url(String thePlaystore_url) {
        this.playstore_url = thePlaystore_url;
    }

    public String getTracking() {
        return tracking;
    }

    public void setTracking(String theTracking) {
        this.tracking = theTracking;
    }
}

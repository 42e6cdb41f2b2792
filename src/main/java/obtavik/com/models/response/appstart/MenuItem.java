package obtavik.com.models.response.appstart;

import java.io.Serializable;

/**
 * One navigation entry. Dates are strings in the formats FormatHelper.getDate reads. hash,
 * subitem and badgeActive are set by the app, not by the server.
 */
public class MenuItem implements Serializable {

    private String key;
    private String title;
    /**
     * The server fields have getters only and are kept as received. Only key and title can be
     * overwritten by the app.
     */
    private int position;
    private String startDate;
    private String endDate;
    private boolean isActive;
    private boolean clickout;
    private String url;
    private String trackingKey;
    private boolean uppercase;
    /**
     * Both classes are Serializable, so serializing an item also writes its collection and that
     * collection's items.
     */
    private NavigationCollection collection;
    /**
     * Set by the app after parsing; a fresh reply leaves hash null and both flags false.
     */
    private String hash;
    private boolean subitem;
    private boolean badgeActive;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isClickout() {
        return clickout;
    }

    public String getUrl() {
        return url;
    }

    public String getTrackingKey() {
        return trackingKey;
    }

    public boolean isUppercase() {
        return uppercase;
    }

    public NavigationCollection getCollection() {
        return collection;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public boolean isSubitem() {
        return subitem;
    }

    public void setSubitem(boolean subitem) {
        this.subitem = subitem;
    }

    public boolean isBadgeActive() {
        return badgeActive;
    }

    public void setBadgeActive(boolean badgeActive) {
        this.badgeActive = badgeActive;
    }
}

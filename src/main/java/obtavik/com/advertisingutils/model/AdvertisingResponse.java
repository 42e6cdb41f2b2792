package obtavik.com.advertisingutils.model;

import android.view.View;

/**
 * What an ad client reports. view is the ad to show (an ImageView for NATIVE_AD, filled with the
 * text and image URLs below); viewHeight is in dp, a negative value is a layout constant.
 */
public class AdvertisingResponse {

    /**
     * Every field is null, and viewHeight is 0, until set. No combination is checked; e.g. view
     * may be null whatever the state.
     */
    private EState state;
    private EAdvertisingType type;
    private View view;
    private int viewHeight;
    /**
     * Separate from view, and null unless the ad client sets one.
     */
    private View adChoiceBadgeView;
    private String title;
    private String subtitle;
    private String callToAction;
    /**
     * Plain URL strings; nothing here loads them.
     */
    private String imageUrl;
    private String iconUrl;

    public EState getState() {
        return state;
    }

    public void setState(EState state) {
        this.state = state;
    }

    public EAdvertisingType getType() {
        return type;
    }

    public void setType(EAdvertisingType type) {
        this.type = type;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public View getAdChoiceBadgeView() {
        return adChoiceBadgeView;
    }

    public void setAdChoiceBadgeView(View adChoiceBadgeView) {
        this.adChoiceBadgeView = adChoiceBadgeView;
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

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}

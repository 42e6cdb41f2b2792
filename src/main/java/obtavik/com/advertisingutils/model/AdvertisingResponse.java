package obtavik.com.advertisingutils.model;

import android.view.View;

/**
 * What an ad client reports. view is the ad to show (an ImageView for NATIVE_AD, filled with the
 * text and image URLs below); viewHeight is in dp, a negative value is a layout constant.
 */
public class AdvertisingResponse {

    private EState state;
    private EAdvertisingType type;
    private View view;
    private int viewHeight;
    private View adChoiceBadgeView;
    private String title;
    private String subtitle;
    private String callToAction;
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

    public View getView() {
        return view;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public View getAdChoiceBadgeView() {
        return adChoiceBadgeView;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}

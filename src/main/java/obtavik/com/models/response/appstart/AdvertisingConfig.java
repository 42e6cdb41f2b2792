/*
 * Holds the advertising settings carried in the app start response. These are an on/off flag, a
 * repeat interval and initial position, several Android placement codes and an app id, a banner
 * size, a GeoArea, a list of Rating entries and a VideoAdsConfig. It is a plain Serializable
 * holder whose getters return values unchanged.
 */
package obtavik.com.models.response.appstart;

import java.io.Serializable;
import java.util.List;

public class AdvertisingConfig implements Serializable {

    /**
     * The flag reads false when it was never set, and its setter is named setIsActive rather than
     * setActive.
     */
    private boolean isActive;
    private int repeatInterval;
    private int initialPosition;
    private String placementCodeAndroidNativeAd;
    private String placementCodeAndroidInterstitial;
    private String appIdAndroid;
    private String placementCodeAndroid;
    private String placementCodeAndroidInterscroller;
    /**
     * Banner width and height are plain ints with no unit stored here, and both default to 0.
     */
    private int bannerHeight;
    private int bannerWidth;
    private GeoArea geoArea;
    /**
     * getRating returns the same list object that was set, not a copy, and returns null if no list
     * was set.
     */
    private List<Rating> rating;
    private VideoAdsConfig videoAdsConfig;

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    public void setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public int getInitialPosition() {
        return initialPosition;
    }

    public void setInitialPosition(int initialPosition) { this.initialPosition = initialPosition; }

    /**
     * The accessors are named getAppId and setAppId, but they read and write the appIdAndroid
     * field.
     */
    public String getAppId() {
        return appIdAndroid;
    }

    public void setAppId(String appIdAndroid) { this.appIdAndroid = appIdAndroid; }

    public String getPlacementCodeAndroidNativeAd(){ return  placementCodeAndroidNativeAd; }

    public void setPlacementCodeAndroidNativeAd(String placementCodeAndroidNativeAd) { this.placementCodeAndroidNativeAd = placementCodeAndroidNativeAd; }

    public String getPlacementCodeAndroidInterstitial(){ return  placementCodeAndroidInterstitial; }

    public void setPlacementCodeAndroidInterstitial(String placementCodeAndroidInterstitial) { this.placementCodeAndroidInterstitial = placementCodeAndroidInterstitial; }

    /**
     * Likewise, getPlacementCode and setPlacementCode work on the placementCodeAndroid field. That
     * field is separate from the native-ad, interstitial and interscroller codes.
     */
    public String getPlacementCode() {
        return placementCodeAndroid;
    }

    public void setPlacementCode(String placementCodeAndroid) { this.placementCodeAndroid = placementCodeAndroid; }

    public int getBannerHeight() { return bannerHeight; }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public GeoArea getGeoArea() { return geoArea; }

    public void setGeoArea(GeoArea geoArea) { this.geoArea = geoArea; }

    public List<Rating> getRating() {return rating; }

    public void setRating(List<Rating> rating) { this.rating = rating;}

    public String getPlacementCodeAndroidInterscroller() {return placementCodeAndroidInterscroller; }
    public void setPlacementCodeAndroidInterscroller(String placementCodeAndroidInterscroller) { this.placementCodeAndroidInterscroller = placementCodeAndroidInterscroller; }

    public VideoAdsConfig getVideoAdsConfig() { return videoAdsConfig; }
    public void setVideoAdsConfig(VideoAdsConfig _videoAdsConfig) { this.videoAdsConfig = _videoAdsConfig; }
}

/*
 * Serializable set of three analytics key strings: one shared by both platforms and one each for
 * Android and iOS.
 */
package obtavik.com.models.response.appstart;

import java.io.Serializable;

public class GoogleAnalyticsAccount implements Serializable {

    /**
     * The three keys are independent: no getter falls back to gaKeyAndroidIos when a platform key
     * is null, so any fallback must be chosen by the caller.
     */
    private String gaKeyAndroidIos;
    private String gaKeyAndroid;
    private String gaKeyIos;

    public String getGaKeyAndroidIos() {
        return gaKeyAndroidIos;
    }
    public void setGaKeyAndroidIos(String gaKeyAndroidIos) {
        this.gaKeyAndroidIos = gaKeyAndroidIos;
    }
    public String getGaKeyAndroid() {
        return gaKeyAndroid;
    }
    public void setGaKeyAndroid(String gaKeyAndroid) {
        this.gaKeyAndroid = gaKeyAndroid;
    }
    public String getGaKeyIos() {
        return gaKeyIos;
    }
    public void setGaKeyIos(String gaKeyIos) {
        this.gaKeyIos = gaKeyIos;
    }
}

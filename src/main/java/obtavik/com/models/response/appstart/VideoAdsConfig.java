/*
 * Holds a single string, vastUrlAndroid, with a plain getter and setter; the value is null until
 * set.
 */
package obtavik.com.models.response.appstart;

public class VideoAdsConfig {
    private String vastUrlAndroid;

    public String getVastUrlAndroid() {
        return vastUrlAndroid;
    }

    public void setVastUrlAndroid(String _vastUrlAndroid) {
        this.vastUrlAndroid = _vastUrlAndroid;
    }
}

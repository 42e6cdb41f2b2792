package obtavik.com.models.response.appstart;

import java.io.Serializable;

/**
 * Serializable for the same reason as StreamSingleConfig.
 */
public class StreamSingleUrl implements Serializable {

    /**
     * urlHigh and urlLow have setters so the app can replace them after parsing; externalId is
     * only read.
     */
    private String urlHigh;
    private String urlLow;
    private String externalId;

    public String getUrlHigh() {
        return urlHigh;
    }

    public void setUrlHigh(String urlHigh) {
        this.urlHigh = urlHigh;
    }

    public String getUrlLow() {
        return urlLow;
    }

    public void setUrlLow(String urlLow) {
        this.urlLow = urlLow;
    }

    public String getExternalId() {
        return externalId;
    }
}

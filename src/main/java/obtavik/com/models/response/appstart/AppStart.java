/*
 * Holds the app start section of the start response: a flag that blocks app start, a flag asking
 * for the app cache to be cleared, and an api key string. Both flags read false unless they are
 * set, and the api key reads null.
 */
package obtavik.com.models.response.appstart;

import java.io.Serializable;

public class AppStart implements Serializable {

    private boolean appStartBlocked;
    private boolean cleanAppCache;
    private String apiKey;

    public boolean isAppStartBlocked() {
        return appStartBlocked;
    }

    public void setAppStartBlocked(boolean appStartBlocked) { this.appStartBlocked = appStartBlocked; }


    public boolean isCleanAppCache() {
        return cleanAppCache;
    }

    public void setCleanAppCache(boolean cleanAppCache) { this.cleanAppCache = cleanAppCache; }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) { this.apiKey = apiKey; }
}

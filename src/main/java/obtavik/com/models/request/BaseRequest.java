package obtavik.com.models.request;

import java.io.Serializable;

/**
 * Keys every request body carries. Serializable because subclasses such as
 * UgcObjectUploadRequest travel in Intents, and a non-serializable superclass would drop these
 * fields there.
 */
public class BaseRequest implements Serializable {

    private String apiKey;
    private String brandKey;
    private String userId;

    /**
     * Leaves apiKey, brandKey and userId null until their setters run.
     */
    public BaseRequest() {
    }

    /**
     * Sets only apiKey; brandKey and userId stay null until set.
     */
    public BaseRequest(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getBrandKey() {
        return brandKey;
    }

    public void setBrandKey(String brandKey) {
        this.brandKey = brandKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

package obtavik.com.models.response.pushService;

import java.io.Serializable;
import java.util.List;

/**
 * Push part of the app start reply: the tags the app may offer and the push service app id.
 */
public class PushServiceSubscriptionResponse implements Serializable {

    private List<String> tags;
    /**
     * Null when the reply has no credentials; check it before calling getAppId.
     */
    private Credentials credentials;

    public List<String> getTags() {
        return tags;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    /**
     * Static, so it needs no outer instance. It is Serializable because the outer object holds it
     * and is Serializable too.
     */
    public static class Credentials implements Serializable {

        private String appId;

        public String getAppId() {
            return appId;
        }
    }
}

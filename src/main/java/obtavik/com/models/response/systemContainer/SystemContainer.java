package obtavik.com.models.response.systemContainer;

/**
 * A promo card of the app itself ("push", "vibe"), placed among the timeline containers.
 */
public class SystemContainer {

    private String key;
    /**
     * configuration and content are separate objects of different types; either is null when the
     * reply omits it.
     */
    private Configuration configuration;
    private Config content;

    public String getKey() {
        return key;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public Config getContent() {
        return content;
    }
}

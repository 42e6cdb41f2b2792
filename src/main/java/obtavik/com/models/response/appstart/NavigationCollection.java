package obtavik.com.models.response.appstart;

import java.io.Serializable;
import java.util.List;

/**
 * A tab bar collection. Menu items point at it by id and key.
 */
public class NavigationCollection implements Serializable {

    private long id;
    private String key;
    /**
     * Null when the reply has no item list, so check it before iterating.
     */
    private List<MenuItem> items;

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public List<MenuItem> getItems() {
        return items;
    }
}

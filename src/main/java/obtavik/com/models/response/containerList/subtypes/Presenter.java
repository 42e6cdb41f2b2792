package obtavik.com.models.response.containerList.subtypes;

import java.io.Serializable;

/**
 * A presenter of a container. containerId is set when read back from the database.
 */
public class Presenter implements Serializable {

    private int id;
    private String name;
    /**
     * Has no getter. It is 0 for a presenter fresh from a reply and is set only when read back
     * from the database.
     */
    private int containerId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}

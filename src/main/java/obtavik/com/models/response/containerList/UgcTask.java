/*
 * Serializable task describing user-generated content for a container. It holds an id, a flag for
 * showing the UGC objects container, a description and a list of UgcType entries, each with a
 * plain getter and setter.
 */
package obtavik.com.models.response.containerList;

import obtavik.com.models.response.ugc.UgcType;

import java.io.Serializable;
import java.util.List;

public class UgcTask implements Serializable {
    private int id;
    /**
     * Defaults to false when it was never set.
     */
    private boolean showUGCObjectsContainer;
    private String description;
    /**
     * Stored and returned by reference, and null rather than empty until set, so callers must
     * check before iterating.
     */
    private List<UgcType> types;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShowUGCObjectsContainer() {
        return showUGCObjectsContainer;
    }

    public void setShowUGCObjectsContainer(boolean showUGCObjectsContainer) {
        this.showUGCObjectsContainer = showUGCObjectsContainer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<UgcType> getTypes() {
        return types;
    }

    public void setTypes(List<UgcType> types) {
        this.types = types;
    }
}

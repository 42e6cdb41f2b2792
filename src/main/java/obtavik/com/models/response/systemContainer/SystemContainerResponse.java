/*
 * Wraps the list of collect containers read from a system container response.
 */
package obtavik.com.models.response.systemContainer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SystemContainerResponse {

    /**
     * Gson fills this list from the JSON key config; if the key is absent the field stays null.
     */
    @SerializedName("config")
    private List<CollectContainer> collectContainers;

    public List<CollectContainer> getCollectContainers() {
        return collectContainers;
    }

    public void setCollectContainers(List<CollectContainer> collectContainers) {
        this.collectContainers = collectContainers;
    }
}

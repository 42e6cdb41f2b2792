package obtavik.com.models.response.systemContainer;

import java.util.List;

/**
 * A group of system containers sharing one slot: shown first at firstPosition (1-based), then
 * again every repeatInterval containers. maxRank is worked out by the app.
 */
public class CollectContainer {

    private String id;
    /**
     * Example: firstPosition 3 and repeatInterval 5 put the group at positions 3, 8, 13 and so on.
     */
    private int firstPosition;
    private int repeatInterval;
    private int maxRank;
    private List<SystemContainer> systemContainers;

    public String getId() {
        return id;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    public int getMaxRank() {
        return maxRank;
    }

    /**
     * Only maxRank has a setter, being the one value the app computes.
     */
    public void setMaxRank(int maxRank) {
        this.maxRank = maxRank;
    }

    public List<SystemContainer> getSystemContainers() {
        return systemContainers;
    }
}

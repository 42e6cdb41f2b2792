package obtavik.com.models.request;

import java.util.List;

/**
 * Pairs a list of integer ids with a length value, and is embedded in ContainerListRequest and
 * UgcObjectListRequest.
 */
public class RangeRequest {

    private List<Integer> currentIds;
    private int length;

    /**
     * The empty constructor leaves currentIds null and length 0 until the setters are called.
     */
    public RangeRequest(){}

    public RangeRequest(List<Integer> currentIds, int length){
        this.currentIds = currentIds;
        this.length = length;
    }

    public List<Integer> getCurrentIds() {
        return currentIds;
    }

    public void setCurrentIds(List<Integer> currentIds) {
        this.currentIds = currentIds;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}

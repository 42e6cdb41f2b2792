/*
 * Extends BaseRequest with a long since value that starts at 0 and an optional RangeRequest that
 * stays null until setRange is called.
 */
package obtavik.com.models.request;

public class ContainerListRequest extends BaseRequest {

    private long since = 0;
    private RangeRequest range = null;

    public long getSince() {
        return since;
    }

    public void setSince(long since) {
        this.since = since;
    }

    public RangeRequest getRange() {
        return range;
    }

    public void setRange(RangeRequest range) {
        this.range = range;
    }
}

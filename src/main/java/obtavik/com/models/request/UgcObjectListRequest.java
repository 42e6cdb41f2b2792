/*
 * Builds a UGC object list request in one constructor call. The api key goes to BaseRequest, the
 * task number is wrapped in a nested filter object, and the ids and length are wrapped in a
 * RangeRequest.
 */
package obtavik.com.models.request;

import java.util.List;

public class UgcObjectListRequest extends BaseRequest {

    private UgcObjectListFilter filter;
    private RangeRequest range;
    private long since;

    /**
     * The currentIds list is handed to RangeRequest by reference, not copied, so later changes to
     * the caller's list show up in this request.
     */
    public UgcObjectListRequest(String apiKey, int ugcTask, List<Integer> currentIds, int length, long since) {
        super(apiKey);
        this.filter = new UgcObjectListFilter(ugcTask);
        this.range = new RangeRequest(currentIds, length);
        this.since = since;
    }

    public UgcObjectListFilter getFilter() {
        return filter;
    }

    public void setFilter(UgcObjectListFilter filter) {
        this.filter = filter;
    }

    public RangeRequest getRange() {
        return range;
    }

    public void setRange(RangeRequest range) {
        this.range = range;
    }

    public long getSince() {
        return since;
    }

    public void setSince(long since) {
        this.since = since;
    }

    /**
     * Filter wrapper that holds only the task number. Because it is a private inner class, new
     * instances can be created only inside this request, as the constructor does.
     */
    private class UgcObjectListFilter {

        private int ugcTask;

        public UgcObjectListFilter(int ugcTask){
            this.ugcTask = ugcTask;
        }

        public int getUgcTask() {
            return ugcTask;
        }

        public void setUgcTask(int ugcTask) {
            this.ugcTask = ugcTask;
        }
    }
}

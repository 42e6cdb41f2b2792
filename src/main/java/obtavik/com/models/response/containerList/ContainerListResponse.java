/*
 * Response wrapper whose nested response.timeline holds three Container lists under the keys
 * CREATED, UPDATED and DELETED; the public getters flatten that nesting. Each getter returns a new
 * empty list when response or timeline is missing. Otherwise it returns the timeline's own list,
 * which is null when its key was absent.
 */
package obtavik.com.models.response.containerList;

import com.google.gson.annotations.SerializedName;

import obtavik.com.models.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ContainerListResponse extends BaseResponse {

    private Response response;

    /**
     * The empty ArrayList is new on every call, so adding to it does not reach this response. The
     * other path returns the inner list itself. getUpdated and getDeleted follow the same steps.
     */
    public List<Container> getCreated() {
        if (response == null || response.getTimeline() == null) {
            return new ArrayList<>();
        }
        return response.getTimeline().getCreated();
    }

    public List<Container> getUpdated() {
        if (response == null || response.getTimeline() == null) {
            return new ArrayList<>();
        }
        return response.getTimeline().getUpdated();
    }

    public List<Container> getDeleted() {
        if (response == null || response.getTimeline() == null) {
            return new ArrayList<>();
        }
        return response.getTimeline().getDeleted();
    }

    /**
     * Private nested types are filled through their fields by reflection, and only the getters of
     * the outer class read them.
     */
    private static class Response {
        private Timeline timeline;

        public Timeline getTimeline() {
            return timeline;
        }

        private static class Timeline {
            @SerializedName("CREATED")
            private List<Container> created;

            @SerializedName("UPDATED")
            private List<Container> updated;

            @SerializedName("DELETED")
            private List<Container> deleted;

            public List<Container> getCreated() {
                return created;
            }

            public List<Container> getUpdated() {
                return updated;
            }

            public List<Container> getDeleted() {
                return deleted;
            }
        }

    }


}

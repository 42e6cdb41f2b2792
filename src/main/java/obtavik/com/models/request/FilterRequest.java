package obtavik.com.models.request;

import java.util.List;

/**
 * Filter of a stream meta request: the ids of the streams whose playlists are asked for.
 */
public class FilterRequest {

    private List<Integer> streams;

    /**
     * Keeps the caller's list itself, not a copy; null is accepted.
     */
    public FilterRequest(List<Integer> streams) {
        this.streams = streams;
    }
}

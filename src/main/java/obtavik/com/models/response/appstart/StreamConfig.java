/*
 * Response body that adds a list of stream descriptions to BaseResponse. The list is stored by
 * reference and stays null until set.
 */
package obtavik.com.models.response.appstart;

import obtavik.com.models.response.BaseResponse;

import java.util.List;

public class StreamConfig extends BaseResponse {
    private List<StreamDescription> streams;

    public List<StreamDescription> getStreams() {
        return streams;
    }

    public void setStreams(final List<StreamDescription> theStreams) {
        this.streams = theStreams;
    }
}

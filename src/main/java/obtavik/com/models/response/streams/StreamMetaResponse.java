/*
 * Unwraps a response envelope to expose lists of stream metadata keyed by integer through
 * getMetadata.
 */
package obtavik.com.models.response.streams;

import obtavik.com.models.response.BaseResponse;

import java.util.HashMap;
import java.util.List;

public class StreamMetaResponse extends BaseResponse {
    private Response response;

    /**
     * Reads through the nested response without a null check, so it throws NullPointerException if
     * that object was never set.
     */
    public HashMap<Integer, List<StreamMetaData>> getMetadata() {
        return response.getStreammeta();
    }

    private static class Response {

        private HashMap<Integer, List<StreamMetaData>> streammeta;

        public HashMap<Integer, List<StreamMetaData>> getStreammeta() {
            return streammeta;
        }
    }
}

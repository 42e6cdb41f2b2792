package obtavik.com.models.response.user;

import java.util.List;

/**
 * Error reply of the backend, {"code":[...]}. statusCode is the HTTP status, set by Api.
 */
public class ResponseError {

    /**
     * 0 until Api sets it; the reply body does not carry it.
     */
    private int statusCode;
    /**
     * The body can hold several codes; null when the reply has no code list.
     */
    private List<Integer> code;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<Integer> getCode() {
        return code;
    }

    public void setCode(List<Integer> code) {
        this.code = code;
    }
}

package obtavik.com.models.response;

import java.io.Serializable;

/**
 * date is the server time of the reply (epoch); the app stores it and sends it back as since.
 */
public class BaseResponse implements Serializable {

    /**
     * Stays 0 when the reply has no date; there is no setter.
     */
    private long date;

    public long getDate() {
        return date;
    }
}

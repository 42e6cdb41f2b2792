package obtavik.com.models.request;

/**
 * Screen size in pixels, sent with app init and app start.
 */
public class ScreenRequest {

    /**
     * There are no getters: only serialization of the request reads these fields.
     */
    private int width;
    private int height;

    public ScreenRequest(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

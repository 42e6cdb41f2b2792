/*
 * Request body for app start initialization. It extends BaseRequest with a long since value that
 * defaults to 0, a device string and a nested ScreenRequest, all exposed through plain accessors.
 */
package obtavik.com.models.request;

public class AppInitStartRequest extends BaseRequest {

    private long since = 0;
    private String device;
    private ScreenRequest screen;

    public long getSince() {
        return since;
    }
    public void setSince(long since) {
        this.since = since;
    }

    public String getDevice() {
        return device;
    }
    public void setDevice(String device) {
        this.device = device;
    }

    public ScreenRequest getScreen() {
        return screen;
    }
    public void setScreen(ScreenRequest screen) { this.screen = screen; }
}

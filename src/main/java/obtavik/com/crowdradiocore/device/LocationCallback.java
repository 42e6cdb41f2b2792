package obtavik.com.crowdradiocore.device;

import android.location.Location;

/**
 * Listener of a LocationManager: connected (the last location can be asked for), disconnected,
 * and each fresh location.
 */
public interface LocationCallback {
    /**
     * Called on the main thread before any receivedLocation of that connection.
     */
    void onConnected();
    void onDisconnected();
    void receivedLocation(Location location);
}

package obtavik.com.crowdradiocore.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import obtavik.com.crowdradiocore.Helper.GpsHelper;
import obtavik.com.helper.helper.PermissionHelper;

/**
 * The device position for a screen. It connects on creation and again on connect after a
 * disconnect: onConnected follows on the main thread once the call has returned, then one fresh
 * location from the network (or else GPS) provider arrives through receivedLocation. Without the
 * location permissions it asks for them on creation, and there is no location until they are
 * granted.
 */
public class LocationManager {

    private static final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Activity activity;
    private LocationCallback locationCallback;
    private android.location.LocationManager systemLocationManager;
    /**
     * Main-looper handler: onConnected and the location always arrive on the main thread,
     * whichever thread calls connect.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from connect until disconnect. It is checked again in the posted task, so a disconnect
     * before the task runs drops onConnected.
     */
    private boolean connected;

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // At most one call per connection, since each request is a single update.
            locationCallback.receivedLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationManager(Activity activity, LocationCallback locationCallback) {
        this.activity = activity;
        this.locationCallback = locationCallback;
        this.systemLocationManager = (android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The request is answered later, so connect runs now without the permission and asks for
        // no location. Only a connect after a disconnect asks again.
        if (!PermissionHelper.hasPermission(activity, permissions)) {
            PermissionHelper.requestPermission(activity, permissions, PermissionHelper.PERMISSION_REQUEST_CODE_LOCATION);
        }
        connect();
    }

    /**
     * Connects again after disconnect (the screen resuming); while connected it does nothing.
     */
    public void connect() {
        if (connected) {
            return;
        }
        // Set before posting, so a second connect before the task runs posts nothing.
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    locationCallback.onConnected();
                    requestLocation();
                }
            }
        });
    }

    @SuppressWarnings("MissingPermission")
    private void requestLocation() {
        // Checked again here because the permission may have been denied or revoked since
        // creation.
        if (!PermissionHelper.hasPermission(activity, permissions)) {
            return;
        }
        // With neither provider enabled nothing is requested, and receivedLocation never comes for
        // this connection.
        if (systemLocationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
            systemLocationManager.requestSingleUpdate(android.location.LocationManager.NETWORK_PROVIDER, locationListener, Looper.getMainLooper());
        } else if (systemLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            systemLocationManager.requestSingleUpdate(android.location.LocationManager.GPS_PROVIDER, locationListener, Looper.getMainLooper());
        }
    }

    /**
     * The last known location, or null without permission or without any fix yet.
     */
    public Location getLastLocation() {
        return GpsHelper.getLastLocation(activity);
    }

    /**
     * Ends a pending location request and reports onDisconnected; no location follows.
     */
    public void disconnect() {
        // Cleared first so that a still-posted connect task skips onConnected.
        connected = false;
        systemLocationManager.removeUpdates(locationListener);
        // Reported on every call, even when already disconnected; two calls report twice.
        locationCallback.onDisconnected();
    }
}

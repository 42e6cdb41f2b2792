/*
 * Returns the device's last cached location without requesting a new fix, trying the network
 * provider before GPS and only when both location permissions are granted.
 */
package obtavik.com.crowdradiocore.Helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.Nullable;

import obtavik.com.helper.helper.PermissionHelper;

public class GpsHelper {

    @Nullable
    public static Location getLastLocation(Activity _activity) {
        // null is returned for a null activity, for missing permissions, or when neither provider
        // has a cached location.
        if (_activity == null) {
            return null;
        }

        Location location = null;
        LocationManager locationManager = (LocationManager) _activity.getSystemService(Context.LOCATION_SERVICE);

        // get location
        if (PermissionHelper.hasPermission(_activity, Manifest.permission.ACCESS_FINE_LOCATION) &&
                PermissionHelper.hasPermission(_activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }

        return location;
    }

    private GpsHelper() {}
}

/*
 * Stand-in for Google Play services' LocationServices (not served by Maven Central). Fixes come
 * from the platform's LocationManager: the fused provider is the provider the request's priority
 * names, and a settings check asks whether those providers are enabled; if one is not, the status
 * is RESOLUTION_REQUIRED, resolved by the system's location settings screen.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class LocationServices {
    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            final LocationManager manager = locationManager(client);
            final android.location.LocationListener platformListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            // Time and distance 0 ask for every fix, whereas a default real LocationRequest has a
            // one-hour interval.
            manager.requestLocationUpdates(request.getProvider(), 0, 0, platformListener, Looper.getMainLooper());
            client.runOnDisconnect(new Runnable() {
                @Override
                public void run() {
                    manager.removeUpdates(platformListener);
                }
            });
            return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS, null));
        }
    };

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            LocationManager manager = locationManager(client);
            Status status = new Status(LocationSettingsStatusCodes.SUCCESS, null);
            for (LocationRequest locationRequest : request.requests) {
                if (!manager.isProviderEnabled(locationRequest.getProvider())) {
                    status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            }
            return new PendingResult<>(new LocationSettingsResult(status));
        }
    };

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private LocationServices() {
    }
}

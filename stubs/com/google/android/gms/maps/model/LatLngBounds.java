/*
 * Stand-in for Google Play services Maps' LatLngBounds (not served by Maven Central): the box between
 * a south-west and a north-east corner, with the members this project calls.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // No check here; the real class throws if the south latitude exceeds the north.
        this.southwest = southwest;
        this.northeast = northeast;
    }
}

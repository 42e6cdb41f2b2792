/*
 * Stand-in for Google Play services Maps' BitmapDescriptor (not served by Maven Central): the
 * image of a marker, as a drawable resource id.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

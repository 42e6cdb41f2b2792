/*
 * Stand-in for Google Play services Maps' MapsInitializer (not served by Maven Central): the
 * stand-in map needs no initialising.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }

    private MapsInitializer() {
    }
}

/*
 * Stand-in for Google Play services' ConnectionResult (not served by Maven Central): the outcome
 * of connecting to Play services, with the members this project calls.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
}

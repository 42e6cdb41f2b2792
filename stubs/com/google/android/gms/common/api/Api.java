/*
 * Stand-in for Google Play services' Api (not served by Maven Central): names one API a
 * GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
}

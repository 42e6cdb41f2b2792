/*
 * Stand-in for the Flurry Analytics and Ads SDK (not served by Maven Central): nothing is sent,
 * every ad fetch answers "no fill" through the listener, with the members this project calls.
 */
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH, RENDER, CLICK
}

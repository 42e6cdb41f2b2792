/*
 * Stand-in for ExoPlayer 2.5's DefaultBandwidthMeter (not served by Maven Central); the stand-in
 * player loads nothing to measure.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
}

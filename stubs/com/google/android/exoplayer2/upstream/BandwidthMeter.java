/*
 * Stand-in for ExoPlayer 2.5's BandwidthMeter (not served by Maven Central).
 */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}

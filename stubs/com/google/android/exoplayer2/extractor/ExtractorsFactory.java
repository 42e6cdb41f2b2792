/*
 * Stand-in for ExoPlayer 2.5's ExtractorsFactory (not served by Maven Central).
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}

/*
 * Stand-in for ExoPlayer 2.5's DefaultExtractorsFactory (not served by Maven Central); the
 * stand-in player reads no container format.
 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}

/*
 * Stand-in for aacdecoder-android's MultiPlayer (not served by Maven Central): the player for
 * AAC and MP3 streams; see AACPlayer.
 */
package com.spoledge.aacdecoder;

public class MultiPlayer extends AACPlayer {
    public MultiPlayer(PlayerCallback playerCallback) {
        super(playerCallback);
    }
}

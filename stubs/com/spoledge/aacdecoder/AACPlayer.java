/*
 * Stand-in for aacdecoder-android's AACPlayer (not served by Maven Central). A decoder is a
 * device, so this one decodes nothing: playAsync reports the start and stop the stop of a
 * stream to the callback, on the main thread after the call has returned.
 */
package com.spoledge.aacdecoder;

import android.os.Handler;
import android.os.Looper;

public class AACPlayer {
    private final PlayerCallback playerCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean responseCodeCheckEnabled = true;
    private boolean playing;

    public AACPlayer(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * Unread: nothing connects here, whereas the library then checks the stream's response code.
     */
    public void setResponseCodeCheckEnabled(boolean enabled) {
        responseCodeCheckEnabled = enabled;
    }

    public void playAsync(String url) {
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                playerCallback.playerStarted();
            }
        });
    }

    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                playerCallback.playerStopped(0);
            }
        });
    }
}

/*
 * Holds at most one IAsyncCallbackHandler listener behind a lazily created shared instance and
 * forwards advertisement events to it. Each callOn method invokes the matching listener method
 * with a null map, logs the event under the rms_advertise tag and returns true. When no listener
 * is set it does nothing and returns false, so callers can tell whether anyone was notified.
 */
package obtavik.com.rms.controller.callback;

import android.util.Log;

public class AsyncCallbackHandler {

    private static AsyncCallbackHandler asyncCallbackHandlerInstance;

    /**
     * Created on first use; later calls return the same object, so a listener set through one
     * reference is seen by every caller.
     */
    public static AsyncCallbackHandler getInstance() {
        if (asyncCallbackHandlerInstance == null) {
            asyncCallbackHandlerInstance = new AsyncCallbackHandler();
        }
        return asyncCallbackHandlerInstance;
    }

    private IAsyncCallbackHandler callbackHandler;

    /**
     * Replaces any earlier listener; passing null detaches it, so later events are dropped and the
     * callOn methods return false.
     */
    public void setCallback(IAsyncCallbackHandler _callbackHandler) {
        callbackHandler = _callbackHandler;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private AsyncCallbackHandler() {
    }

    public boolean callOnAdvertiseNotAvailable() {
        boolean result = false;
        if (callbackHandler != null) {
            callbackHandler.onAdvertiseNotAvailable(null);
            Log.d("rms_advertise", "callback - onAdvertiseNotAvailable");
            result = true;
        }
        return result;
    }

    public boolean callOnAdvertiseAvailable() {
        boolean result = false;
        if (callbackHandler != null) {
            callbackHandler.onAdvertiseAvailable(null);
            Log.d("rms_advertise", "callback - onAdvertiseAvailable");
            result = true;
        }
        return result;
    }

    public boolean callOnSoundCompletion() {
        boolean result = false;
        if (callbackHandler != null) {
            callbackHandler.onSoundCompletion(null);
            Log.d("rms_advertise", "callback - onSoundCompletion");
            result = true;
        }
        return result;
    }

    public boolean callOnAdvertiseCompletion() {
        boolean result = false;
        if (callbackHandler != null) {
            callbackHandler.onAdvertiseCompletion(null);
            Log.d("rms_advertise", "callback - onAdvertiseCompletion");
            result = true;
        }
        return result;
    }

    public boolean callOnStop() {
        boolean result = false;
        if (callbackHandler != null) {
            callbackHandler.onStop(null);
            Log.d("rms_advertise", "callback - onStop");
            result = true;
        }
        return result;
    }

    public boolean callOnFailure() {
        boolean result = false;
        if (callbackHandler != null) {
            callbackHandler.onFailure(null);
            Log.d("rms_advertise", "callback - onFailure");
            result = true;
        }
        return result;
    }
}

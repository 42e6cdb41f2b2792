/*
 * Receives advertisement lifecycle events from AsyncCallbackHandler, which passes null for every
 * map argument, so implementations cannot rely on its contents.
 */
package obtavik.com.rms.controller.callback;

import java.util.HashMap;

public interface IAsyncCallbackHandler {
    void onAdvertiseNotAvailable(HashMap<String, Object> map);

    void onAdvertiseAvailable(HashMap<String, Object> map);

    void onSoundCompletion(HashMap<String, Object> map);

    void onAdvertiseCompletion(HashMap<String, Object> map);

    void onStop(HashMap<String, Object> map);

    void onFailure(HashMap<String, Object> map);

}

package obtavik.com.rms.controller.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import obtavik.com.rms.R;

/**
 * Stores the listener ID in the default shared preferences, under a key read from a string
 * resource.
 */
public class SharedPreferenceManager {

    private SharedPreferences sharedPreferences;
    private Context context;

    public SharedPreferenceManager(Context _context) {
        context = _context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns true if the listener id (registered) has already be saved.
     * @return true listener id is set.
     */
    public boolean isListenerIDSet() {
        boolean result = false;
        // This checks only that the key exists, not what value it holds.
        if (sharedPreferences.contains(context.getString(R.string.SHARED_KEY_LISTENER_ID))) {
            result = true;
        }
        return result;
    }

    /**
     * Saves the listener id. Returns true if successful.
     */
    public boolean setListenerID(String _value) {
        boolean result = false;
        // Null or empty values are rejected, so this setter never stores an empty ID.
        if (_value != null && !_value.isEmpty()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // apply() updates the in-memory copy immediately and writes to disk in the background,
            // so a read right after this already sees the value.
            editor.putString(context.getString(R.string.SHARED_KEY_LISTENER_ID), _value).apply();
            result = true;
        } else {
            Log.d("rms shared listener id", "value is null or empty");
        }
        return result;
    }

    /**
     * Returns the listener id, if stored.
     */
    public String getListenerID() {
        // Returns null when no ID has been stored.
        return sharedPreferences.getString(context.getString(R.string.SHARED_KEY_LISTENER_ID), null);
    }

    /**
     * Removes the listener id from the shared preferences storage.
     */
    public void removeListenerID() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(context.getString(R.string.SHARED_KEY_LISTENER_ID)).apply();
    }
}

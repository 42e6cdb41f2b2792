/*
 * Stores a boolean and an int under two keys: the clicked-on-channel flag reads false until set,
 * and the selected-stream index reads 0 until set.
 */
package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;

/**
 * Holds the stream selection state in the @{@link SharedPreferences}
 */
public class StreamSelectionSharedPreferenceManager extends SharedPreferenceBasic {

    /**
     * Stored key; keep unchanged.
     */
    private static final String KEY_INDEX_OF_SELECTED_STREAM = "KEY_INDEX_OF_SELECTED_STREAM";
    /**
     * Each key string identifies the stored value, so renaming it leaves earlier saved values
     * unreachable.
     */
    private static final String KEY_CLICKED_ON_CHANNEL = "KEY_CLICKED_ON_CHANNEL";

    public static void putClickedOnChannel(final Context _context, final boolean _state) {
        putBoolean(_context, KEY_CLICKED_ON_CHANNEL, _state);
    }

    public static boolean getClickedOnChannel(final Context _context) {
        return getBoolean(_context, KEY_CLICKED_ON_CHANNEL, false);
    }

    // ###############################################################

    public static void putIndexOfSelectedStream(final Context _context, final int _value) {
        // No range check is done, so any int, including a negative one, is stored as given.
        putInt(_context, KEY_INDEX_OF_SELECTED_STREAM, _value);
    }

    public static int getIndexOfSelectedStream(final Context _context) {
        // A missing value reads as 0, the same as a stored 0, so callers cannot tell the two
        // apart.
        return getInt(_context, KEY_INDEX_OF_SELECTED_STREAM, 0);
    }
}

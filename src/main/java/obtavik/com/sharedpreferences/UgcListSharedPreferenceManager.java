package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;

public class UgcListSharedPreferenceManager extends SharedPreferenceBasic {

    /**
     * The stored since value is read back under this exact string.
     */
    private static final String KEY_SINCE = "KEY_SINCE_UGC_OBJECT_LIST";

    private UgcListSharedPreferenceManager() {
    }

    /**
     * Saves the since time in the @{@link SharedPreferences}
     *
     * @param _context Mandatory
     * @param _since   all stored ugc items exist since this time
     */
    public static void setSince(final Context _context, final long _since) {
        // Stored as given, with no range check. Saving 0 reads back the same as never having saved
        // a value.
        putLong(_context, KEY_SINCE, _since);
    }

    /**
     * Returns the since time from the @{@link SharedPreferences}
     *
     * @param _context Mandatory
     *
     * @return all stored ugc items exist since this time - if nothing exists, a 0 is returned
     */
    public static long getSince(Context _context) {
        // 0L is also what comes back after a 0 was explicitly saved.
        return getLong(_context, KEY_SINCE, 0L);
    }
}

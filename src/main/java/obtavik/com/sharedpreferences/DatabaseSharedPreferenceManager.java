/*
 * Remembers the database version code in a single int preference, with a private constructor
 * keeping the class static-only.
 */
package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;

public class DatabaseSharedPreferenceManager extends SharedPreferenceBasic {

    private DatabaseSharedPreferenceManager() {}

    private static final String KEY_VERSION = "KEY_DATABASE_VERSION";

    public static void saveVersion(Context _context, int versionCode) {
        putInt(_context, KEY_VERSION, versionCode);
    }

    public static int getVersion(Context _context) {
        // Returns -1 when no version has been saved, which marks that saveVersion has not run yet.
        return getInt(_context, KEY_VERSION, -1);
    }
}

/*
 * Persists one since timestamp for the container list under its own key. getSince returns 0 until
 * setSince has run, and the private constructor keeps the class static-only.
 */
package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;

public class ContainerListSharedPreferenceManager extends SharedPreferenceBasic {

    private static final String KEY_SINCE = "KEY_SINCE_CONTAINER_LIST";

    private ContainerListSharedPreferenceManager() {}

    public static void setSince (Context _context, long _timestamp) {
        putLong(_context, KEY_SINCE, _timestamp);
    }

    public static long getSince (Context _context) {
        return getLong(_context, KEY_SINCE, 0);
    }
}

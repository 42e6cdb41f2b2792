/*
 * Saves two boolean switches under separate keys; the setters overwrite the stored value and the
 * getters fall back to a caller-supplied default when nothing has been stored yet.
 */
package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;

public class SettingsSharedPreferenceManager extends SharedPreferenceBasic {

    private static final String KEY_TRACKING = "OBTAVIK_SETTING_TRACKING_ENABLED";
    private static final String KEY_REPORTS = "OBTAVIK_SETTING_CRASH_REPORTS_ENABLED";

    private SettingsSharedPreferenceManager() {
    }

    public static void setTrackingEnabled(Context _context, boolean _enabled) {
        putBoolean(_context, KEY_TRACKING, _enabled);
    }

    /**
     * The caller picks the default, so an unsaved key can read true in one call and false in
     * another; isTrackingEnabled(ctx, true) returns true until setTrackingEnabled stores a value.
     */
    public static boolean isTrackingEnabled(Context _context, boolean _default) {
        return getBoolean(_context, KEY_TRACKING, _default);
    }

    public static void setReportsEnabled(Context _context, boolean _enabled) {
        putBoolean(_context, KEY_REPORTS, _enabled);
    }

    public static boolean isReportsEnabled(Context _context, boolean _default) {
        return getBoolean(_context, KEY_REPORTS, _default);
    }
}

package de.fenranex.obtavik.shoutsprojekt;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;

/**
 * Used to store values in shared preferences.
 */
public class ShoutsSharedPreferenceManager extends SharedPreferenceBasic {

    /**
     * This string is the stored preference name; changing it loses values already saved.
     */
    private static String KEY_USER_LONG_CLICKED_ON_IMAGE = "KEY_USER_LONG_CLICKED_ON_IMAGE";

    /**
     * Save an information about if user has long clicked on image
     *
     * @param _context The current context
     * @param _state True if user has long clicked on image, False if not
     */
    public static void saveUserLongClickedOnImage(final Context _context, final boolean _state) {
        putBoolean(_context, KEY_USER_LONG_CLICKED_ON_IMAGE, _state);
    }

    /**
     * Returns if user has long clicked on image
     *
     * @param _context The current context
     * @return True if user has long clicked on image, False if not
     */
    public static boolean userLongClickedOnImage(final Context _context) {
        // Returns false when nothing has been saved yet.
        return getBoolean(_context, KEY_USER_LONG_CLICKED_ON_IMAGE, false);
    }

    // Do not instantiate this
    private ShoutsSharedPreferenceManager() {}

    /**
     * Stored preference name; changing it orphans a saved featured shout.
     */
    private static final String KEY_FEATURED_SHOUT = "KEY_FEATURED_SHOUT";

    public static void saveFeaturedShout(final Context context, final String shoutId) {
        putString(context, KEY_FEATURED_SHOUT, shoutId);
    }

    public static String getFeaturedShout(final Context context) {
        return getString(context, KEY_FEATURED_SHOUT);
    }

    public static void deleteFeaturedShout(final Context context) {
        remove(context, KEY_FEATURED_SHOUT);
    }

    /**
     * Stored preference name; changing it makes the alert count as not shown.
     */
    private static final String KEY_LONGPRESS_FAB = "KEY_LONGPRESS_FAB";

    public static void setIsAlertLongPressFabShown(final Context context, final boolean isShown) {
        putBoolean(context, KEY_LONGPRESS_FAB, isShown);
    }

    public static boolean isAlertLongPressFabShown(final Context context) {
        // Returns false until setIsAlertLongPressFabShown has stored a value.
        return getBoolean(context, KEY_LONGPRESS_FAB, false);
    }
}

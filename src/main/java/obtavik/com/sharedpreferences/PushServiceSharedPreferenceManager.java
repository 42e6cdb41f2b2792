package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;

import java.util.HashMap;
import java.util.List;

/**
 * Holds the push service states and settings in the @{@link SharedPreferences}
 */
public class PushServiceSharedPreferenceManager extends SharedPreferenceBasic {

    /**
     * Alert shown, hint shown and alert allowed are separate keys, so showing the alert never
     * records whether the user allowed it.
     */
    private static final String KEY_PUSH_SERVICE_ALERT_HAS_SHOWN = "KEY_PUSH_SERVICE_ALERT_HAS_SHOWN";
    private static final String KEY_PUSH_SERVICE_HINT_HAS_SHOWN = "KEY_PUSH_SERVICE_HINT_HAS_SHOWN";
    private static final String KEY_PUSH_SERVICE_ALERT_IS_ALLOWED = "KEY_PUSH_SERVICE_ALERT_IS_ALLOWED";
    private static final String KEY_PUSH_SERVICE_USER_TAGS = "KEY_PUSH_SERVICE_USER_TAGS";
    private static final String KEY_PUSH_SERVICE_APP_ID = "KEY_PUSH_SERVICE_APP_ID";
    private static final String KEY_PUSH_SERVICE_API_TAGS = "KEY_PUSH_SERVICE_API_TAGS";

    /**
     * The stored spelling of this key must stay as it is, or values saved before a change are no
     * longer found.
     */
    private static final String KEY_PUSH_SERVICE_USER_DEAKTIVATED_OPTIONS = "KEY_PUSH_SERVICE_USER_DEAKTIVATED_OPTIONS";

    /**
     * Constructor
     */
    private PushServiceSharedPreferenceManager() {
        //private
    }

    // #####################################

    /**
     * Sets the AlertDialog state
     *
     * @param _context    Mandatory
     * @param _hasShown Mandatory
     */
    public static void setIsAlertShown(final Context _context, final boolean _hasShown) {
        putBoolean(_context, KEY_PUSH_SERVICE_ALERT_HAS_SHOWN, _hasShown);
    }

    /**
     * Returns the AlertDialog state
     *
     * @param _context Mandatory
     *
     * @return true : Alert is already shown ; false : Alert is not shown yet (default false)
     */
    public static boolean isAlertShown(final Context _context) {
        // With nothing saved, this reads false, so the alert counts as not yet shown.
        return getBoolean(_context, KEY_PUSH_SERVICE_ALERT_HAS_SHOWN, false);
    }

    // #####################################

    /**
     * Sets the Hint state
     *
     * @param _context    Mandatory
     * @param _hasShown Mandatory
     */
    public static void setIsHintShown(final Context _context, final boolean _hasShown) {
        putBoolean(_context, KEY_PUSH_SERVICE_HINT_HAS_SHOWN, _hasShown);
    }

    /**
     * Returns the Hint state
     *
     * @param _context Mandatory
     *
     * @return true : Hint is already shown ; false : Hint is not shown yet (default false)
     */
    public static boolean isHintShown(final Context _context) {
        return getBoolean(_context, KEY_PUSH_SERVICE_HINT_HAS_SHOWN, false);
    }

    // #####################################

    /**
     * Sets the AlertDialog subscription
     *
     * @param _context    Mandatory
     * @param _isAllowed true : User has allowed ; false : User has not allowed
     */
    public static void setSubscription(final Context _context, final boolean _isAllowed) {
        // Stores only the user's answer. Whether the alert was shown is kept under its own key and
        // must be set on its own.
        putBoolean(_context, KEY_PUSH_SERVICE_ALERT_IS_ALLOWED, _isAllowed);
    }

    /**
     * Returns the AlertDialog subscription state
     *
     * @param _context Mandatory
     *
     * @return true : User has allowed ; false : User has not allowed (default false)
     */
    public static boolean getSubscription(final Context _context) {
        // Defaults to false: with no stored answer, the user counts as not having allowed it.
        return getBoolean(_context, KEY_PUSH_SERVICE_ALERT_IS_ALLOWED, false);
    }

    // #####################################

    public static void saveUserTags(final Context _context, final HashMap<String, String> _tags) {
        // The whole map is kept under one key, so pass every tag to keep, not only the changed
        // ones.
        putHashMap(_context, KEY_PUSH_SERVICE_USER_TAGS, _tags);
    }

    public static HashMap<String, String> getUserTags(final Context _context) {
        return getHashMap(_context, KEY_PUSH_SERVICE_USER_TAGS);
    }

    // #####################################

    public static void saveAppId(final Context _context, final String _id) {
        putString(_context, KEY_PUSH_SERVICE_APP_ID, _id);
    }

    public static String getAppId(final Context _context) {
        return getString(_context, KEY_PUSH_SERVICE_APP_ID);
    }

    // #####################################

    public static void saveApiTags(final Context _context, final List<String> _apiTags) {
        // User tags and API tags use different keys and types, a map and a list, and never
        // overwrite each other.
        putList(_context, KEY_PUSH_SERVICE_API_TAGS, _apiTags);
    }

    public static List<String> getApiTags(final Context _context) {
        return getList(_context, KEY_PUSH_SERVICE_API_TAGS);
    }

    // #####################################

    public static void saveUserDeaktivatedOptions(final Context _context, final boolean _state) {
        putBoolean(_context, KEY_PUSH_SERVICE_USER_DEAKTIVATED_OPTIONS, _state);
    }

    /**
     * Defaults to false: options count as active until saveUserDeaktivatedOptions stores true.
     */
    public static boolean userDeaktivatedOptions(final Context _context) {
        return getBoolean(_context, KEY_PUSH_SERVICE_USER_DEAKTIVATED_OPTIONS, false);
    }
}

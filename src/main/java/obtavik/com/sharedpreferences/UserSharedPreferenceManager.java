package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;
import obtavik.com.models.response.user.User;

/**
 * Holds the User object in the @{@link SharedPreferences}
 */
public class UserSharedPreferenceManager extends SharedPreferenceBasic {

    /**
     * The user is found under this exact string; changing it makes a saved user unreadable.
     */
    private static final String KEY_USER = "KEY_MOBILE_USER";

    /**
     * Saves a User object in the @{@link SharedPreferences}
     *
     * @param _context Mandatory
     * @param _user    Mandatory
     */
    public static void putUser(final Context _context, final User _user) {
        // Kept as one object under one key, so saving a new user replaces the previous one.
        putObject(_context, KEY_USER, _user);
    }

    /**
     * Returns the User object or 'null' from the @{@link SharedPreferences}
     *
     * @param _context Mandatory
     *
     * @return the stored User or null
     */
    public static User getUser(final Context _context) {
        return getObject(_context, KEY_USER, User.class);
    }

    /**
     * After this, getUser behaves as if no user had ever been saved.
     */
    public static void removeUser(final Context _context) {
        remove(_context, KEY_USER);
    }
}

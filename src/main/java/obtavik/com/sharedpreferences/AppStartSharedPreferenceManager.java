/*
 * Keeps app start state in preferences: whether the last start succeeded, how many starts there
 * were, whether the disclaimer was accepted, the accepted message IDs and a since timestamp. Each
 * getter supplies its own default when nothing is stored under its key.
 */
package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;

import java.util.List;

public class AppStartSharedPreferenceManager extends SharedPreferenceBasic {

    /**
     * These strings are the stored preference names, so renaming one makes earlier saved values
     * unreachable.
     */
    private static final String KEY_APP_STARTED_SUCCESSFULLY = "KEY_APP_STARTED_SUCCESSFULLY";
    private static final String KEY_APP_START_SINCE = "OBTAVIK_APPSTART_REQUEST_SINCE";
    private static final String KEY_APP_START_USER_ACCEPTED_DISCLAIMER = "OBTAVIK_USER_ACCEPTED_DISCLAIMER";
    private static final String KEY_ACCEPTED_MESSAGE_IDS = "ACCEPTED_APP_START_MESSAGE_IDS";
    private static final String KEY_NUMBER_OF_APP_START = "KEY_NUMBER_OF_APP_START";

    public static void putAppStartedSuccessfully(Context _context, boolean _appStartedSuccessfully) {
        putBoolean(_context, KEY_APP_STARTED_SUCCESSFULLY, _appStartedSuccessfully);
    }

    public static boolean getAppStartedSuccessfully(Context _context) {
        return getBoolean(_context, KEY_APP_STARTED_SUCCESSFULLY, false);
    }

    public static void putNumberOfAppStart(Context _context, int _amountOfAppStart) {
        putInt(_context, KEY_NUMBER_OF_APP_START, _amountOfAppStart);
    }

    /**
     * Increments the same counter that getNumberOfAppStart reads, through increaseInt with 0 as
     * its third argument.
     */
    public static void increaseAppStartNumber(Context _context) {
        increaseInt(_context, KEY_NUMBER_OF_APP_START, 0);
    }

    public static int getNumberOfAppStart(Context _context) {
        return getInt(_context, KEY_NUMBER_OF_APP_START, 0);
    }

    public static void putUserAcceptedDisclaimer(Context _context, boolean _userAcceptedDisclaimer) {
        putBoolean(_context, KEY_APP_START_USER_ACCEPTED_DISCLAIMER, _userAcceptedDisclaimer);
    }

    /**
     * Defaults to true, so a user with nothing stored counts as having accepted the disclaimer.
     */
    public static boolean userAcceptedDisclaimer(Context _context) {
        return getBoolean(_context, KEY_APP_START_USER_ACCEPTED_DISCLAIMER, true);
    }

    public static void putAcceptedIds(Context _context, List<String> _acceptedIds) {
        putList(_context, KEY_ACCEPTED_MESSAGE_IDS, _acceptedIds);
    }

    public static List<String> getAcceptedIds(Context _context) {
        // If reading the list throws, the key is removed and getList runs once more on the emptied
        // key; an exception from that second read is not caught here.
        try {
            return getList(_context, KEY_ACCEPTED_MESSAGE_IDS);
        } catch (Exception e) {
            // stored value is unreadable, drop it and read again
            remove(_context, KEY_ACCEPTED_MESSAGE_IDS);
            return getList(_context, KEY_ACCEPTED_MESSAGE_IDS);
        }
    }

    public static void putSince(Context _context, long _since) {
        putLong(_context, KEY_APP_START_SINCE, _since);
    }

    public static long getSince(Context _context) {
        return getLong(_context, KEY_APP_START_SINCE, 0);
    }
}

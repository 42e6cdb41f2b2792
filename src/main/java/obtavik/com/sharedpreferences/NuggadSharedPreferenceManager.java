/*
 * Keeps three values under fixed keys through the inherited preference helpers: an on/off flag, an
 * advertising id string and a nuggVars string, each with a plain setter and getter.
 */
package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;

public class NuggadSharedPreferenceManager extends SharedPreferenceBasic {

    private static final String KEY_NUGGAD_ACTIVATED = "KEY_NUGGAD_ACTIVATED";
    private static final String KEY_NUGGAD_ADVERTISING_ID = "KEY_NUGGAD_ADVERTISING_ID";
    private static final String KEY_NUGGAD_NUGGVARS = "KEY_NUGGAD_NUGGVARS";

    /**
     * Only static methods are exposed, so the private constructor blocks instances.
     */
    private NuggadSharedPreferenceManager() {
    }

    // ###########################################

    public static void setIsActive(final Context _context, final boolean _isActive) {
        putBoolean(_context, KEY_NUGGAD_ACTIVATED, _isActive);
    }

    public static boolean isActive(Context _context) {
        // Defaults to true, so the flag reads as active until setIsActive stores false.
        return getBoolean(_context, KEY_NUGGAD_ACTIVATED, true);
    }

    // ###########################################

    public static void setAdvertisingId(final Context _context, final String _advertisingId) {
        putString(_context, KEY_NUGGAD_ADVERTISING_ID, _advertisingId);
    }

    public static String getAdvertisingId(final Context _context) {
        // No default is passed here, so the value returned for an unsaved key is whatever the
        // inherited getString gives.
        return getString(_context, KEY_NUGGAD_ADVERTISING_ID);
    }

    // ###########################################

    public static void setNuggVars(final Context _context, final String _nuggVars) {
        putString(_context, KEY_NUGGAD_NUGGVARS, _nuggVars);
    }

    public static String getNuggVars(final Context _context) {
        // As with the advertising id, the result before any setNuggVars call comes from the
        // inherited helper.
        return getString(_context, KEY_NUGGAD_NUGGVARS);
    }
}

/*
 * Stores an interstitial counter as an int preference through SharedPreferenceBasic's helpers.
 * Reading before any write gives 0, and callers pass a Context on every call.
 */
package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;

public class AdvertisingSharedPreferenceManager extends SharedPreferenceBasic {

    private static final String KEY_INTERSTITIAL_COUNTER = "KEY_INTERSTITIAL_COUNTER";

    public static void putInterstitialCounter (Context _context, int _value) {
        putInt(_context, KEY_INTERSTITIAL_COUNTER, _value);
    }

    public static int getInterstitialCounter (Context _context) {
        return getInt(_context, KEY_INTERSTITIAL_COUNTER, 0);
    }
}

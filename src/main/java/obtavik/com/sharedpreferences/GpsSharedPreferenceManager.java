/*
 * Saves a latitude and a longitude through the inherited long-valued helpers, storing each double
 * as its raw 64-bit pattern and decoding that pattern on read.
 */
package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;

public class GpsSharedPreferenceManager extends SharedPreferenceBasic {

    private static final String KEY_LATITUDE = "KEY_LATITUDE";
    private static final String KEY_LONGITUDE = "KEY_LONGITUDE";

    public static void saveLocationLatitude(final Context _context, final double _latitude) {
        // The raw bit pattern round-trips every double exactly, so the getters return the same
        // value that was saved.
        putLong(_context, KEY_LATITUDE, Double.doubleToRawLongBits(_latitude));
    }

    public static void saveLocationLongitude(final Context _context, final double _longitude) {
        putLong(_context, KEY_LONGITUDE, Double.doubleToRawLongBits(_longitude));
    }

    public static double getLocationLatitude(final Context _context) {
        // An unsaved key yields 0L, whose bits decode to 0.0, so a missing location reads as
        // coordinate 0.0.
        return Double.longBitsToDouble(getLong(_context, KEY_LATITUDE, 0L));
    }

    public static double getLocationLongitude(final Context _context) {
        return Double.longBitsToDouble(getLong(_context, KEY_LONGITUDE, 0L));
    }
}

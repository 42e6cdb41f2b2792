/*
 * Keeps one list of strings under a single key; putSongs replaces the whole stored list and
 * getSongs reads it back through the inherited list helpers.
 */
package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;

import java.util.List;

public class SongLikeSharedPreferenceManager extends SharedPreferenceBasic {

    private static final String KEY_SONG_LIKE = "KEY_SONG_LIKE";

    public static List<String> getSongs(final Context _context) {
        return getList(_context, KEY_SONG_LIKE);
    }

    public static void putSongs(final Context _context, final List<String> _song) {
        putList(_context, KEY_SONG_LIKE, _song);
    }
}

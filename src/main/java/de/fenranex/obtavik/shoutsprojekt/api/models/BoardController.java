/*
 * Persists a single Board in the app's private SharedPreferences file under four fixed keys, and
 * rebuilds it on demand. set writes all four values through one editor with apply. get reads the
 * same keys back, so a get after a set returns the stored board.
 */
package de.fenranex.obtavik.shoutsprojekt.api.models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Controller that holds the configuration of the brand,
 * which means: shoutsId, brandKey, downvote and maxItems
 * rules
 */
public final class BoardController extends BaseController {
    private static final String EXTRA_BRAND_KEY = "configuration-brand-key";
    private static final String EXTRA_SHOUTS_ID = "configuration-shouts-id";
    private static final String EXTRA_DOWNVOTE_RULE = "configuration-downvote-rule";
    private static final String EXTRA_MAX_ITEMS = "configuration-max-items";

    private BoardController() {
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so a following get
     * already sees the new values.
     */
    public static void set(Context ctx, Board board) {
        SharedPreferences prefs = ctx.getSharedPreferences(PKG_NAME, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(EXTRA_BRAND_KEY, board.brandkey)
                .putString(EXTRA_SHOUTS_ID, board.shoutsId)
                .putInt(EXTRA_DOWNVOTE_RULE, board.downVoteRule)
                .putInt(EXTRA_MAX_ITEMS, board.maxItems)
                .apply();
    }

    /**
     * Before any set, this yields empty strings and 1 for both int rules.
     */
    public static Board get(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PKG_NAME, Context.MODE_PRIVATE);
        return new Board(
                prefs.getString(EXTRA_BRAND_KEY, ""),
                prefs.getString(EXTRA_SHOUTS_ID, ""),
                prefs.getInt(EXTRA_DOWNVOTE_RULE, 1),
                prefs.getInt(EXTRA_MAX_ITEMS, 1)
        );
    }
}

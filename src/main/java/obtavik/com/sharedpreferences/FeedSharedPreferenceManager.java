/*
 * Tracks liked container IDs as an integer list in preferences. Adding, removing, checking
 * membership and reading all go through SharedPreferenceBasic's integer-list helpers on the single
 * LIKED_CONTAINER_IDS_LIST key, so all four methods work on the same stored list.
 */
package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;

import java.util.List;

public class FeedSharedPreferenceManager extends SharedPreferenceBasic {

    private final static String LIKED_CONTAINER_IDS_LIST = "LIKED_CONTAINER_IDS_LIST";

    public static void addContainerLike(Context _context, int _containerId) {
        addToIntegerList(_context, LIKED_CONTAINER_IDS_LIST, _containerId);
    }

    public static void removeContainerLike(Context _context, int _containerId) {
        removeFromIntegerList(_context, LIKED_CONTAINER_IDS_LIST, _containerId);
    }

    public static boolean containsContainerLike(Context _context, int _containerId) {
        return containsInIntegerList(_context, LIKED_CONTAINER_IDS_LIST, _containerId);
    }

    /**
     * Returns the stored list as getIntegerList produces it.
     */
    public static List<Integer> getLikes(Context _context) {
        return getIntegerList(_context, LIKED_CONTAINER_IDS_LIST);
    }
}

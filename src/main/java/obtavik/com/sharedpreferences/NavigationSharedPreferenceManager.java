package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;
import obtavik.com.models.response.appstart.Navigation;

/**
 * Holds the Navigation Configuration object in the @{@link SharedPreferences}
 */
public class NavigationSharedPreferenceManager extends SharedPreferenceBasic {

    /**
     * Saved configurations are found under this exact string, so changing it leaves any existing
     * configuration unreadable.
     */
    private static final String KEY_NAVIGATION_CONFIGURATION = "OBTAVIK_APP_NAVIGATION";

    /**
     * Static access only; no instances are created.
     */
    private NavigationSharedPreferenceManager() {
    }

    /**
     * Saves a Navigation object in the @{@link SharedPreferences}
     *
     * @param _navigation The new Navigation Configuration object
     */
    public static void setNavigation(final Context _context, final Navigation _navigation) {
        // The whole Navigation object is kept under a single key, so each call replaces the
        // previous configuration.
        putObject(_context, KEY_NAVIGATION_CONFIGURATION, _navigation);
    }

    /**
     * Returns the Navigation Configuration object or 'null' from the @{@link SharedPreferences}
     *
     * @param _context Mandatory
     *
     * @return Navigation object (Nullable)
     */
    public static Navigation getNavigation(Context _context) {
        return getObject(_context, KEY_NAVIGATION_CONFIGURATION, Navigation.class);
    }
}

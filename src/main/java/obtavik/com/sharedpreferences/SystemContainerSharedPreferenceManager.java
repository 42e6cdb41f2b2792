package obtavik.com.sharedpreferences;

import android.content.Context;
import android.support.annotation.Nullable;

import obtavik.com.helper.controller.SharedPreferenceBasic;
import obtavik.com.models.response.systemContainer.SystemContainerResponse;

/**
 * Holds the SystemContainer object in the @{@link SharedPreferences}
 */
public class SystemContainerSharedPreferenceManager extends SharedPreferenceBasic {

    /**
     * The response is found under this exact string; renaming it leaves any stored response
     * unreadable.
     */
    private static final String KEY_SYSTEM_CONTAINERS = "KEY_SYSTEM_CONTAINERS";

    /**
     * Constructor
     */
    private SystemContainerSharedPreferenceManager() {
        //private
    }

    // ############################

    /**
     * Saves a SystemContainer object in the @{@link SharedPreferences}
     *
     * @param _context Mandatory
     */
    public static void saveSystemContainer(final Context _context, final SystemContainerResponse _response) {
        // The whole response is kept under one key, so each save replaces the one stored before.
        putObject(_context, KEY_SYSTEM_CONTAINERS, _response);
    }

    /**
     * Returns the SystemContainer objects or 'null' from the @{@link SharedPreferences}
     *
     * @param _context Mandatory
     *
     * @return the stored SystemContainerResponse or null
     */
    @Nullable
    public static SystemContainerResponse getSystemContainer(final Context _context) {
        // Callers must handle null, for example on first start before any response has been saved.
        return getObject(_context, KEY_SYSTEM_CONTAINERS, SystemContainerResponse.class);
    }
}

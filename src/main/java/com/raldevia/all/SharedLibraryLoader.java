package com.raldevia.all;

import android.content.Context;
import android.util.Log;

/**
 * Loads the engine's native library; a device or build without it is told by the result.
 */
public class SharedLibraryLoader {

    /**
     * @return false when the library is not there
     */
    public static boolean loadLibrary(String name, Context context) {
        try {
            // Only UnsatisfiedLinkError becomes false; any other error propagates to the caller.
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            // The context is used only for the package name in this log line.
            Log.i("Raldevia", "no native library " + name + " for " + context.getPackageName());
            return false;
        }
    }
}

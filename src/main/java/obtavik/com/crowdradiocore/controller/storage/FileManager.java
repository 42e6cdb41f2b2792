package obtavik.com.crowdradiocore.controller.storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * The app's folder on external storage, "<external storage>/<package name>", which holds the
 * smart branding files (cr_sm_br_*) that SmartBrandingBitmapLocations reads. setup creates it
 * if it is missing.
 */
public class FileManager {

    private static FileManager instance;

    private FileManager() {
    }

    /**
     * Created on the first call without locking; every later call returns that same instance.
     */
    public static FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    public void setup(Context context) {
        // For example, storage at /sdcard and package a.b give the folder /sdcard/a.b.
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName());
        // mkdirs fails without storage access; there are no branding files then
        if (!directory.isDirectory() && !directory.mkdirs()) {
            // This is only logged and setup never throws, so a later setup tries the creation
            // again.
            Log.d("ObtaVik App", "file manager: cannot create " + directory);
        }
    }
}

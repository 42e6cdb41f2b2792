/*
 * Looks up file paths of branding images kept in a folder named after the app package on external
 * storage. The first getImage call made while the map is null scans that folder for "cr_sm_br_"
 * files and records one path per image position. The map is static, so every instance shares it
 * until setSmartBrandingHashMap replaces it.
 */
package obtavik.com.crowdradiocore.Helper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static obtavik.com.crowdradiocore.Helper.SmartBrandingBitmapLocations.SmartBrandingImagePositions.ic_menu_logo;
import static obtavik.com.crowdradiocore.Helper.SmartBrandingBitmapLocations.SmartBrandingImagePositions.menu_logo;
import static obtavik.com.crowdradiocore.Helper.SmartBrandingBitmapLocations.SmartBrandingImagePositions.splashscreen;

public class SmartBrandingBitmapLocations {

    public enum SmartBrandingImagePositions{
        ic_menu_logo,
        menu_logo,
        splashscreen
    }

    /**
     * Null means the folder has not been scanned yet. After a scan the map stays non-null even if
     * nothing matched, so later calls do not rescan unless the setter puts null back.
     */
    private static HashMap<SmartBrandingImagePositions, String> smartBrandingHashMap = null;
    private Context context;

    public SmartBrandingBitmapLocations(Context context){
        this.context = context;
    }

    public static void setSmartBrandingHashMap(HashMap<SmartBrandingImagePositions, String> smartBrandingHashMap) {
        SmartBrandingBitmapLocations.smartBrandingHashMap = smartBrandingHashMap;
    }
    public String getImage(SmartBrandingImagePositions pos){
        if(smartBrandingHashMap == null) {
            smartBrandingHashMap = new HashMap<>();

            // The folder is the external storage root, then "/", then the package name.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName());

            List<File> files = getListFiles(dir);


            for(File file : files){

                // The checks run in order, so a name containing "ic_menu_logo" is taken by this
                // branch before the "menu_logo" test, which it would also match. A later file with
                // the same position replaces the earlier path.
                if(file.getName().startsWith("cr_sm_br_") && file.getName().contains(ic_menu_logo.toString())) {
                    smartBrandingHashMap.put(ic_menu_logo, file.getPath());
                    Log.d("ObtaVik App", "smart branding bitmap. found " + ic_menu_logo);
                }else if(file.getName().startsWith("cr_sm_br_") && file.getName().contains(menu_logo.toString())) {
                    smartBrandingHashMap.put(menu_logo, file.getPath());
                    Log.d("ObtaVik App", "smart branding bitmap. found " + menu_logo);
                }else if(file.getName().startsWith("cr_sm_br_") && file.getName().contains(splashscreen.toString())) {
                    // This tests the requested position, not splashscreen. When pos is
                    // splashscreen, the first splashscreen file found is kept; for any other pos
                    // not yet in the map, each splashscreen file replaces the one before.
                    if(!smartBrandingHashMap.containsKey(pos)){
                        Log.d("ObtaVik App", "smart branding bitmap. found and set " + splashscreen);
                        smartBrandingHashMap.put(splashscreen, file.getPath());
                    }
                    Log.d("ObtaVik App", "smart branding bitmap. found " + splashscreen);
                }else{
                    Log.d("ObtaVik App", "smart branding bitmap. found no match for " + file.getName());
                }
            }
        }

        // A position with no matching file yields null.
        if(smartBrandingHashMap.containsKey(pos)){
            return smartBrandingHashMap.get(pos);
        }

        return null;
    }

    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        // listFiles returns null when the folder is missing or is not a directory, and the result
        // is then an empty list.
        File[] files = parentDir.listFiles();
        if(files != null) {
            for (File file : files) {
                if (!file.isDirectory() && file.getName().startsWith("cr_sm_br_")) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }
}

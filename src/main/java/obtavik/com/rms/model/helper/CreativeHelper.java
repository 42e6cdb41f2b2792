/*
 * Reports an image when the first ad's creatives list has two or more entries, and returns false
 * when no result is stored.
 */
package obtavik.com.rms.model.helper;

import obtavik.com.rms.model.Wrapper;

public class CreativeHelper {

    public static boolean containsImage () {
        if (Wrapper.result == null ) {
            return false;
        } else {
            return Wrapper.result.vast.ad.get(0).inline.creatives.creative.size() >= 2;
        }
    }
}

/*
 * Static holder for display customizations, starting as null or 0 until set. The private
 * constructor means these values are only reached through the class.
 */
package obtavik.com.rms.model;

import android.graphics.Bitmap;

public class Customization {

    public static Bitmap backgroundImage = null;
    public static String backgroundColor = null;

    public static int progressBarColor = 0;
    public static int progressBarBackgroundColor = 0;

    public static Bitmap stopImage = null;

    private Customization() { /* MUST NOT be implemented */ }
}

/*
 * Declares a single callback that receives a Bitmap to use as a background.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.graphics.Bitmap;

interface ISetBackgroundAndAnimateClock {
    void setBackground(Bitmap _image);
}

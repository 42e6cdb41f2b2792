/*
 * Static helpers for views and the display: converting between dp and pixels, reading screen
 * metrics and size, mapping density to a label, showing toasts and a two-button dialog, tinting a
 * switch track, capturing a view as a bitmap, animating vertical scroll and giving touch highlight
 * feedback. The methods are independent of each other, except that getResolution reads its density
 * through getDisplayMetrics.
 */
package obtavik.com.crowdradiocore.Helper;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.Toast;

import obtavik.com.crowdradiocore.R;

public class viewHelper {
    /**
     * applyDimension multiplies by the display density and the cast truncates the result. For
     * example, 10dp at density 2.625 gives 26.25, returned as 26.
     */
    public static int convertDensityPixelToPixel(int densityPixel, Context context) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, densityPixel, r.getDisplayMetrics());
    }
	
	/**
	 * Rejects a null context or a negative pixel value with IllegalArgumentException. Otherwise it
	 * divides by density, so 300px at density 3.0 gives 100dp.
	 */
	public static float convertPixelToDp(Context _context, float _pixel) {

        if (_context == null || _pixel < 0) {
            throw new IllegalArgumentException("invalid arguments");
        }

        float density = _context.getResources().getDisplayMetrics().density;
        float dp = _pixel / density;
        return dp;
    }

    /**
     * Fills a fresh DisplayMetrics from the default display of the window service.
     */
    public static DisplayMetrics getDisplayMetrics(Context context){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics;
    }

    /**
     * The returned Point holds the default display's width and height in pixels.
     */
    public static Point getScreenSizeForContext(Context context){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * The thresholds sit just below 3.0 and 2.0, so exact densities land in the higher bucket.
     * Density 2.625 gives "AndroidXHDPI", and anything below 1.9 (including 1.0 and 1.5) gives
     * "AndroidHDPI".
     */
    public static String getResolution(Context _context) {
        float resolution= getDisplayMetrics(_context).density;
        return resolution >= 2.9f ? "AndroidXXHDPI" :
                resolution >= 1.9f ? "AndroidXHDPI" : "AndroidHDPI";

    }
	
	 public static void showNotificationShort (Context context, String message) {
        CharSequence text = message;
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    public static void showNotificationLong (Context context, String message) {
        CharSequence text = message;
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    /**
     * Builds, shows and returns the dialog so the caller can dismiss it later. The context must be
     * able to host a dialog window, such as an Activity.
     */
    public static AlertDialog showDialog(Context context,String title, String message, String negativeButtonText, DialogInterface.OnClickListener negativeButtonOnClickListener,
                                         String positiveButtonText, DialogInterface.OnClickListener positiveButtonOnClickListener, DialogInterface.OnCancelListener onCancelListener, boolean cancelable){

        AlertDialog dialog =  new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeButtonText, negativeButtonOnClickListener)
                .setPositiveButton(positiveButtonText, positiveButtonOnClickListener)
                .setOnCancelListener(onCancelListener)
                .setCancelable(cancelable)
                .create();
        dialog.show();

        return dialog;
    }

    public static void tintSwitch(Switch switchObject) {
        // The track tint is applied only on API 21 and above; older versions keep the default
        // track. Teal is used when checked and grey when unchecked. The color is chosen once per
        // call, so call it again after the checked state changes.
        if (Build.VERSION.SDK_INT >= 21) {
            String hex_color = switchObject.isChecked() ? "#009688" : "#aaaaaa";
            switchObject.getTrackDrawable().setColorFilter(Color.parseColor(hex_color), PorterDuff.Mode.SRC_IN);
        }
    }



    /**
     * The bitmap matches the view's current size. Bitmap.createBitmap throws
     * IllegalArgumentException for a zero width or height, for example before layout. An
     * OutOfMemoryError is caught and turned into a null return, so callers must handle null.
     */
    public static Bitmap takeScreenshot(View _view) {

        if (_view == null) {
            throw new IllegalArgumentException("view is null");
        }

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(_view.getWidth(), _view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            _view.draw(canvas);

        } catch (OutOfMemoryError _outOfMemoryError) {
            _outOfMemoryError.printStackTrace();
            bitmap = null;
        }

        return bitmap;

    }

    /**
     * With a single value, ObjectAnimator reads the start from the target's getScrollY and
     * animates setScrollY to the given position over 300 ms. The target therefore needs both of
     * those methods, as a View has.
     */
    public static void scrollVertically(Object _target, int _scrollPosition) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(_target, "scrollY", new int[]{_scrollPosition})
                .setDuration(300);
        objectAnimator.start();

    }

    /**
     * This replaces any touch listener already on the view. Down and move set the highlight color.
     * Every other action, such as up or cancel, sets the background to 0 (transparent), which also
     * discards any earlier background. Returning false lets click handling continue.
     */
    public static void setButtonFeedback(final Context _context, final View _view) {

        _view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN)
                    _view.setBackgroundColor(_context.getResources().getColor(R.color.highlight_color));
                else if(event.getAction() == MotionEvent.ACTION_MOVE)
                    _view.setBackgroundColor(_context.getResources().getColor(R.color.highlight_color));
                else
                    _view.setBackgroundColor(0);

                return false;
            }

        });

    }
}

package com.soltebex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;

import com.soltebex.service.MNGAnalyticsService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the mediation layer; those the first-party SDK has too are taken from
 * {@link com.soltebex.sdk.util.MNGUtils}.
 */
public class MNGUtils {

    public static float convertDpToPixel(float dp, Context context) {
        return com.soltebex.sdk.util.MNGUtils.convertDpToPixel(dp, context);
    }

    public static float convertPixelsToDp(float px, Context context) {
        return com.soltebex.sdk.util.MNGUtils.convertPixelsToDp(px, context);
    }

    public static boolean isClass(String className) {
        return com.soltebex.sdk.util.MNGUtils.isClass(className);
    }

    public static String getAdvertisingId(Context context) {
        return com.soltebex.sdk.util.MNGUtils.getAdvertisingId(context);
    }

    public static String getApplicationName(Context context) {
        return com.soltebex.sdk.util.MNGUtils.getApplicationName(context);
    }

    public static String buildUserAgent() {
        return com.soltebex.sdk.util.MNGUtils.buildUserAgent();
    }

    /**
     * "WIFI", "2G", "3G", "4G", "UNKNOWN", or "-" when nothing is connected.
     */
    public static String getNetworkClass(Context context) {
        return com.soltebex.sdk.util.MNGUtils.getConnectionType(context);
    }

    public static boolean isOnline(Context context) {
        return com.soltebex.sdk.util.MNGUtils.isNetworkAvailable(context);
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power manager counts as screen off.
        return powerManager != null && powerManager.isInteractive();
    }

    /**
     * Draws the view at its measured size (it is measured first when it has none yet).
     */
    public static Bitmap getBitmapFromView(View view) {
        // Measured with UNSPECIFIED, so the view takes the size it wants, regardless of any
        // parent.
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        // At least 1x1, because Bitmap.createBitmap throws for a zero width or height.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // Lays the view out at 0,0 with that size. A view already in a hierarchy keeps this layout
        // until its next layout pass.
        view.layout(0, 0, width, height);
        // ARGB_8888 takes 4 bytes a pixel: 1080x1920 is about 8 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Null for a null date.
     */
    public static String getStringTimeStamp(String pattern, Date date) {
        if (date == null) {
            return null;
        }
        // A new formatter each call, so threads share none. Locale.US keeps digits and month names
        // the same on every device.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static long getDateDifferance(Date start, Date end, TimeUnit timeUnit) {
        // convert truncates toward zero, so 90 s in MINUTES gives 1. The result is negative when
        // end is before start, and a null date throws.
        return timeUnit.convert(end.getTime() - start.getTime(), TimeUnit.MILLISECONDS);
    }

    public static boolean isMyServiceRunning() {
        // Reads a static flag, so it only knows about a service in this process.
        return MNGAnalyticsService.isRunning();
    }

    public static boolean isJSONValid(String text) {
        // Tries an object first, then an array. Failing both, or null text, gives false.
        try {
            new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            try {
                new JSONArray(text);
            } catch (JSONException | NullPointerException e2) {
                return false;
            }
        }
        return true;
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}

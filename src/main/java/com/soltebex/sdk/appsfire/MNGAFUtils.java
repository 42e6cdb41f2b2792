package com.soltebex.sdk.appsfire;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.soltebex.sdk.util.MNGAdPreferences;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGHttpUrlConnection;
import com.soltebex.sdk.util.MNGUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Helpers of the AppsFire-style formats: the bundled art, fonts and labels, sizes, the button
 * backgrounds, and the download cache of icons, screenshots and videos.
 */
public class MNGAFUtils {

    /**
     * Used as the log tag for the language-map failure.
     */
    private static final String TAG = MNGAFUtils.class.getSimpleName();

    /**
     * The labels for each language code, from the bundled appsfire/languages.json.
     */
    public static Map<String, AFLangue> mMNGLang;

    /**
     * MNGAdPreferences keys a cached video by its cleaned URL plus this suffix, and finds it only
     * under a file of that very name.
     */
    private static final String VIDEO_SUFFIX = "AF_VIDEOS_PREF";
    private static final String LANGUAGE_MAP = "appsfire/languages.json";

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static MNGAFUtils mInstance;

    public interface DownloadImageAsyncTaskListener {
        void onSuccess(String localPath);

        void onFailure(Exception e);
    }

    /**
     * Synchronized so two threads calling first still get the same instance.
     */
    public static synchronized MNGAFUtils getInstance() {
        if (mInstance == null) {
            mInstance = new MNGAFUtils();
        }
        return mInstance;
    }

    public static int convertDptoPx(int dp, Context context) {
        return (int) MNGUtils.convertDpToPixel(dp, context);
    }

    /**
     * The image at the path, sampled down by powers of two while it stays at least width x height
     * (in px; -1 means no bound); null without a path.
     */
    public static Bitmap decodeSampledBitmap(Context context, String path, int width, int height) {
        // A null path returns before BitmapFactory is touched.
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: a 4000x3000 file bounded by 1000x750 gives 2, then 4 (1000x750 still fits),
        // then stops at 8 (500 < 1000), so it decodes at 1000x750. A width or height of 0 or below
        // skips the loop and decodes at full size.
        while (width > 0 && height > 0
                && options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        // Must be reset, or the second decode would also return only bounds.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The URL as a file name: every character other than a letter, digit, '.', '-' or '_' becomes
     * '_'.
     */
    public static String getCleanedUrl(String url) {
        return url.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static View createMediaContainer(Context context, String videoUrl, int autoplay, Bitmap screenshot) {
        return new MNGMediaView(context, videoUrl, autoplay, screenshot);
    }

    /**
     * An ActivityInfo.SCREEN_ORIENTATION_* value.
     */
    public static int getScreenOrientation(Context context) {
        // Without an Activity only the configuration is known, so the answer is just landscape or
        // portrait.
        if (context instanceof Activity) {
            return MNGUtils.getScreenOrientation((Activity) context);
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Rounded background in the colour, darker while pressed.
     */
    public static Drawable makeDownloadSelector(int color, int radius) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the value drops by 20% (1.0 becomes 0.8); hue and saturation stay, so the pressed
        // shade is the same colour, darker.
        hsv[2] *= 0.8f;
        StateListDrawable selector = new StateListDrawable();
        // The pressed state goes in before the empty state set, because StateListDrawable takes
        // the first match and the empty set matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed}, rounded(Color.HSVToColor(hsv), radius));
        selector.addState(new int[]{}, rounded(color, radius));
        return selector;
    }

    /**
     * Rounded grey background, darker while pressed.
     */
    public static Drawable makeNoSelector(int radius) {
        StateListDrawable selector = new StateListDrawable();
        // Same order as in makeDownloadSelector: the pressed entry first, the catch-all last.
        selector.addState(new int[]{android.R.attr.state_pressed}, rounded(Color.GRAY, radius));
        selector.addState(new int[]{}, rounded(Color.LTGRAY, radius));
        return selector;
    }

    private static GradientDrawable rounded(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is used as given, in px; nothing converts it from dp.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public BitmapDrawable loadStaticBitmap(Context context, String name) {
        return MNGAFResourcesManager.getInstance().getBitmapByName(context, name);
    }

    public Typeface loadStaticTypeface(Context context, String name) {
        return MNGAFResourcesManager.getInstance().getTypefaceByName(context, name);
    }

    /**
     * Reads the labels of each language once: {"fr": {"downLoadNow": .., "Yes": .., "NO": ..}, ..}.
     */
    public synchronized void loadStaticLanguageMap(Context context) {
        // Loaded at most once; later calls return at once, even when the first read failed and
        // left an empty or partial map.
        if (mMNGLang != null) {
            return;
        }
        // Filled locally and published only at the end, so mMNGLang is null until the read is
        // over.
        Map<String, AFLangue> languages = new HashMap<String, AFLangue>();
        try {
            InputStream in = context.getAssets().open(LANGUAGE_MAP);
            JSONObject json = new JSONObject(MNGUtils.readStream(in));
            in.close();
            Iterator<String> codes = json.keys();
            while (codes.hasNext()) {
                String code = codes.next();
                JSONObject labels = json.getJSONObject(code);
                // A missing label falls back to its default. A code whose value is not an object
                // throws, which ends the loop and keeps only the languages read before it.
                languages.put(code, new AFLangue(labels.optString(MNGAFConstants.DOWNLOAD_YES_KEY, MNGAFConstants.YES_DEFAULT),
                        labels.optString(MNGAFConstants.DOWNLOAD_NO_KEY, MNGAFConstants.NO_DEFAULT),
                        labels.optString(MNGAFConstants.DOWNLOAD_NOW_KEY, MNGAFConstants.DOWNLOAD_DEFAULT)));
            }
        } catch (Exception e) {
            MNGDebugLog.e(TAG, "no language map: " + e.toString());
        }
        mMNGLang = languages;
    }

    public boolean isTabletDevice(Context context) {
        // LARGE and XLARGE screens count as tablets. An undefined size (0) does not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The bitmap's average colour, as hue, saturation and value.
     */
    public float[] getDominantBitmapColor(Bitmap bitmap) {
        float[] hsv = new float[3];
        // Scaling to one pixel with filtering blends the whole image into a single colour. It
        // approximates the average rather than computing it exactly.
        Color.colorToHSV(Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0), hsv);
        return hsv;
    }

    public void downloadImageAsync(Context context, String url, DownloadImageAsyncTaskListener listener) {
        download(context, url, false, listener);
    }

    public void downloadVideoAsync(Context context, String url, DownloadImageAsyncTaskListener listener) {
        download(context, url, true, listener);
    }

    /**
     * Fetches the URL into the cache directory (or finds it there) on a background thread and
     * answers on the main thread with the file's path.
     */
    private void download(final Context context, final String url, final boolean isVideo,
                          final DownloadImageAsyncTaskListener listener) {
        // Bound to the main looper, so the listener is called on the UI thread whichever thread
        // started the download.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                Exception failure = null;
                try {
                    String name = getCleanedUrl(url);
                    MNGAdPreferences preferences = new MNGAdPreferences(context);
                    // A URL already in the cache is answered from disk without any network
                    // request.
                    path = preferences.getFileUri(name, false, isVideo);
                    if (path == null) {
                        // Images are stored under the bare cleaned name. Only videos get the
                        // suffix.
                        File file = new File(context.getCacheDir(), isVideo ? name + VIDEO_SUFFIX : name);
                        HttpURLConnection connection = MNGHttpUrlConnection.getHttpUrlConnection(url);
                        try {
                            InputStream in = connection.getInputStream();
                            OutputStream out = new FileOutputStream(file);
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                            out.close();
                            in.close();
                        } finally {
                            // Disconnects even when the transfer throws.
                            connection.disconnect();
                        }
                        // The path is recorded only after the whole body is written. A failed
                        // transfer is not recorded, so the next call downloads again.
                        path = file.getAbsolutePath();
                        preferences.putFileUri(name, path, false, isVideo);
                    }
                } catch (Exception e) {
                    // Any failure, from preferences, connection or file, comes back through
                    // onFailure.
                    failure = e;
                }
                final String result = path;
                final Exception error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a listener the file is still downloaded and cached; nobody is
                        // told.
                        if (listener == null) {
                            return;
                        }
                        if (error == null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailure(error);
                        }
                    }
                });
            }
        }).start();
    }
}

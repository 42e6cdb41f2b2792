/*
 * Loads image and font resources by file name and caches them in a lazily created shared instance.
 * Each lookup checks its cache first; on a miss, openStaticResource searches the class loader and
 * then two asset folders. Bitmaps are decoded directly, or, for a .png name with no such file,
 * built from a color JPEG and a separate alpha JPEG. Fonts are copied to the app's files directory
 * and loaded from there, and loadAllTypeFaces preloads three of them on a background thread.
 * Failures are logged, return null and are not cached, so the next call tries again.
 */
package com.soltebex.sdk.appsfire;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.soltebex.sdk.util.MNGDebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class MNGAFResourcesManager {

    private static final String TAG = MNGAFResourcesManager.class.getSimpleName();

    /**
     * Created on the first getInstance call; this class never resets it.
     */
    private static MNGAFResourcesManager mInstance = null;

    /**
     * Keyed by the exact name passed in, so names differing only in case are cached separately;
     * entries are never removed.
     */
    private HashMap<String, BitmapDrawable> mBitmapsMap;
    private HashMap<String, Typeface> mTypefacesMap;

    private MNGAFResourcesManager() {
        super();

        mBitmapsMap = new HashMap<String, BitmapDrawable>();
        mTypefacesMap = new HashMap<String, Typeface>();
    }

    public static MNGAFResourcesManager getInstance() {
        if (null == mInstance) {
            mInstance = new MNGAFResourcesManager();
        }

        return mInstance;
    }


    /**
     * A cache hit returns the same BitmapDrawable object to every caller, so state one caller sets
     * on it is seen by the others.
     */
    @SuppressLint("DefaultLocale")
    public BitmapDrawable getBitmapByName(Context context, String resourceName) {
        BitmapDrawable bitmapDrawable = null;
        try {
            // lookup bitmap from cache
            bitmapDrawable = mBitmapsMap.get(resourceName);
            if (bitmapDrawable == null) {
                bitmapDrawable = loadTransientBitmapInternal(context, resourceName);
                if (bitmapDrawable != null) {
                    // add bitmap to cache
                    mBitmapsMap.put(resourceName, bitmapDrawable);
                } else {
                    MNGDebugLog.e(TAG, "ERROR, resource not found: '" + resourceName + "'");
                    bitmapDrawable = null;
                }
            }
        } catch (Exception e) {
            MNGDebugLog.e(TAG,
                    "Exception while loading resource '" + resourceName + "': " + e.toString(), e);
            bitmapDrawable = null;
        } catch (Error er) {
            MNGDebugLog.e(TAG,
                    "Error while loading resource '" + resourceName + "': " + er.toString(), er);
            bitmapDrawable = null;
        }
        return bitmapDrawable;
    }

    /**
     * Tries the exact name first; only when that is found nowhere and the name ends in .png, in
     * any case, does it fall back to the color-plus-alpha JPEG pair. Error is caught as well as
     * Exception, so an OutOfMemoryError while decoding also ends in null.
     */
    @SuppressLint("DefaultLocale")
    private BitmapDrawable loadTransientBitmapInternal(Context context, String resourceName) {
        BitmapDrawable bitmapDrawable = null;
        try {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // ARGB_8888 keeps a full alpha channel in the decoded image.
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream is = openStaticResource(context, resourceName);
            if (is != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, bitmapOptions);
                bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                bitmapDrawable.setFilterBitmap(true);
                bitmapDrawable.setAntiAlias(true);
                is.close();
            } else if (resourceName.toLowerCase().endsWith(".png")) {
                // a png may be shipped as a color jpg plus a separate alpha jpg
                InputStream alphaInputStream = openStaticResource(context, resourceName.substring(0, resourceName.length() - 4) + "_a.jpg");
                // Both sibling names drop the last four characters: adbadge.png becomes
                // adbadge_a.jpg for the mask and adbadge.jpg for the colors.
                InputStream colorInputStream = openStaticResource(context, resourceName.substring(0, resourceName.length() - 4) + ".jpg");
                // Both files must exist; if either is missing the name is reported as not found.
                if ((colorInputStream != null) && (alphaInputStream != null)) {
                    // Each row of a 4x5 color matrix computes one output channel in R, G, B, A
                    // order; only the alpha row is nonzero, with 1 under red, so output alpha
                    // equals the mask's red value and the color channels become 0.
                    float[] sRedToAlphaFloats = new float[]
                            {0, 0, 0, 0, 0,
                             0, 0, 0, 0, 0,
                             0, 0, 0, 0, 0,
                             1, 0, 0, 0, 0};
                    ColorMatrix sRedToAlphaMatrix = new ColorMatrix(sRedToAlphaFloats);
                    ColorMatrixColorFilter sRedToAlphaFilter = new ColorMatrixColorFilter(sRedToAlphaMatrix);

                    Bitmap colorBitmap = BitmapFactory.decodeStream(colorInputStream, null, bitmapOptions);

                    int w = colorBitmap.getWidth();
                    int h = colorBitmap.getHeight();

                    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bitmap);
                    // With no density on the canvas, drawBitmap copies pixels one to one instead
                    // of scaling, so the mask drawn later lines up with the colors.
                    c.setDensity(Bitmap.DENSITY_NONE);
                    c.drawBitmap(colorBitmap, 0, 0, null);

                    // Recycled right after copying, so its pixel memory is freed before the mask
                    // is decoded.
                    colorBitmap.recycle();

                    Bitmap alphaBitmap = BitmapFactory.decodeStream(alphaInputStream, null, bitmapOptions);

                    Paint grayToAlpha = new Paint();
                    grayToAlpha.setColorFilter(sRedToAlphaFilter);
                    // DST_IN keeps the color pixels already on the canvas and multiplies their
                    // alpha by the mask's alpha: mask red 255 leaves a pixel opaque, 128 about
                    // half transparent, and 0 clears it.
                    grayToAlpha.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    c.drawBitmap(alphaBitmap, 0, 0, grayToAlpha);

                    alphaBitmap.recycle();

                    bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                    bitmapDrawable.setFilterBitmap(true);
                    bitmapDrawable.setAntiAlias(true);
                    colorInputStream.close();
                } else {
                    MNGDebugLog.e(TAG, "ERROR, resource not found: '" + resourceName + "'");
                    bitmapDrawable = null;
                }
            } else {
                MNGDebugLog.e(TAG, "ERROR, resource not found: '" + resourceName + "'");
                bitmapDrawable = null;
            }
        } catch (Exception e) {
            MNGDebugLog.e(TAG,
                    "Exception while loading resource '" + resourceName + "': " + e.toString(), e);
            bitmapDrawable = null;
        } catch (Error er) {
            MNGDebugLog.d(TAG,
                    "Error while loading resource '" + resourceName + "': " + er.toString(), er);
            bitmapDrawable = null;
        }
        return bitmapDrawable;
    }

    /**
     * try to open the resource from different locations, first from the ClassLoader, then from
     * the extension assets folder and then from the appsfire folder in the assets folder.
     */
    private InputStream openStaticResource(Context context, String resourceName) {
        // Search order: class loader path, then the extension asset path, then appsfire/ under
        // assets. An exception from AssetManager.open counts as a miss and moves on; null means
        // all three missed.
        InputStream is = MNGAFUtils.class.getClassLoader().getResourceAsStream("com/soltebex/sdk/appsfire/com.soltebex.sdk.appsfire.resources/" + resourceName);
        if (is == null) {
            AssetManager mgr = context.getAssets();

            String path = "META-INF/AIR/extensions/com.appsfire.AppsfireANE/META-INF/ANE/Android-ARM/com.soltebex.sdk.appsfire.resources/" + resourceName;
            is = null;
            try {
                is = mgr.open(path);
            } catch (Exception e) {
            }

            if (is == null) {
                path = "appsfire/" + resourceName;
                is = null;
                try {
                    is = mgr.open(path);
                } catch (Exception e) {
                }
            }
        }

        return is;
    }

    /**
     * returns the cached typeface, or copies the font resource to the files dir and loads it from there.
     */
    public synchronized Typeface getTypefaceByName(Context c, String resourceName) {
        // Synchronized, so the cache check, file copy and cache insert run as one step and two
        // threads never write the same temporary font file at once.
        Typeface mTypeFace = null;
        try {
            // lookup typeface from cache
            mTypeFace = mTypefacesMap.get(resourceName);

            if (null == mTypeFace) {
                InputStream is = openStaticResource(c, resourceName);
                if (is != null) {
                    // Typeface.createFromFile needs a file on disk, so the stream, from whichever
                    // location held it, is copied in 1024-byte chunks to tmpfont_ plus the name,
                    // overwriting any earlier copy.
                    File outFile = new File(c.getFilesDir(), "tmpfont_" + resourceName);
                    FileOutputStream os = new FileOutputStream(outFile);
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = is.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                    os.flush();
                    os.close();
                    is.close();

                    mTypeFace = Typeface.createFromFile(new File(c.getFilesDir(), "tmpfont_" + resourceName));
                    // add typeface to cache
                    mTypefacesMap.put(resourceName, mTypeFace);
                } else {
                    MNGDebugLog.e(TAG, "ERROR, resource not found: '" + resourceName + "'");
                    mTypeFace = null;
                }
            }
        } catch (Exception e) {
            MNGDebugLog.e(TAG, "exception in getTypefaceByName: " + e.toString(), e);
            mTypeFace = null;
        }

        return mTypeFace;
    }

    /**
     * Returns at once; the fonts load on a new thread, and a getTypefaceByName call made meanwhile
     * may wait on the lock, then finds the font cached once it has loaded.
     */
    public void loadAllTypeFaces(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // preload the typefaces off the calling thread
                getTypefaceByName(context, MNGAFConstants.ARIAL_REGULAR);
                getTypefaceByName(context, MNGAFConstants.GAUTHAM_LIGHT);
                getTypefaceByName(context, MNGAFConstants.GAUTHAM_MEDIUM);
            }
        }).start();
    }
}

/*
 * Static image utilities. darken runs a RenderScript dim kernel and brighten draws with a lighting
 * filter, and both change the passed bitmap in place. blur works on a scaled-down copy. The rest
 * sample a pixel color, hold one shared Picasso instance, pick a contrasting view background and
 * compute a 16:9 height.
 */
package obtavik.com.crowdradiocore.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import obtavik.com.crowdradiocore.ScriptC_dim;

public class ImageHelper {

    public static Bitmap bitmap;
    public static Bitmap background;

    private static Picasso picasso;

    @Nullable
    public static Bitmap darken(@android.support.annotation.Nullable Context _context, @android.support.annotation.Nullable Bitmap _bitmap, @FloatRange(from=0.0, to=100.0) float _percentage) {
        // Percentages outside 0–100 return null rather than being clamped.
        if (_context == null || _bitmap == null || _percentage < 0 || _percentage > 100) {
            return null;
        }

        RenderScript renderScript = RenderScript.create(_context);
        final ScriptC_dim fadeScript = new ScriptC_dim(renderScript);
        // A percentage becomes a fraction for the kernel, e.g. 40 becomes 0.4.
        float dimmingValue = _percentage / 100f;
        fadeScript.set_dimmingValue(dimmingValue);
        Allocation img = Allocation.createFromBitmap(renderScript, _bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation fadeImg = Allocation.createTyped(renderScript, img.getType());
        fadeScript.forEach_dim(img, fadeImg);
        // The kernel writes into a separate allocation, then copyTo overwrites the input, so the
        // returned bitmap is the same object that was passed in, now changed.
        fadeImg.copyTo(_bitmap);

        return _bitmap;
    }

    @Nullable
    public static Bitmap brighten(@NonNull Bitmap _bitmap) {
        if (_bitmap == null) {
            return null;
        }

        try {
            // Drawing needs a mutable bitmap; for an immutable one the Canvas constructor throws,
            // the exception is printed, and the bitmap comes back unchanged.
            Canvas canvas = new Canvas(_bitmap);
            Paint p = new Paint();
            // Each RGB channel becomes channel*0x22/255 + 0xBB, so 0 maps to 187 and 255 to 221,
            // pulling every color into a narrow light band.
            ColorFilter filter = new LightingColorFilter(0xFF222222, 0x00BBBBBB);
            p.setColorFilter(filter);
            canvas.drawBitmap(_bitmap, new Matrix(), p);
        } catch (Exception _exception) {
            _exception.printStackTrace();
        }

        return _bitmap;
    }

    @Nullable
    public static Bitmap blur(@NonNull Context _context, @NonNull Bitmap _image, float _blurEffectPercentage, @FloatRange(from=0.0, to=100.0) float _scalePercentage) {
        if (_context == null || _image == null) {
            return null;
        }

        Bitmap output = null;
        // e.g. a 1000x500 image at 25 becomes 250x125; the blur runs on this smaller copy, which
        // is also the size that is returned.
        float scaleFactor = _scalePercentage / 100f;

        try {
            int width = Math.round(_image.getWidth() * scaleFactor);
            int height = Math.round(_image.getHeight() * scaleFactor);

            Bitmap inputBitmap = Bitmap.createScaledBitmap(_image, width, height,
                    false);
            // output starts as a copy of the scaled input, so if blurring throws later, the
            // unblurred scaled copy is returned; output stays null only when scaling itself fails,
            // e.g. for a width or height of 0.
            output = Bitmap.createBitmap(inputBitmap);

            RenderScript renderScript = RenderScript.create(_context);
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation tmpIn = Allocation.createFromBitmap(renderScript, inputBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(renderScript, output);

            // 100 percent gives a radius of 25, the largest the blur intrinsic accepts; 0 or
            // values above 100 give radii it rejects, which ends in the catch.
            float blurDegree = _blurEffectPercentage / 4f;
            theIntrinsic.setRadius(blurDegree);

            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(output);
        } catch (Exception _exception) {
            _exception.printStackTrace();
        }

        return output;
    }

    public static int getColorFromPixel(ImageView _imageView, int _x, int _y) {
        if (_imageView == null) {
            throw new IllegalArgumentException("imageview cannot be null");
        }

        // Coordinates are bitmap pixels, not view coordinates, and the drawable must be a
        // BitmapDrawable or the cast fails; the result is a packed ARGB color.
        int pixel = ((BitmapDrawable) _imageView.getDrawable()).getBitmap().getPixel(_x, _y);
        return pixel;
    }

    public static Picasso getUnsafePicasso(Context _context) {
        // Built lazily once, so the context passed on the first call is kept for every later call.
        if (picasso == null) {
            picasso = new Picasso.Builder(_context).downloader(new OkHttpDownloader(_context)).build();
        }

        return picasso;
    }

    public static void colorImageViewBasedOnColor(ImageView _imageView, int _color, float _alpha) {
        // Light colors (luminance above 0.5) get a black background and dark ones get white; e.g.
        // pure white, with luminance 1.0, gets black. _alpha applies to the whole view, not only
        // to the background.
        if (ColorUtils.calculateLuminance(_color) > 0.5) {
            _imageView.setBackgroundColor(Color.BLACK);
        } else {
            _imageView.setBackgroundColor(Color.WHITE);
        }
        _imageView.setAlpha(_alpha);
    }

    public static int getWidescreenHeight(@IntRange(from=1) int _width, int _baseHeight) {
        // Widths below 1 are returned unchanged, e.g. 0 gives 0.
        if (_width < 1) {
            return _width;
        }
        double multiplier = 1.777777;
        // 1.777777 approximates 16:9, so a width of 1920 gives 1080 after truncation; the result
        // is capped at _baseHeight, so with a base of 720 the answer is 720.
        int height = (int)(_width / multiplier);
        return height <= _baseHeight ? height : _baseHeight;
    }

    private ImageHelper() {}
}

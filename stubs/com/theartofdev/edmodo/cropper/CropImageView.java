/*
 * Stand-in for Android-Image-Cropper's CropImageView (not served by Maven Central): shows an image
 * and a crop window on it, in image pixels. The window starts centred, a tenth of the image in
 * from each side, and as large as fits there when an aspect ratio is fixed; the cropped image is
 * the part of the image inside it.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {
    public enum CropShape {
        RECTANGLE
    }

    private static final float INITIAL_PADDING_RATIO = 0.1f;

    private final RectF cropWindow = new RectF();
    private Bitmap bitmap;
    private int aspectRatioX;
    private int aspectRatioY;
    private CropShape cropShape = CropShape.RECTANGLE;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        resetCropWindow();
    }

    /** Loads the image off the caller's call, on the main thread, then shows it as setImageBitmap does. */
    public void setImageUriAsync(final Uri uri) {
        // The library loads the image in a background task and samples it down to fit the view;
        // this decodes the whole image at full size.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException | RuntimeException e) {
                    Log.e("CropImageView", "cannot load " + uri, e);
                }
            }
        });
    }

    /**
     * A zero or negative ratio leaves the window free here, while the library throws
     * IllegalArgumentException for it.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetCropWindow();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
    }

    /** The window's corners in image pixels: top-left, top-right, bottom-right, bottom-left, x then y. */
    public float[] getCropPoints() {
        return new float[] {
                cropWindow.left, cropWindow.top, cropWindow.right, cropWindow.top,
                cropWindow.right, cropWindow.bottom, cropWindow.left, cropWindow.bottom};
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(cropWindow.left);
        int top = Math.round(cropWindow.top);
        int width = Math.max(1, Math.min(Math.round(cropWindow.width()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(cropWindow.height()), bitmap.getHeight() - top));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private void resetCropWindow() {
        if (bitmap == null) {
            cropWindow.setEmpty();
            return;
        }
        float width = bitmap.getWidth() * (1 - 2 * INITIAL_PADDING_RATIO);
        float height = bitmap.getHeight() * (1 - 2 * INITIAL_PADDING_RATIO);
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float left = (bitmap.getWidth() - width) / 2;
        float top = (bitmap.getHeight() - height) / 2;
        cropWindow.set(left, top, left + width, top + height);
    }
}

package obtavik.com.helper.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageHelper {

	//#############################
	// HELPER
	//#############################

	/**
	 * Returns an approximate preview corresponding to the original ratio
	 *
	 * @param previewRatio smaller than the original value is more precise
	 * @param width        width of the original
	 * @param height       height of the original
	 * @return list with x/y, breite/höhe of the preview points
	 */
	@Nullable
	public static List<Integer> getPreview(@FloatRange(from = 0.1) float previewRatio, @IntRange(from = 1) int width, @IntRange(from = 1) int height) {
		// Returns [left, top, right, bottom] of a full-width crop centered vertically. Width 1000,
		// height 1000 and ratio 2 give a band 500 high, so the result is [0, 250, 1000, 750].
		if ((previewRatio <= 0) || (width <= 0) || (height <= 0)) {
			return null;
		} else {
			List<Integer> preview = new ArrayList<>();
			int teiler;

			preview.add(0);

			teiler = (int) (height - (width / previewRatio)) / 2;
			// The values are clamped to 0..height. When width / ratio exceeds the height, the
			// whole image [0, 0, width, height] is returned.
			teiler = teiler > 0 ? teiler : 0;
			preview.add(teiler);

			preview.add(width);

			teiler = (int) (height + (width / previewRatio)) / 2;
			teiler = teiler <= height ? teiler : height;
			preview.add(teiler);

			return preview;
		}
	}


	/**
	 * Returns the correspondent angle of this exifinterface
	 *
	 * @param _exifInterface the exifinterface with the angle information
	 * @return the int angle
	 */
	public static int getRotation(ExifInterface _exifInterface) {
		//check orientation
		int orientation = _exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

		//return correspondent int
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// A missing tag and the flip or transpose orientations all give 0.
			default:
				return 0;
		}
	}

	/**
	 * Rotating Bitmap with given angle
	 *
	 * @param _bitmap the rotating bitmap
	 * @param _degree value to rotate
	 * @return the rotated bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap _bitmap, int _degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(_degree);
		// Filtering is on to smooth the rotated pixels. The source bitmap is not recycled here.
		return Bitmap.createBitmap(_bitmap, 0, 0, _bitmap.getWidth(), _bitmap.getHeight(), matrix, true);
	}

	/**
	 * Scaling Bitmap to given an expected longest side length
	 *
	 * @param _bitmap      the scaling bitmap
	 * @param _longestSide expected longest side length
	 * @return the scaled bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap _bitmap, int _longestSide) {
		Matrix matrix = new Matrix();

		// A square image takes the height branch. For 4000 × 3000 with a longest side of 1000, the
		// ratio is 0.25, giving 1000 × 750.
		if (_bitmap.getWidth() > _bitmap.getHeight()) {
			//scaled image by  width
			float ratio = (float) _longestSide / _bitmap.getWidth();
			matrix.postScale(ratio, ratio);
		} else {
			//scaled image by height
			float ratio = (float) _longestSide / _bitmap.getHeight();
			matrix.postScale(ratio, ratio);
		}
		return Bitmap.createBitmap(_bitmap, 0, 0, _bitmap.getWidth(), _bitmap.getHeight(), matrix, false);
	}

	/**
	 * Returns file from Bitmap
	 *
	 * @param _context  the context
	 * @param _fileName the file's name
	 * @param _bitmap   the image
	 * @return returns jpg file copy of given bitmap or null if bitmap is null
	 */
	public static File getFileFromBitmap(Context _context, String _fileName, @Nullable Bitmap _bitmap) {
		File localFile = null;
		if (_bitmap != null) {
			// The file goes in the app cache dir, and an existing file of that name is
			// overwritten.
			localFile = new File(_context.getCacheDir(), _fileName);
			try {
				localFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			//Convert bitmap to byte array
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The image is stored as JPEG at quality 100, whatever the bitmap's source format.
			_bitmap.compress(Bitmap.CompressFormat.JPEG, 100 /*ignored for PNG*/, bos);
			byte[] bitmapdata = bos.toByteArray();

			//write the bytes in file
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(localFile);
				fos.write(bitmapdata);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return localFile;
	}

	/**
	 * Returns a bitmap based on the uri
	 *
	 * @param _context the context
	 * @param _uri     the uri
	 * @return the result bitmap
	 */
	public static Bitmap getBitmapFromUri(Context _context, Uri _uri) {
		Bitmap bitmap;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(_context.getContentResolver(), _uri);
		} catch (Exception e) {
			bitmap = null;
			e.printStackTrace();
		}
		return bitmap;
	}

	//#############################
	// CONSTRUCTOR
	//#############################

	/**
	 * No instance
	 */
	private ImageHelper() {

	}
}

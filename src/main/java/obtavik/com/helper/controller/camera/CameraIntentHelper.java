package obtavik.com.helper.controller.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import obtavik.com.helper.helper.ImageHelper;

import java.io.InputStream;
import java.util.Date;

/**
 * Takes a photo with the device's camera app. startCameraIntent starts it with request code 100;
 * the activity hands the result to onActivityResult, which reports to the callback. The photo is
 * written to a new entry of the media store, so the camera app gets a content uri.
 */
public class CameraIntentHelper {

	/**
	 * onActivityResult ignores every other request code, so this must not clash with the
	 * activity's other requests.
	 */
	private static final int REQUEST_CODE_CAMERA = 100;

	private final Activity activity;
	private final CameraIntentHelperCallback callback;
	/**
	 * Kept from startCameraIntent to the result. A new helper, for instance in a recreated
	 * activity, has no uri and reports onPhotoUriNotFound.
	 */
	private Date dateCameraIntentStarted;
	private Uri photoUri;

	public CameraIntentHelper(Activity _activity, CameraIntentHelperCallback _callback) {
		this.activity = _activity;
		this.callback = _callback;
	}

	/**
	 * Opens the camera app
	 */
	public void startCameraIntent() {
		// The photo goes to the external media store, which needs mounted storage.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			callback.onSdCardNotMounted();
			return;
		}
		try {
			// Taken once: used in the entry's title and handed back with the photo.
			dateCameraIntentStarted = new Date();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, "photo_" + dateCameraIntentStarted.getTime());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
		} catch (ActivityNotFoundException | IllegalArgumentException | UnsupportedOperationException | SecurityException _exception) {
			// Every listed failure to start ends in onCouldNotTakePhoto; the app keeps running.
			callback.logException(_exception);
			callback.onCouldNotTakePhoto();
		}
	}

	/**
	 * Reports the camera result to the callback
	 *
	 * @param _requestCode request code of the result; others than 100 are ignored
	 * @param _resultCode  result code
	 * @param _data        result data
	 */
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		if (_requestCode != REQUEST_CODE_CAMERA) {
			return;
		}
		if (_resultCode == Activity.RESULT_CANCELED) {
			// the media store entry made for the photo stays empty
			if (photoUri != null) {
				activity.getContentResolver().delete(photoUri, null, null);
			}
			callback.onCanceled();
		} else if (_resultCode != Activity.RESULT_OK) {
			callback.onCouldNotTakePhoto();
		} else if (photoUri == null) {
			callback.onPhotoUriNotFound();
		} else {
			// The rotation is read from the photo's EXIF data.
			callback.onPhotoUriFound(dateCameraIntentStarted, photoUri, getRotation(photoUri));
		}
	}

	//#############################
	// HELPER
	//#############################

	private int getRotation(Uri _uri) {
		// ExifInterface can read an InputStream only from Android 7 on; older versions report no
		// rotation.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return 0;
		}
		try (InputStream inputStream = activity.getContentResolver().openInputStream(_uri)) {
			return inputStream == null ? 0 : ImageHelper.getRotation(new ExifInterface(inputStream));
		} catch (Exception _exception) {
			callback.logException(_exception);
			return 0;
		}
	}
}

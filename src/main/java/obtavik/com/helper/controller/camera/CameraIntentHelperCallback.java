/*
 * Declares the callbacks for a camera photo flow: a found photo Uri with its start date and
 * rotation, a deletion request, failure cases, cancellation and logged exceptions.
 */
package obtavik.com.helper.controller.camera;

import android.net.Uri;

import java.util.Date;

public interface CameraIntentHelperCallback {
	
	void onPhotoUriFound(Date dateCameraIntentStarted, Uri uri, int rotateXDegrees);
	void deletePhotoWithUri(Uri uri);
	void onSdCardNotMounted();
	void onCouldNotTakePhoto();
	void onPhotoUriNotFound();
	void logException(Exception e);
	void onCanceled();
	
}

/*
 * Lets the user take a photo with the camera or pick one from the gallery, shows it, and hands it
 * to UgcCreateTextActivity inside a photo-type upload request. setup builds the view, the camera
 * helper and the request from the intent's task and type ids, then opens the source dialog. Each
 * source passes a permission check, then loads the image, scales it when a side reaches 1920 px
 * and rotates it by its EXIF orientation into image. Failures reopen the shared dialog, while
 * cancelling the dialog or refusing permissions finishes the activity.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.device.FileUtils;
import obtavik.com.helper.controller.camera.CameraIntentHelper;
import obtavik.com.helper.controller.camera.CameraIntentHelperCallback;
import obtavik.com.helper.helper.ImageHelper;
import obtavik.com.helper.helper.PermissionHelper;
import obtavik.com.models.request.UgcObjectUploadRequest;
import obtavik.com.models.response.ugc.UgcType;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class UgcCreatePhotoActivity extends UgcCreateFunctionsParentActivity {
	/**
	 * This request code tags the gallery pick so that onActivityResult can route its result.
	 */
	public final static int REQUEST_CODE_SELECT_IMAGE_FROM_GALLERY = 4570;
	private CameraIntentHelper mCameraIntentHelper;
	@BindView(R.id.activity_ugc_create_photo_imageview)
	ImageView ugcImageView;
	/**
	 * Holds the current bitmap after loading, scaling and rotation. It stays null until a photo is
	 * chosen, and in that case the use button forwards the request without a media file.
	 */
	private Bitmap image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() == null) {
			finish();
		} else {
			setup();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (requestCode) {
			// Camera results come back under code 100 and go to the camera helper, which reports
			// through the callback built in setupCameraIntentHelper.
			case 100:
				mCameraIntentHelper.onActivityResult(requestCode, resultCode, imageReturnedIntent);
				break;
			case REQUEST_CODE_SELECT_IMAGE_FROM_GALLERY:
				if (resultCode == Activity.RESULT_OK) {
					// A successful pick dismisses the source dialog, and any other result code
					// shows the dialog again so the user can choose a source anew.
					dialog.dismiss();
					convertAndScaleImage(Uri.parse(imageReturnedIntent.getData().toString()));
					try {
						// EXIF orientation is read from the resolved file path. On an IOException
						// the scaled but unrotated bitmap is kept and still shown.
						int orientation = ImageHelper.getRotation(new ExifInterface(getImagePath(imageReturnedIntent.getData())));
						image = ImageHelper.rotateBitmap(image, orientation);
					} catch (IOException _e) {
						_e.printStackTrace();
					}
					ugcImageView.setImageBitmap(image);
				} else {
					dialog.show();
				}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// This counts how many requested permissions were granted.
		int grantetResults = 0;
		for (int result : grantResults) {
			if (result == PackageManager.PERMISSION_GRANTED) {
				grantetResults++;
			}
		}
		switch (requestCode) {
			case PermissionHelper.PERMISSION_REQUEST_CODE_CAMERA:
				// Every requested permission must be granted, and an empty result array, which
				// Android returns when the request is interrupted, counts as a refusal. For
				// example, three camera-flow permissions with two granted gives 2 against 3, so
				// the activity finishes.
				if (grantResults.length > 0 && grantResults.length == grantetResults) {
					mCameraIntentHelper.startCameraIntent();
				} else {
					finish();
				}
				break;
			case PermissionHelper.PERMISSION_REQUEST_CODE_STORAGE:
				if (grantResults.length > 0 && grantResults.length == grantetResults) {
					startPhotoSelection();
				} else {
					finish();
				}
				break;
		}
	}

	@OnClick(R.id.activity_ugc_create_text_close)
	public void closeActivity() {
		finish();
	}

	@OnClick(R.id.activity_ugc_create_photo_repeat)
	public void repeatPhotoSelection() {
		showPhotoSelectDialog();
	}

	@OnClick(R.id.activity_ugc_create_photo_use)
	public void nextStepAskForTitle() {
		HashMap<String, String> values = new HashMap<>();
		// A tracking event records the photo feedback type before the screen moves on.
		values.put("Category", "feedback");
		values.put("Action", "create");
		values.put("Label", "feedbackTypePhoto");
		TrackingManager.getInstance().trackUserEventWithValues(values);

		Intent photoDoneIntent = new Intent(this, UgcCreateTextActivity.class);
		// Without an image the request is forwarded with no media file or resolution set.
		if (image != null) {
			// The resolution comes from the bitmap after scaling and rotation, so it describes the
			// file actually written.
			ugcObjectUploadRequest.setMediaFile(ImageHelper.getFileFromBitmap(this, "resized_image", image));
			ugcObjectUploadRequest.setResolutionX(image.getWidth());
			ugcObjectUploadRequest.setResolutionY(image.getHeight());
		}
		// This screen forwards the request under UGC_FINISH_MEDIA, not the
		// UGC_AUDIO_CREATE_REQUEST key the MAE screens use.
		photoDoneIntent.putExtra("UGC_FINISH_MEDIA", ugcObjectUploadRequest);
		startActivity(photoDoneIntent);
		finish();
	}

	private void setup() {
		// The order matters: the view must be bound before the camera callback draws into
		// ugcImageView, and the helper must exist before the dialog offers the camera.
		setupView();
		setupCameraIntentHelper();
		setupRequest();
		showPhotoSelectDialog();
	}

	private void setupView() {
		setContentView(R.layout.activity_ugc_create_photo);
		ButterKnife.bind(this);
		findViewById(android.R.id.content).setBackgroundColor(Color.parseColor(ConfigSharedPreferenceManager.getBranding(this).getPrimaryColor()));
	}

	private void setupCameraIntentHelper() {
		mCameraIntentHelper = new CameraIntentHelper(this, new CameraIntentHelperCallback() {
			@Override
			public void onPhotoUriFound(Date _dateCameraIntentStarted, Uri _photoUri, int _rotateXDegrees) {
				convertAndScaleImage(_photoUri);
				try {
					int orientation = ImageHelper.getRotation(new ExifInterface(getImagePath(_photoUri)));
					image = ImageHelper.rotateBitmap(image, orientation);
				} catch (IOException _e) {
					_e.printStackTrace();
				}
				ugcImageView.setImageBitmap(image);
			}

			@Override
			public void deletePhotoWithUri(Uri photoUri) {
				// Every failure or cancel reported by the camera helper reopens the source dialog
				// instead of leaving an empty screen.
				dialog.show();
			}

			@Override
			public void onSdCardNotMounted() {
				dialog.show();
			}

			@Override
			public void onCanceled() {
				dialog.show();
			}

			@Override
			public void onCouldNotTakePhoto() {
				dialog.show();
			}

			@Override
			public void onPhotoUriNotFound() {
				dialog.show();
			}

			@Override
			public void logException(Exception e) {
				dialog.show();
			}
		});
	}

	private void setupRequest() {
		// Missing ids default to 0.
		int taskId = getIntent().getIntExtra("UGC_CREATE_TASK_ID", 0);
		int typeId = getIntent().getIntExtra("UGC_CREATE_TYPE_ID", 0);
		ugcObjectUploadRequest = new UgcObjectUploadRequest(ConfigSharedPreferenceManager.getApiKey(this), taskId, typeId);
		ugcObjectUploadRequest.setUgcType(UgcType.UgcTypes.photo);
	}

	private void startPhotoSelection() {
		Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pickPhoto, REQUEST_CODE_SELECT_IMAGE_FROM_GALLERY);
	}

	private void showPhotoSelectDialog() {
		// The returned dialog is kept in the shared dialog field, so that onActivityResult and the
		// camera callbacks can later show or dismiss it.
		dialog = viewHelper.showDialog(this, getString(R.string.ugc_create_photo_select_source), "", getString(R.string.ugc_create_photo_capture_photo), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mCameraIntentHelper != null) {
					// The camera path also asks for storage access, and as with the gallery all of
					// these must already be held before the camera intent starts directly.
					String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
					if (PermissionHelper.hasPermission(UgcCreatePhotoActivity.this, permissions)) {
						mCameraIntentHelper.startCameraIntent();
					} else {
						PermissionHelper.requestPermission(UgcCreatePhotoActivity.this, permissions, PermissionHelper.PERMISSION_REQUEST_CODE_CAMERA);
					}
				}
			}
		}, getString(R.string.ugc_create_photo_select_photo), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
				if (PermissionHelper.hasPermission(UgcCreatePhotoActivity.this, permissions)) {
					startPhotoSelection();
				} else {
					PermissionHelper.requestPermission(UgcCreatePhotoActivity.this, permissions, PermissionHelper.PERMISSION_REQUEST_CODE_STORAGE);
				}
			}
		}, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog ends the activity, since there is then no photo to show.
				finish();
			}
		}, true);
	}

	// Resolves a gallery or camera content URI to its file path, falling back to the URI path
	private String getImagePath(Uri _uri) {
		String path = FileUtils.getPath(this, _uri);
		return path != null ? path : _uri.getPath();
	}

	// Loads the bitmap and scales it down if either side reaches 1920 px
	private void convertAndScaleImage(Uri _uri) {
		image = ImageHelper.getBitmapFromUri(this, _uri);
		// A 3264x2448 photo has a side of at least 1920, so it goes to scaleBitmap, while a
		// 1280x960 photo is kept as loaded. A null bitmap skips scaling.
		if (image != null && (image.getHeight() >= 1920 || image.getWidth() >= 1920)) {
			image = ImageHelper.scaleBitmap(image, 1920);
		}
	}
}

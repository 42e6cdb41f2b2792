package obtavik.com.crowdradiocore.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.view.TypefaceSpan;
import obtavik.com.helper.helper.ColorHelper;
import obtavik.com.helper.helper.PermissionHelper;
import obtavik.com.helper.helper.StatusbarHelper;
import obtavik.com.models.request.MetaUgcObject;
import obtavik.com.models.request.UgcObjectUploadRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base class for the UGC create screens. It builds the location client, styles the bars and asks
 * for fine location. Location fixes are written into ugcObjectUploadRequest, so subclasses must
 * assign that request before updates can arrive.
 */
public abstract class UgcCreateFunctionsParentActivity extends AppCompatActivity
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

  /**
   * These codes are the only values getOutputMediaFile accepts. Any other type throws.
   */
  protected static final int MEDIA_TYPE_IMAGE = 4000;
  protected static final int MEDIA_TYPE_AUDIO = 4100;
  protected static final int MEDIA_TYPE_VIDEO = 4200;
  protected static final int MEDIA_TYPE_THUMBNAIL = 4300;
  protected static final int MEDIA_TYPE_INTERVIEW = 4400;
  /**
   * The id for the decision of the user for the location services and the permission requests
   */
  protected static final int REQUEST_CHECK_SETTINGS = 9988;
  /**
   * The file path key
   */
  public static final String UGC_AUDIO_FILE_PATH = "UGC_AUDIO_FILE_PATH";
  /**
   * The type of the ugc-create activity to use. This determines which interface may be used
   */
  public static final String UGC_CREATE_TYPE_ENUM = "UGC_CREATE_TYPE_ENUM";
  /**
   * The task id of the task the audio should be created in
   */
  public static final String UGC_CREATE_TASK_ID = "UGC_CREATE_TASK_ID";
  /**
   * The type id of the ugc type these audio should be uploaded to
   */
  public static final String UGC_CREATE_TYPE_ID = "UGC_CREATE_TYPE_ID";
  /**
   * The upload-request object. This contains all necessary parameters a long the whole create
   * process
   */
  public static final String UGC_AUDIO_CREATE_REQUEST = "UGC_AUDIO_CREATE_REQUEST";
  public static final String UGC_AUDIO_PAUSED_STREAM_PLAYER = "UGC_AUDIO_PAUSED_STREAM_PLAYER";
  /**
   * The common dialog to use during the create ugc process to display the necessities user
   * interaction
   */
  protected AlertDialog dialog;
  /**
   * The google api client to control the location services
   */
  private GoogleApiClient mGoogleApiClient;
  /**
   * The created ugc object upload request. This contains all parameters for the whole create
   * activity process
   */
  protected UgcObjectUploadRequest ugcObjectUploadRequest;
  /**
   * The easiest way (may the laziest one as well) to check if it is necessary to start the stream
   * service and player again.
   */
  protected boolean pausedStreamPlayer = false;
  /**
   * Set only for MEDIA_TYPE_VIDEO. Being static, it holds the last video path built by any
   * instance.
   */
  protected static String path;

  /**
   * Builds a path under Pictures/ObtaVik, e.g. IMG_yyyyMMdd_HHmmss_resized.jpg for a resized
   * image. The file itself is not created. Two calls of the same type within one second give the
   * same name. Returns null when the directory cannot be made.
   */
  protected static File getOutputMediaFile(int type, boolean isResized) {
    // To be safe, you should check that the SDCard is mounted
    // using Environment.getExternalStorageState() before doing this.

    File mediaStorageDir =
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "ObtaVik");
    // This location works best if you want the created images to be shared
    // between applications and persist after your app has been uninstalled.

    // Create the storage directory if it does not exist
    if (!mediaStorageDir.exists()) {
      if (!mediaStorageDir.mkdirs()) {
        Log.d("ObtaVik App", "failed to create directory");
        return null;
      }
    }

    // Create a media file name
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    File mediaFile;
    String resized = "";
    if (isResized) {
      resized = "_resized";
    }
    if (type == MEDIA_TYPE_IMAGE) {
      mediaFile =
          new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + resized
              + ".jpg");
    } else if (type == MEDIA_TYPE_AUDIO) {
      mediaFile =
          new File(mediaStorageDir.getPath() + File.separator + "AUDIO_" + timeStamp + resized
              + ".mp4");
    } else if (type == MEDIA_TYPE_VIDEO) {
      path =
          mediaStorageDir.getPath() + File.separator + "VIDEO_" + timeStamp + resized
              + ".mp4";
      mediaFile = new File(path);
    } else if (type == MEDIA_TYPE_THUMBNAIL) {
      mediaFile =
          new File(mediaStorageDir.getPath() + File.separator + "THUMB_" + timeStamp + resized
              + ".jpg");
    } else if (type == MEDIA_TYPE_INTERVIEW) {
      mediaFile =
          new File(mediaStorageDir.getPath() + File.separator + "INTERVIEW_" + timeStamp + resized
              + ".mp4");
    } else {
      throw new IllegalArgumentException("This media type is not supported");
    }

    return mediaFile;
  }

  /**
   * The defined LocationRequest.
   */
  private LocationRequest mLocationRequest = LocationRequest.create();
  /**
   * The single required permission
   */
  private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The client is only built here. It connects in requestLocation, so without the permission it
    // stays disconnected.
    mGoogleApiClient =
        new GoogleApiClient.Builder(this).addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();

    SpannableString title = new SpannableString(getTitle());
    title.setSpan(
        new TypefaceSpan(this, getString(R.string.font_source_sans_regular)),
        0,
        title.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(title);
      getSupportActionBar().hide();
    }
    // The status bar uses the navigation bar tint darkened by factor 0.8.
    StatusbarHelper.setColor(getWindow(),
        ColorHelper.darken(ColorMapper.get(ColorConstants.mapNaviBarTintColor), 0.8f));

    // check for location tracking
    if (PermissionHelper.hasPermission(this, permissions)) {
      requestLocation();
    } else {
      PermissionHelper.requestPermission(this, permissions, PermissionHelper.PERMISSION_REQUEST_CODE_LOCATION);
    }
  }

  @Override
  public void onRequestPermissionsResult(int code, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(code, permissions, grantResults);
    int grantetResults = 0;
    for (int result : grantResults) {
      if (result == PackageManager.PERMISSION_GRANTED) {
        grantetResults++;
      }
    }

    switch (code) {
      case PermissionHelper.PERMISSION_REQUEST_CODE_LOCATION:
        // Every requested permission must be granted. An empty result, as when the dialog is
        // interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults.length == grantetResults) {
          requestLocation();
        }
        break;
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (PermissionHelper.hasPermission(this, permissions)) {
      mGoogleApiClient.connect();
    }
  }

  @Override protected void onPause() {
    // onResume reconnects when the permission is held, and updates start again in onConnected.
    if (mGoogleApiClient != null) {
      mGoogleApiClient.disconnect();
    }
    super.onPause();
  }

  /**
   * A small helper method to check if the app has a running stream service active. If so, stop it
   * and save the information inside a global variable
   */
  protected void checkAndPauseStreamService() {
    // Check if the app should pause the stream service
    if (MainActivity.getmService().isPlayerPlaying()) {
      // The flag travels to later screens through the UGC_AUDIO_PAUSED_STREAM_PLAYER extra, so the
      // last screen of the flow can restart the player.
      MainActivity.getmService().pausePlayer(false);
      pausedStreamPlayer = true;
    } else {
      // Otherwise take the value provided by the intent extra
      pausedStreamPlayer = getIntent().getBooleanExtra(UGC_AUDIO_PAUSED_STREAM_PLAYER, false);
    }
  }

  /**
   * A small helper method to restart the stream service. This is an easy mehtod to check the
   * {@link #pausedStreamPlayer} variable. This can be used to decide easy to start this instead of
   * checking this every single time
   */
  protected void restartStreamPlayer() {
    // Restarts only if this screen, or an earlier one in the flow, paused the player.
    if (pausedStreamPlayer) {
      MainActivity.getmService().startPlayer();
    }
  }

  /**
   * Method to check for the location services state to the defined activties location services
   * state. Make sure the just created {@link #locationListener} is invoked
   */
  protected void requestLocation() {
    // connect is asynchronous. Location updates start in onConnected, not here.
    mGoogleApiClient.connect();
    // The priority is set before the request goes into the builder, so the settings check uses
    // balanced power accuracy.
    mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    LocationSettingsRequest.Builder builder =
        new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
    PendingResult<LocationSettingsResult> result =
        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
      @Override public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
          // Only RESOLUTION_REQUIRED is acted on. The system dialog reports back with
          // REQUEST_CHECK_SETTINGS, and every other status is ignored.
          case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
            try {
              status.startResolutionForResult(UgcCreateFunctionsParentActivity.this,
                  REQUEST_CHECK_SETTINGS);
            } catch (IntentSender.SendIntentException e) {
              // Ignore the error.
            }
            break;
        }
      }
    });
  }

  /**
   * Listener to receive the location updates to update this to the object
   */
  private LocationListener locationListener = new LocationListener() {
    @Override public void onLocationChanged(Location currentLocation) {
      // An empty meta object is created when none exists yet, before the coordinates are stored.
      if (ugcObjectUploadRequest.getMetaUGCObject() == null) {
        ugcObjectUploadRequest.setMetaUGCObject(new MetaUgcObject());
      }
      ugcObjectUploadRequest.setLatitude(currentLocation.getLatitude());
      ugcObjectUploadRequest.setLongitude(currentLocation.getLongitude());
    }
  };

  @Override public void onConnected(@Nullable Bundle bundle) {
    // Either fine or coarse permission is enough to start updates, although onCreate asks only for
    // fine.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
        || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {
      LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,
          locationListener);
    }
  }

  @Override public void onConnectionSuspended(int i) {

  }

  @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

  }

}

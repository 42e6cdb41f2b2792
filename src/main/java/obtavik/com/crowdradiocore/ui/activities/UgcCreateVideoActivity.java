/*
 * Lets the user record a video with the camera app or pick one from the gallery, previews it, and
 * fills in the upload request handed over by the previous step before passing it on to the text
 * step. onCreate reads that request and the recording limit, then opens the source dialog. Each
 * dialog choice checks permissions; onRequestPermissionsResult resumes the same launch once every
 * permission is granted, or finishes otherwise. onActivityResult sends the chosen uri through
 * processVideoUri, which writes file, thumbnail, resolution and duration into the shared
 * ugcObjectUploadRequest and wires up the preview's play, pause and error handling.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Picasso;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.R2;
import obtavik.com.crowdradiocore.device.FileUtils;
import obtavik.com.helper.helper.FormatHelper;
import obtavik.com.helper.helper.PermissionHelper;
import obtavik.com.helper.helper.StatusbarHelper;
import obtavik.com.helper.helper.WindowHelper;
import obtavik.com.models.request.MetaDataFile;
import obtavik.com.models.request.UgcObjectUploadRequest;
import obtavik.com.models.response.appstart.AppConfig;
import obtavik.com.models.response.ugc.UgcType;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ugcObjectUploadRequest, pausedStreamPlayer, dialog, path and getOutputMediaFile are not declared
 * here but inherited from UgcCreateFunctionsParentActivity.
 */
public class UgcCreateVideoActivity extends UgcCreateFunctionsParentActivity {

    /**
     * Bundle key under which videoUri is saved and restored across recreation.
     */
    public static final String FILE_URI = "file_uri";
    /**
     * Tells the two onActivityResult branches apart; the capture branch reads the videoUri field
     * rather than the result intent.
     */
    public static final int REQUEST_CODE_CAPTURE_VIDEO = 4680;
    public static final int REQUEST_CODE_SELECT_VIDEO_FROM_GALLERY = 4690;

    /**
     * Built only when the intent is present; connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client;

    // region controls
    @BindView(R2.id.listview_container_icon)
    ImageView videoOverlayIcon;
    @BindView(R2.id.listview_container_length)
    TextView videoOverlayLength;
    @BindView(R2.id.partial_view_ugc_video_overlay)
    View videoOverlay;
    @BindView(R2.id.listview_container_teaser_image)
    ImageView ugcVideoTeaserImage;
    @BindView(R2.id.listview_container_play_pause)
    ImageView ugcVideoPlayPause;
    @BindView(R2.id.listview_container_length_box)
    LinearLayout linearlayoutLengthBox;
    @BindView(R2.id.activity_ugc_create_video_videoview)
    VideoView ugcVideoView;
    // endregion controls

    private DisplayMetrics metrics;
    /**
     * True only when the first frame is strictly wider than it is tall; updateLengthBox reads it
     * to choose the length box's bottom margin.
     */
    boolean videoLandscapeMode = false;
    /**
     * Target the camera app writes to via EXTRA_OUTPUT;
     * createThumbnailAndCalculateImageResolutions compares against it to tell a recording from a
     * picked video.
     */
    private Uri videoUri;
    /**
     * Sent to the camera app as EXTRA_DURATION_LIMIT, which is in seconds.
     */
    private int maxRecordingTimeInSeconds = 60;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_create_video);
        ButterKnife.bind(this);

        if (this.getIntent() == null)
            finish();
        else {
            StatusbarHelper.remove(this);
            hideNavigationBar();

            AppConfig appConfig = ConfigSharedPreferenceManager.getAppConfig(this);
            // Zero means the config sets no limit, so the 60-second default stays; a configured 30
            // would cap recordings at 30 seconds.
            if (appConfig.getDefaultUGCMediaMaxDuration() != 0) {
                maxRecordingTimeInSeconds = appConfig.getDefaultUGCMediaMaxDuration();
            }

            // The request arrives serialized, is filled in by processVideoUri and is forwarded
            // unchanged in kind by nextStepAskForTitle.
            ugcObjectUploadRequest = (UgcObjectUploadRequest) getIntent().getSerializableExtra("UGC_AUDIO_CREATE_REQUEST");
            // Defaults to false when the extra is absent; it is carried forward to the text step.
            pausedStreamPlayer = getIntent().getBooleanExtra("UGC_AUDIO_PAUSED_STREAM_PLAYER", false);

            // Only the screen width is used, to scale a landscape teaser image to full width.
            metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);

            videoOverlayIcon.setImageResource(R.drawable.ic_video);

            // The source dialog opens on every creation; nothing is shown until a video has been
            // chosen.
            showVideoSelectDialog();

            client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        }
    }

    // region Override
    @Override
    public void onResume() {
        // The navigation bar is hidden again on every resume, including the return from the camera
        // or gallery activity.
        super.onResume();
        hideNavigationBar();
    }

    private void hideNavigationBar() {
        WindowHelper.removeNavigationBarDelayed(this);
    }
    // endregion Override

    private void startVideoActivity() {
        Intent takeVideoIntent = new Intent(
                MediaStore.ACTION_VIDEO_CAPTURE);

        if (Build.VERSION.SDK_INT >= 24) {
            videoUri = FileProvider.getUriForFile(
                    this,
                    getApplicationContext()
                            .getPackageName() + ".provider", getOutputMediaFile(MEDIA_TYPE_VIDEO, false));
            takeVideoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            videoUri = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_VIDEO, false));
        }

        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxRecordingTimeInSeconds);

        // The result comes back to onActivityResult under REQUEST_CODE_CAPTURE_VIDEO.
        startActivityForResult(takeVideoIntent, REQUEST_CODE_CAPTURE_VIDEO);
    }

    /**
     * Overlay and player are hidden so no earlier preview shows behind the dialog. The dialog is
     * kept in the inherited field so onActivityResult can dismiss it on success or show it again
     * on cancel.
     */
    private void showVideoSelectDialog() {
        videoOverlay.setVisibility(View.INVISIBLE);
        ugcVideoView.setVisibility(View.INVISIBLE);

        dialog = viewHelper.showDialog(this, getString(R.string.ugc_create_video_select_source), "", getString(R.string.ugc_create_video_capture_video), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Capturing needs the camera plus storage, while picking from the gallery needs
                // only storage.
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (PermissionHelper.hasPermission(UgcCreateVideoActivity.this, permissions)) {
                    startVideoActivity();
                } else {
                    // The request code decides which launch onRequestPermissionsResult resumes
                    // after the user answers.
                    PermissionHelper.requestPermission(UgcCreateVideoActivity.this, permissions, PermissionHelper.PERMISSION_REQUEST_CODE_CAMERA);
                }
            }
        }, getString(R.string.ugc_create_video_select_video), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (PermissionHelper.hasPermission(UgcCreateVideoActivity.this, permissions)) {
                    startVideoSelection();
                } else {
                    PermissionHelper.requestPermission(UgcCreateVideoActivity.this, permissions, PermissionHelper.PERMISSION_REQUEST_CODE_STORAGE);
                }
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog leaves the screen through the same path as the back key.
                UgcCreateVideoActivity.this.onBackPressed();
            }
        }, true);
    }

    @Override
    public void onBackPressed() {
        // The stream player is restarted before the activity closes.
        restartStreamPlayer();

        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On a cancelled or failed result the dialog is shown again, so the user can pick another
        // source.
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE_VIDEO:
                if (resultCode == RESULT_OK) {
                    processVideoUri(videoUri);

                    dialog.dismiss();

                    // Must follow processVideoUri, because that call sets videoLandscapeMode,
                    // which this reads.
                    updateLengthBox();

                } else {
                    dialog.show();
                }
                break;

            case REQUEST_CODE_SELECT_VIDEO_FROM_GALLERY:
                if (resultCode == RESULT_OK) {

                    // This local shadows the field, so the field still holds the last capture
                    // target for the comparison in createThumbnailAndCalculateImageResolutions.
                    Uri videoUri = data.getData();
                    processVideoUri(videoUri);

                    dialog.dismiss();

                    updateLengthBox();

                } else {
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Positions the duration box 8 dp from the bottom for landscape video or 70 dp for portrait,
     * and 8 dp from the left. It then shows the play button, tinting its icon with the branding
     * primary colour over a black background. The cast assumes the button's background is a
     * GradientDrawable.
     */
    private void updateLengthBox() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linearlayoutLengthBox.getLayoutParams();
        params.bottomMargin = viewHelper.convertDensityPixelToPixel(videoLandscapeMode ? 8 : 70, this);
        params.leftMargin = viewHelper.convertDensityPixelToPixel(8, this);
        linearlayoutLengthBox.setLayoutParams(params);

        GradientDrawable background = (GradientDrawable) ugcVideoPlayPause.getBackground();
        background.setColor(Color.parseColor("#000000"));

        ugcVideoPlayPause.setVisibility(View.VISIBLE);
        ugcVideoPlayPause.setColorFilter(Color.parseColor(ConfigSharedPreferenceManager.getBranding(this).getPrimaryColor()), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Counts granted entries so both branches can require that every requested permission was
        // granted. For example, a camera request of three permissions with storage denied counts
        // 2, not 3, and the activity finishes.
        int grantetResults = 0;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED)
                grantetResults++;
        }

        switch (requestCode) {

            case PermissionHelper.PERMISSION_REQUEST_CODE_CAMERA: {
                // An empty result array, which Android delivers when the request is interrupted,
                // is treated as a denial.
                if (grantResults.length > 0 && grantResults.length == grantetResults) {
                    startVideoActivity();
                } else {
                    // A denial ends the screen rather than reopening the source dialog.
                    finish();
                }

                return;
            }
            case PermissionHelper.PERMISSION_REQUEST_CODE_STORAGE: {
                if (grantResults.length > 0 && grantResults.length == grantetResults) {
                    startVideoSelection();
                } else {
                    finish();
                }

                return;
            }
        }
    }

    private void startVideoSelection() {
        // Picks from the external video collection; the chosen item's uri returns in the result
        // intent's data.
        Intent pickVideo = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickVideo, REQUEST_CODE_SELECT_VIDEO_FROM_GALLERY);
    }

    /**
     * Shows the teaser overlay and builds the thumbnail first, then loads the uri into the player.
     * A touch on the playing video pauses it and returns to the overlay. Returning false leaves
     * the touch unconsumed. Completion also returns to the overlay, and the play button hides the
     * overlay and starts playback.
     */
    private void processVideoUri(Uri fileUriTemp) {
        videoOverlay.setVisibility(View.VISIBLE);
        ugcVideoView.setVisibility(View.INVISIBLE);

        File thumbnailFile = createThumbnailAndCalculateImageResolutions(fileUriTemp);

        Picasso.with(this).load(thumbnailFile).into(ugcVideoTeaserImage);

        ugcVideoView.setVideoURI(fileUriTemp);
        ugcVideoView.setVisibility(View.VISIBLE);

        ugcVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                hideNavigationBar();

                viewHelper.showNotificationShort(UgcCreateVideoActivity.this, getString(R.string.ugc_video_error_during_playback));
                ugcVideoView.setVisibility(View.INVISIBLE);
                videoOverlay.setVisibility(View.VISIBLE);

                // Returning false reports the error as not handled by this listener.
                return false;
            }
        });

        ugcVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ugcVideoView.pause();
                videoOverlay.setVisibility(View.VISIBLE);
                ugcVideoView.setVisibility(View.INVISIBLE);

                return false;
            }
        });

        ugcVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoOverlay.setVisibility(View.VISIBLE);
                ugcVideoView.setVisibility(View.INVISIBLE);
            }
        });

        ugcVideoPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoOverlay.setVisibility(View.INVISIBLE);

                ugcVideoView.setVisibility(View.VISIBLE);
                ugcVideoView.start();
            }
        });
    }

    /**
     * Fills the request from the video: media file, a JPEG of the first frame as thumbnail,
     * resolution, and duration. It also sizes the teaser image to the frame's aspect ratio. It
     * returns the thumbnail file for Picasso to display.
     */
    private File createThumbnailAndCalculateImageResolutions(Uri videoUri) {
        // A recording from Android 7 on (a FileProvider uri) keeps the path getOutputMediaFile set;
        // a picked video's path is read from its uri on every version.
        if (Build.VERSION.SDK_INT < 24 || !videoUri.equals(this.videoUri)) {
            path = FileUtils.getPath(this, videoUri);
        }

        ugcObjectUploadRequest.setUgcType(UgcType.UgcTypes.video);

        // path stays null when it cannot be resolved from the uri; then no media file is set and
        // the retriever reads the uri through the content resolver instead.
        if (path != null)
            ugcObjectUploadRequest.setMediaFile(new File(path));

        MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
        if (path != null)
            mRetriever.setDataSource(path);
        else
            mRetriever.setDataSource(this, videoUri);
        // Frame at or near time zero; its size defines the video's resolution and the teaser's
        // aspect ratio.
        Bitmap firstFrame = mRetriever.getFrameAtTime(0);

        File thumbnailFile = getOutputMediaFile(MEDIA_TYPE_THUMBNAIL, false);

        try {
            FileOutputStream fOut = new FileOutputStream(thumbnailFile);
            // JPEG at quality 85.
            firstFrame.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            fOut.close();

            // Set only when the write completed without an exception.
            ugcObjectUploadRequest.setThumbnail(new File(thumbnailFile.getPath()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ugcObjectUploadRequest.setResolutionX(firstFrame.getWidth());
        ugcObjectUploadRequest.setResolutionY(firstFrame.getHeight());

        ugcObjectUploadRequest.setMetaThumbnail(new MetaDataFile());
        // The thumbnail is the unscaled first frame, so its metadata carries the same resolution
        // as the video.
        ugcObjectUploadRequest.getMetaThumbnail().setResolutionX(firstFrame.getWidth());
        ugcObjectUploadRequest.getMetaThumbnail().setResolutionY(firstFrame.getHeight());

        MediaPlayer mp = MediaPlayer.create(this, videoUri);
        int durationInMsec = mp.getDuration();
        mp.release();

        // An existing meta object, such as one from an earlier pick via repeatVideoSelection, is
        // reused and only its duration is overwritten.
        if (ugcObjectUploadRequest.getMetaMediaFile() == null)
            ugcObjectUploadRequest.setMetaMediaFile(new MetaDataFile());

        ugcObjectUploadRequest.getMetaMediaFile().setDuration(durationInMsec);
        videoOverlayLength.setText(FormatHelper.getDuration(durationInMsec));

        videoLandscapeMode = firstFrame.getWidth() > firstFrame.getHeight();

        // A square frame is not landscape for the margin, but takes this full-width branch because
        // the test is >=.
        if (firstFrame.getWidth() >= firstFrame.getHeight()) {
            // Example: a screen 1080 px wide and a 1920x1080 frame give scale 0.5625 and a
            // 1080x607 teaser (607.5 truncated).
            float imageWidthScale = (float) metrics.widthPixels / firstFrame.getWidth();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(((int) (firstFrame.getWidth() * imageWidthScale)), ((int) (firstFrame.getHeight() * imageWidthScale)));
            ugcVideoTeaserImage.setLayoutParams(layoutParams);

        } else {
            // Portrait frames are scaled to the player's measured height. For example, a height of
            // 1600 and a 720x1280 frame give scale 1.25, so the teaser is 900 px wide and fills
            // the parent's height.
            float imageHeightScale = (float) ugcVideoView.getMeasuredHeight() / firstFrame.getHeight();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(((int) (firstFrame.getWidth() * imageHeightScale)), LinearLayout.LayoutParams.MATCH_PARENT);
            ugcVideoTeaserImage.setLayoutParams(layoutParams);
        }

        return thumbnailFile;
    }

    @OnClick(R2.id.activity_ugc_create_video_repeat)
    public void repeatVideoSelection() {
        showVideoSelectDialog();
    }

    @OnClick(R2.id.activity_ugc_create_video_use)
    public void nextStepAskForTitle() {
        // Hands the request on under "UGC_FINISH_MEDIA", with whether the radio was paused, and
        // finishes, so going back from the text step does not return here.
        Intent videoDoneIntent = new Intent(this, UgcCreateTextActivity.class);
        videoDoneIntent.putExtra("UGC_FINISH_MEDIA", ugcObjectUploadRequest);
        videoDoneIntent.putExtra(UGC_AUDIO_PAUSED_STREAM_PLAYER, pausedStreamPlayer);
        startActivity(videoDoneIntent);

        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a capture result delivered after the activity was recreated still finds
        // the file the camera wrote.
        outState.putParcelable(FILE_URI, videoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        videoUri = savedInstanceState.getParcelable(FILE_URI);
    }


    /**
     * Builds the App Indexing action for this screen.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("UgcCreateVideo Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        // A completed view action on the thing built above.
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client connects before indexing starts; onStop undoes these steps in reverse order.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}

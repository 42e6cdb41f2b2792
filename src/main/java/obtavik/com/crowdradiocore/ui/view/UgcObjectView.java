/*
 * Builds the row for one user-generated content item on a container detail screen and shows it as
 * text, photo, video or audio according to the item's type. createViewForUgcObject inflates and
 * binds the layout, works out a scale factor for media height, hands off to the matching
 * handle…Container method, then sets the text, time, author and role badge before appending the
 * row to the parent. Audio rows share a static MediaPlayer and a static stop callback across all
 * instances, so starting one row first stops whichever row currently owns playback. Starting audio
 * pauses the app's stream service player if it is playing and resumes it on stop, and the activity
 * is told which media URL is playing so a rebuilt row can come back in its playing state.
 */
package obtavik.com.crowdradiocore.ui.view;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import obtavik.com.crowdradiocore.Helper.ContainerHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.activities.ContainerActivity;
import obtavik.com.crowdradiocore.ui.activities.FullScreenImageActivity;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.crowdradiocore.ui.custom.AudioScrobblerView;
import obtavik.com.crowdradiocore.ui.custom.CACircleImageView;
import obtavik.com.crowdradiocore.ui.custom.CAMediaControls;
import obtavik.com.crowdradiocore.ui.custom.UgcAudioScrobblerView;
import obtavik.com.crowdradiocore.ui.view.container.ContainerVideoView;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.FormatHelper;
import obtavik.com.models.response.containerList.Container;
import obtavik.com.models.response.ugc.UgcObject;
import obtavik.com.models.response.ugc.UgcType;
import obtavik.com.models.response.user.User;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import java.util.HashMap;

/**
 * Construct, then call createViewForUgcObject before anything else: the bound view fields stay
 * null until ButterKnife.bind runs there.
 */
public class UgcObjectView {
    // view elements
    @BindView(R.id.view_ugc_audio) View audioContainer;
    @BindView(R.id.ugc_audio_scrobbler) UgcAudioScrobblerView audioScrobbler;
    @BindView(R.id.view_ugc_common_text) TextView text;
    @BindView(R.id.view_ugc_common_time) TextView time;
    @BindView(R.id.view_ugc_common_user) TextView user;
    @BindView(R.id.view_ugc_photo) ImageView photoContainer;
    @BindView(R.id.view_ugc_video) View videoContainer;
    @BindView(R.id.listview_container_teaser_image) ImageView videoTeaserImage;
    @BindView(R.id.partial_view_ugc_video_video) VideoView video;
    /**
     * Its width shows elapsed audio time; the per-second tick and the scrobbler callback replace
     * its layout params with a new pixel width.
     */
    @BindView(R.id.listview_container_progress_view) View elapsedTimeProgressBar;
    @BindView(R.id.imageview_userimage) CACircleImageView imageViewUserImage;
    @BindView(R.id.imageview_userrole) ImageView imageViewUserRole;
    @BindView(R.id.ugc_audio_upper) LinearLayout containerAudioUpper;
    @BindView(R.id.listview_container_view_playing) View viewPlaying;
    @BindView(R.id.partial_view_ugc_video_overlay) View videoOverlay;
    @BindView(R.id.mediaControls) CAMediaControls caMediaControls;
    @BindView(R.id.listview_container_view_paused) LinearLayout viewPaused;
    /**
     * Its measured width stands for the whole audio duration, so progress in pixels is computed as
     * a fraction of it.
     */
    @BindView(R.id.listview_container_progress_container) View elapsedTimeProgressContainer;

    // containing view
    private LinearLayout view;
    // objects
    private UgcObject ugcObject;
    private Container container;

    /**
     * Supplies the screen width for the media scale factor and the density used to turn dp margins
     * into pixels.
     */
    private DisplayMetrics metrics;
    /**
     * Set from the scrobbler callback; while true, the per-second tick keeps counting time but
     * does not redraw the progress bar, so it does not fight the user's drag.
     */
    private boolean isDragging = false;
    /**
     * Counted up in 1000 ms steps by the tick, set to the seek target when a drag ends, and reset
     * to 0 by the tick once playback has stopped.
     */
    private int elapsedMiliSeconds = 0;

    /**
     * Play, pause and end events are sent to tracking only while this is false.
     */
    private boolean isOwnContent = false;

    private ContainerActivity activity;
    /**
     * One player for all rows. startPlaying stops and releases any previous player before creating
     * a new one, and the scrobbler seeks this same instance.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Holds the stop action of the row that currently owns audio. startPlaying runs it so the
     * previous row resets its UI, and a row clears it only when it holds that row's own action.
     */
    private static Runnable stopActiveAudio;
    /**
     * Tied to the looper of the thread that constructs this object; the progress tick is posted
     * here.
     */
    private final Handler handler = new Handler();

    /**
     * Only stores its inputs; no views exist until createViewForUgcObject inflates and binds them.
     */
    public UgcObjectView(ContainerActivity activity, Container container, UgcObject ugcObject ) {
        this.activity = activity;
        this.container = container;
        this.ugcObject = ugcObject;
        this.metrics = viewHelper.getDisplayMetrics(activity);
    }

    /**
     * Bound by ButterKnife to the photo view, so tapping the photo opens the full-screen screen
     * with the media URL as the IMAGE_URL extra.
     */
    @OnClick(R.id.view_ugc_photo)
    public void showImageInFullScreen(){
        Intent intent = new Intent(activity, FullScreenImageActivity.class);
        intent.putExtra("IMAGE_URL", this.ugcObject.getMediaFile().getUrl());
        activity.startActivity(intent);
    }
    /**
     * Inflates without attaching (attachToRoot false), so the LinearLayout parent supplies layout
     * params that setCommonUgcPropertyViews can change before addView adds the row.
     */
    public void createViewForUgcObject(LinearLayout ugcObjectsRootView, String mediaCurrentlyPlaying) {
        view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_ugc_text_box, ugcObjectsRootView, false);
        ButterKnife.bind(this,view);

        int elevationDimen = viewHelper.convertDensityPixelToPixel(2,activity);
       // Stays 1 for items without a media file, which are expected to be text.
       float imageWidthScale = 1;
        if (ugcObject.getMediaFile() != null) {
            // Roles 50 and 100 get 20 dp of side space and everyone else 70 dp. Example: 1080 px
            // width, density 3, role 0 gives 1080 − 210 = 870 px; a 1920 px wide file gives a
            // scale of 0.453, so a 1080 px tall file is shown about 489 px high.
            int sidePadding = ugcObject.getUserRole() == 50 || ugcObject.getUserRole() == 100 ? 20 : 70;
            float resX = this.metrics.widthPixels - this.metrics.density * sidePadding;
            imageWidthScale = (resX / (float) ugcObject.getMediaFile().getResolutionX());
        }

        view.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailFeedbackBoxInsetBgColor));
        elapsedTimeProgressBar.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioBgColor));

        // Enum valueOf throws IllegalArgumentException for a name that is not a constant, so the
        // default branch is reached only by a constant other than these four.
        switch (UgcType.UgcTypes.valueOf(ugcObject.getType().getName().toString())) {
            case text:
                photoContainer.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                audioContainer.setVisibility(View.GONE);
                break;
            case photo:
                photoContainer.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                audioContainer.setVisibility(View.GONE);
                handlePhotoContainer(imageWidthScale);
                break;
            case video:
                photoContainer.setVisibility(View.GONE);
                audioContainer.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                handleVideoContainer(imageWidthScale);
                break;
            case audio:
                audioContainer.setVisibility(View.VISIBLE);
                photoContainer.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                handleAudioContainer(elevationDimen,mediaCurrentlyPlaying);
                break;
            default:
                photoContainer.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                audioContainer.setVisibility(View.GONE);
                Log.e("ObtaVik App", "unclassified ugc type found");
                // Returns early, so an unknown type is never added to the parent and its common
                // fields are never filled in.
                return;
        }
        setCommonUgcPropertyViews(this.metrics.density);

        // Comes last so the margins set by setCommonUgcPropertyViews are already in the params
        // when the row is attached.
        ugcObjectsRootView.addView(view);
    }

    public void setCommonUgcPropertyViews(float density) {
        // Text items show their body text; media items show their title in the same view.
        if (ugcObject.getType().getName().toString().equals(UgcType.UgcTypes.text.toString())) {
            text.setText(ugcObject.getText());
        } else {
            text.setText(ugcObject.getTitle());
        }
        // Falls back to an empty string when no date string can be made, so the time view is blank
        // rather than showing layout text.
        String timeString = ContainerHelper.getDate(activity,ugcObject.getCreated(), false);
        if (timeString != null) {
            this.time.setText(timeString);
        } else {
           this.time.setText("");
        }

        // Counts as the current user only when both account IDs are non-empty and equal; a missing
        // stored user or a missing ID leaves it false.
        boolean isCurrentUser = false;
        User userModel = UserSharedPreferenceManager.getUser(activity);
        if (userModel != null && Check.notEmpty(userModel.getAccountID()) && Check.notEmpty(ugcObject.getUserId())) {
            isCurrentUser = ugcObject.getUserId().equals(userModel.getAccountID());
        }
        // Roles 50 and 100 get a badge and 10 dp vertical margins. Any other role gets no badge,
        // and only the current user's own rows are also indented 50 dp from the left. Example:
        // density 2 gives a 100 px left margin and 20 px top and bottom.
        switch (ugcObject.getUserRole()) {
            case 50:
                setUserRole(R.drawable.ic_profile_moderator);
                loadUserImage(ugcObject,R.drawable.avatar_placeholder_small);
                LinearLayout.LayoutParams layoutViewParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutViewParams.setMargins(0, (int)(10*density), 0, (int)(10*density));
                break;
            case 100:
                setUserRole(R.drawable.ic_profile_creator);
                loadUserImage(ugcObject,R.drawable.ic_launcher);
                layoutViewParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutViewParams.setMargins(0, (int)(10*density), 0, (int)(10*density));
                break;
            default:
                setUserRole(0);
                loadUserImage(ugcObject,R.drawable.avatar_placeholder_small);
                if (isCurrentUser) {
                    layoutViewParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutViewParams.setMargins((int)(50*density), (int)(10*density), 0, (int)(10*density));
                }
        }
        // The viewer's own rows show a localized label instead of their username.
        user.setText(isCurrentUser ? activity.getString(R.string.ugc_content_yours):ugcObject.getUsername());
        text.setTextColor(ColorMapper.get(ColorConstants.mapDetailTextColor));
        user.setTextColor(ColorMapper.get(ColorConstants.mapDetailTextColor));
        time.setTextColor(ColorMapper.get(ColorConstants.mapDetailTextColor));
    }

    /**
     * A drawable ID of 0 means no role, which hides the badge instead of loading an image.
     */
    private void setUserRole(int drawableId) {
        if (drawableId == 0) {
            imageViewUserRole.setVisibility(View.GONE);
        } else {
            imageViewUserRole.setVisibility(View.VISIBLE);
            Picasso.with(activity).load(drawableId).into(imageViewUserRole);
        }
    }

    /**
     * Uses the 320 version of the author's image when there is one, otherwise the placeholder
     * given for the role.
     */
    private void loadUserImage(UgcObject ugcObject, int defaultImage) {
        if (ugcObject.getUserImage() != null) {
            imageViewUserImage.setImage(ugcObject.getUserImage().getImageObj().getVersion320());
        } else {
            imageViewUserImage.setImage(defaultImage);
        }
    }

    /**
     * Sizes the teaser with the same scale as photos and styles the play button. Tapping it tells
     * the activity the URL, hides the overlay, starts the VideoView and wires the media controls;
     * completion or an error puts the overlay back and clears the activity's playing URL.
     */
    public void handleVideoContainer(float imageWidthScale) {
        ContainerVideoView.updateVideoOverlay(activity, videoContainer, ugcObject.getMediaFile().getDuration(), false);
        View lengthBox = videoContainer.findViewById(R.id.listview_container_length_box);
        lengthBox.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailMetaboxBgColor));

        // The teaser height is resolutionY × scale, so the frame keeps the video's aspect ratio
        // across the width it is given.
        FrameLayout.LayoutParams videoTeaserlayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (ugcObject.getMediaFile().getResolutionY() * imageWidthScale));
        videoTeaserImage.setLayoutParams(videoTeaserlayoutParams);

        if (ugcObject.getThumbnail() != null) {
            Picasso.with(activity)
                    .load(ugcObject.getThumbnail().getUrl()).fit()
                    .into(videoTeaserImage);
        }

        ImageView playButton = (ImageView) videoContainer.findViewById(R.id.listview_container_play_pause);
        // The cast needs the play button's background in the layout to be a GradientDrawable
        // shape; setColor then tints that shape.
        GradientDrawable shape = (GradientDrawable) playButton.getBackground();
        shape.setColor(ColorMapper.get(ColorConstants.mapDetailFeedbackButtonVideoBgColor));
        playButton.setColorFilter(ColorMapper.get(ColorConstants.mapDetailFeedbackButtonVideoIconColor), PorterDuff.Mode.MULTIPLY);

        playButton.setVisibility(View.VISIBLE);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.setMediaCurrentlyPlaying(false, ugcObject.getMediaFile().getUrl());
                Uri uri = Uri.parse(ugcObject.getMediaFile().getUrl());

                // INVISIBLE rather than GONE keeps the overlay's space so the frame does not
                // change size while the video runs.
                videoOverlay.setVisibility(View.INVISIBLE);
                video.setVideoURI(uri);
                video.setVisibility(View.VISIBLE);
                if (!isOwnContent) {
                    HashMap<String, String> trackingValues = new HashMap<>();
                    trackingValues.put("Category", "feedback");
                    trackingValues.put("Action", "playVideo");
                    trackingValues.put("Label", ugcObject.getMediaFile().getUrl());
                    TrackingManager.getInstance().trackUserEventWithValues(trackingValues);
                }

                video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        video.setVisibility(View.GONE);
                        videoOverlay.setVisibility(View.VISIBLE);
                        activity.setMediaCurrentlyPlaying(false, null);
                    }
                });

                video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        video.setVisibility(View.GONE);
                        videoOverlay.setVisibility(View.VISIBLE);
                        activity.setMediaCurrentlyPlaying(false, null);
                        return false;
                    }
                });

                // Registered only after the first play tap; a later tap on the container brings
                // the controls back only while the video is playing.
                videoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (video.isPlaying()) {
                            caMediaControls.setVisibility(true);
                        }
                    }
                });

                video.start();
                // Attaches the controls after start so they act on the video that is already
                // playing.
                caMediaControls.setVideo(video);
            }
        });

    }

    public void handlePhotoContainer(float imageWidthScale) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ugcObject.getMediaFile().getResolutionY() * imageWidthScale));
        photoContainer.setLayoutParams(layoutParams);

        Picasso.with(activity)
                .load(ugcObject.getMediaFile().getUrl()).fit()
                .into(photoContainer);
    }

    /**
     * Styles the audio row, sets the duration label, links the scrobbler to the progress bar,
     * restores the playing look if this URL is already playing, and installs the play/pause
     * listener that owns this row's playback state.
     */
    public void handleAudioContainer(int elevationDimen, String mediaCurrentlyPlaying) {

        ImageView playButton = (ImageView) audioContainer.findViewById(R.id.listview_container_play_pause);

        ImageView icon = (ImageView) audioContainer.findViewById(R.id.listview_container_icon);

        TextView length = (TextView) audioContainer.findViewById(R.id.listview_container_length);
        containerAudioUpper.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioBgColor));

        GradientDrawable shape = (GradientDrawable) playButton.getBackground();
        shape.setColor(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioPlayButtonBgColor));

        playButton.setColorFilter(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioPlayButtonIconColor), PorterDuff.Mode.MULTIPLY);

        // The hour or minute suffix depends on how many colon-separated parts the formatted
        // duration has: "1:02:03" has three parts and gets the hour suffix, "04:10" has two and
        // gets the minute suffix.
        String formatted = FormatHelper.getDuration(ugcObject.getMediaFile().getDuration());
        String[] array = formatted.split(":");
        length.setText(String.format("%s %s",formatted, array.length > 2 ? activity.getString(R.string.timeformat_suffix_hour) : activity.getString(R.string.timeformat_suffix_min)));
        length.setTextColor(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioFontColor));

        icon.setColorFilter(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioIconColor), PorterDuff.Mode.MULTIPLY);

        // The listener is never removed, so the scrobbler's width is refreshed on every layout
        // pass, including after rotation or resize.
        ViewTreeObserver vto = elapsedTimeProgressContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout () {
                int progressContainerWidth = elapsedTimeProgressContainer.getWidth();
                audioScrobbler.setViewWidth(progressContainerWidth);
            }
        });

        elapsedTimeProgressContainer.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioBgColor));
        elapsedTimeProgressBar.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioProgressColor));

        audioScrobbler.setTextColor(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioProgressMarkerFontColor));
        audioScrobbler.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioProgressMarkerBgColor));

        audioScrobbler.setTouchCallback(new AudioScrobblerView.AudioScrobblerInterface() {
            @Override
            public void updateProgressView(LinearLayout.LayoutParams layoutParams) {
                elapsedTimeProgressBar.setLayoutParams(layoutParams);
            }

            @Override
            public void isDragging(boolean isLocked, boolean isDragging, int progress) {

                UgcObjectView.this.isDragging = isDragging;
                if (!UgcObjectView.this.isDragging && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                    elapsedMiliSeconds = progress;
                }
            }
        });

        // A row rebuilt while its URL is playing shows the playing state at once instead of a
        // stopped one.
        if (mediaCurrentlyPlaying != null && mediaCurrentlyPlaying.contentEquals(ugcObject.getMediaFile().getUrl())) {
            // if the media player is playing this audio, update the view
            updateViewToPlaying((int) ugcObject.getMediaFile().getDuration());
            playButton.setImageResource(R.drawable.ic_pause_button);
            playButton.setColorFilter(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioPlayButtonIconColor), PorterDuff.Mode.MULTIPLY);
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            // Starts out true for a row rebuilt over playing audio, so its first tap stops
            // playback instead of starting it again.
            boolean isPlaying = mediaCurrentlyPlaying != null && mediaCurrentlyPlaying.contentEquals(ugcObject.getMediaFile().getUrl());
            // True only when startPlaying paused the stream service, so stopPlaying resumes the
            // stream only in that case.
            boolean pausedStreamPlayer;
            int durationInMilis = (int) ugcObject.getMediaFile().getDuration();
            Uri uri = Uri.parse(ugcObject.getMediaFile().getUrl());
            // Stops this row when another row starts. A row rebuilt while its audio plays takes
            // over from the row it replaces.
            Runnable stopThisRow = new Runnable() {
                @Override
                public void run() {
                    stopPlaying();
                }
            };

            {
                if (isPlaying) {
                    stopActiveAudio = stopThisRow;
                }
            }

            // Each tick adds 1000 ms and sets the bar width to containerWidth / duration ×
            // elapsed, rounded. Example: a 600 px container, a 120000 ms duration and 30000 ms
            // elapsed give 0.005 × 30000 = 150 px.
            public Runnable updateUiEverySecond() {
                return new Runnable() {
                    @Override
                    public void run() {
                        if (!isPlaying) {
                            elapsedMiliSeconds = 0;
                        } else {
                            elapsedMiliSeconds = (elapsedMiliSeconds + 1000);
                            if (!isDragging) {
                                int progressContainerWidth = elapsedTimeProgressContainer.getWidth();
                                float persistedValue = ((float) progressContainerWidth / durationInMilis) * elapsedMiliSeconds;

                                persistedValue = Math.round(persistedValue);

                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) persistedValue, LinearLayout.LayoutParams.MATCH_PARENT);
                                elapsedTimeProgressBar.setLayoutParams(layoutParams);
                                audioScrobbler.updateProgress(activity, elapsedMiliSeconds, (int) persistedValue);
                            }

                            // Posts itself again only while playing; after stopPlaying the next
                            // run resets the counter and ends the loop.
                            handler.postDelayed(this, 1000);
                        }
                    }
                };
            }

            @Override
            public void onClick(View view) {
                // Toggles on this row's own flag; a stop by pause is tracked, while starting is
                // tracked inside startPlaying only after the player is created.
                if (isPlaying) {
                    stopPlaying();
                    if (!isOwnContent) {
                        HashMap<String, String> trackingValues = new HashMap<>();
                        trackingValues.put("Category", "feedback");
                        trackingValues.put("Action", "pauseAudio");
                        trackingValues.put("Label", ugcObject.getMediaFile().getUrl());
                        TrackingManager.getInstance().trackUserEventWithValues(trackingValues);

                    }
                } else {
                    startPlaying();
                }
            }

            // Order matters: the previous owner is stopped first so its UI resets, and the shared
            // player is released before a new one replaces it, so two players never run together.
            public void startPlaying() {
                if (stopActiveAudio != null) {
                    stopActiveAudio.run();
                }

                updateViewToPlaying((int) ugcObject.getMediaFile().getDuration());
                playButton.setImageResource(R.drawable.ic_pause_button);
                playButton.setColorFilter(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioPlayButtonIconColor), PorterDuff.Mode.MULTIPLY);

                // The stream is paused before the new player starts, so the two never sound at the
                // same time.
                if (MainActivity.getmService().isPlayerPlaying()) {
                    MainActivity.getmService().pausePlayer(false);
                    pausedStreamPlayer = true;
                } else {
                    pausedStreamPlayer = false;
                }

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                String url = ugcObject.getMediaFile().getUrl();

                // Only URLs matching the web URL pattern are played; anything else is logged and
                // the row goes back to its stopped look.
                if(Patterns.WEB_URL.matcher(url).matches()) {
                    // MediaPlayer.create prepares the source at once and returns null if that
                    // fails; a null result goes through stopPlaying, which resets the UI and
                    // resumes the stream if this row paused it.
                    mediaPlayer = MediaPlayer.create(activity, uri);
                    if (mediaPlayer !=  null) {
                        activity.setMediaCurrentlyPlaying(true, ugcObject.getMediaFile().getUrl());
                        // Ownership is taken only once a player exists, so a failed start leaves
                        // no stop action behind.
                        stopActiveAudio = stopThisRow;
                        mediaPlayer.start();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {

                                if (!isOwnContent) {
                                    HashMap<String, String> trackingValues = new HashMap<>();
                                    trackingValues.put("Category", "feedback");
                                    trackingValues.put("Action", "endAudio");
                                    trackingValues.put("Label", ugcObject.getMediaFile().getUrl());
                                    TrackingManager.getInstance().trackUserEventWithValues(trackingValues);

                                }
                                stopPlaying();
                            }
                        });

                        // Set before the first tick is posted, because a tick that sees false
                        // resets the counter and stops.
                        isPlaying = true;
                        handler.postDelayed(updateUiEverySecond(), 1000);
                        if (!isOwnContent) {
                            HashMap<String, String> trackingValues = new HashMap<>();
                            trackingValues.put("Category", "feedback");
                            trackingValues.put("Action", "playAudio");
                            trackingValues.put("Label", ugcObject.getMediaFile().getUrl());
                            TrackingManager.getInstance().trackUserEventWithValues(trackingValues);
                        }
                    } else {
                        stopPlaying();
                    }
                }
                else {
                    Log.e("ObtaVik App", "not a valid ugc url: " + ugcObject.getMediaFile().getUrl());
                    stopPlaying();
                }
            }

            // Stops but does not release the shared player; the instance stays in the static field
            // until the next startPlaying releases it. Clearing stopActiveAudio only when it holds
            // this row's action keeps a stop on an idle row from dropping another row's handle.
            public void stopPlaying() {
                viewPlaying.setVisibility(View.INVISIBLE);
                audioScrobbler.setVisibility(View.GONE);
                elapsedTimeProgressContainer.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioProgressBGColor));

                 playButton.setImageResource(R.drawable.ic_play_quicknavibutton);
                playButton.setColorFilter(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioPlayButtonIconColor), PorterDuff.Mode.MULTIPLY);

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }

                activity.setMediaCurrentlyPlaying(false, null);
                if (stopActiveAudio == stopThisRow) {
                    stopActiveAudio = null;
                }

                isPlaying = false;
                // Resumes the stream only if this row paused it, so a stream the user had stopped
                // is not started.
                if(pausedStreamPlayer) {
                    MainActivity.getmService().startPlayer();
                }
            }
        });
    }

    /**
     * Shows the scrobbler with the full duration and the current elapsed time at a 0 px marker
     * offset; later ticks or drags move the marker.
     */
    public void updateViewToPlaying(int duration) {
        audioScrobbler.setOverallTime(duration);
        audioScrobbler.updateProgress(activity, elapsedMiliSeconds, 0);
        viewPlaying.setVisibility(View.VISIBLE);
        audioScrobbler.setVisibility(View.VISIBLE);
        elapsedTimeProgressContainer.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioProgressBGColor));
    }
}

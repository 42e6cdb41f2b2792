/*
 * Shows one content container in a detail screen: the container arrives as JSON in the intent, and
 * its type string selects a layout, an audio or video player and the matching callbacks. Below the
 * content, a list of user-generated (UGC) objects for the container's UGC task is polled on a
 * timer and also fetched when the scroll view reaches its bottom. Each response is merged into the
 * local database, and the row views are rebuilt from that database. Audio progress arrives through
 * the main service's audio-container-client hook, and video events arrive through a player
 * callback object. Both can trigger an advertising request when playback pauses or ends.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.example.database.Database;
import com.example.database.UgcObjectDataSource;
import com.google.gson.Gson;

import obtavik.com.advertisingutils.IAdvertisingCallback;
import obtavik.com.advertisingutils.model.AdvertisingResponse;
import obtavik.com.crowdradiocore.Helper.AdvertisingHelper;
import obtavik.com.crowdradiocore.Helper.EnvironmentHelper;
import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.ContainerAudio;
import obtavik.com.crowdradiocore.audio.IAudioContainerClient;
import obtavik.com.crowdradiocore.controller.advertising.Advertising;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.view.UgcObjectView;
import obtavik.com.crowdradiocore.ui.view.container.ContainerAudioView;
import obtavik.com.crowdradiocore.ui.view.container.ContainerInstagramPictureView;
import obtavik.com.crowdradiocore.ui.view.container.ContainerInstagramVideoView;
import obtavik.com.crowdradiocore.ui.view.container.ContainerPictureView;
import obtavik.com.crowdradiocore.ui.view.container.ContainerRadioshowView;
import obtavik.com.crowdradiocore.ui.view.container.ContainerTopicView;
import obtavik.com.crowdradiocore.ui.view.container.ContainerVideoView;
import obtavik.com.crowdradiocore.video.IVideoPlayer;
import obtavik.com.crowdradiocore.video.IVideoPlayerCallbacks;
import obtavik.com.crowdradiocore.video.VideoPlayerFactory;
import obtavik.com.crowdradiocore.video.VideoType;
import obtavik.com.helper.helper.Check;
import obtavik.com.models.request.UgcObjectListRequest;
import obtavik.com.models.response.appstart.AdvertisingConfig;
import obtavik.com.models.response.containerList.Container;
import obtavik.com.models.response.ugc.UgcObject;
import obtavik.com.models.response.ugc.UgcObjectListResponse;
import obtavik.com.models.response.ugc.UgcType;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseCallback;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.UgcListSharedPreferenceManager;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Registered as the main service's audio container client only for "audio" containers, and
 * unregistered in onDestroy. The player callbacks below ignore any ContainerAudio whose id differs
 * from this screen's own.
 */
public class ContainerActivity extends AppCompatActivity implements IAudioContainerClient {

    // static member fields
    public static final String CONTENT_CONTAINER_ID_KEY = "CONTENT_CONTAINER_ID_KEY";
    /**
     * Extra key read in onActivityResult to resume the video at the position it had reached in the
     * custom fullscreen screen. The position is a long in milliseconds units as supplied by that
     * screen, and defaults to 0.
     */
    public static final String KEY_FULLSCREEN_POSITION = "KEY_FULLSCREEN_POSITION";
    public static final String KEY_FULLSCREEN_URL = "KEY_FULLSCREEN_URL";
    public static final int KEY_RETURN_FROM_DETAIL_VIEW = 230;
    /**
     * Request code passed when starting any UGC create screen. onActivityResult has no case for
     * it, so returning from those screens only runs the shared background cleanup.
     */
    private static final int REQUEST_CODE_UGC = 0;                   // request code for ugc
    /**
     * Request code matched in onActivityResult; with RESULT_OK, the inline player continues from
     * the returned position and leaves fullscreen mode.
     */
    public static final int RETURN_FROM_CUSTOM_VIDEO_FULLSCREEN = 6600;
    /**
     * Static, so the value is shared by every instance of this activity and outlives a single
     * screen. It holds the URL of the media that is currently playing and is compared against UGC
     * media URLs.
     */
    private static String mediaCurrentlyPlaying;
    private static boolean mediaCurrentlyPlayingisAudio;
    /**
     * Polling delay for the UGC list: 10000 ms (10 s) in development builds and 60000 ms (1 min)
     * otherwise. Each run of ugcUpdateRunnable schedules the next one with this delay.
     */
    private static final int UGC_UPDATE_INTERVAL_IN_MILLISECONDS = EnvironmentHelper.isDevelopment() ? 10000 : 60000;

    // member fields
    private Container container;
    private ContainerAudio containerAudio;
    private ContainerAudioView containerAudioView;
    @Nullable @BindView(R.id.framelayout_teaser) FrameLayout frameLayoutTeaser;
    @Nullable @BindView(R.id.framelayout_videocontainer_placeholder) FrameLayout videoContainerPlaceholder;
    @BindView(R.id.obtavik_toolbar) Toolbar toolbar;
    @BindView(R.id.include_container_detail_ugc_objects) LinearLayout ugcObjectsRootView;
    @BindView(R.id.nestedscrollview_item) NestedScrollView nestedScrollView;
    @BindView(R.id.ugc_feedback_bubble) ImageView ugcObjectsFeedbackBubble;
    @Nullable @BindView(R.id.partial_view_ugc_video_overlay) FrameLayout videoOverlay;
    private NestedScrollView.OnScrollChangeListener scrollViewListener;
    /**
     * Latest UGC objects loaded from the database for this task. Row i of ugcObjectsRootView is
     * built from list element i, and setMediaCurrentlyPlaying depends on that index match.
     */
    List<UgcObject> list;
    /**
     * Created during construction on the main thread, so the runnables posted to it run on the UI
     * thread and may touch views directly.
     */
    private final Handler ugcUpdateHandler = new Handler();
    /**
     * Set from the last response's end-of-list flag. While it is false, each request asks for 10
     * objects; once it is true, the request passes 0.
     */
    private boolean ugcEndOfList = false;
    /**
     * Set only in the "instagramVideo" branch of setupTypeView. onStarted checks it to hide the
     * subtitle view when playback begins.
     */
    private boolean isInstagramVideo = false;
    /**
     * Re-armed to true by every audio progress tick for this container. Pause and stop show an
     * advertisement only while it is true and then clear it, so each stretch of playback triggers
     * at most one advertisement.
     */
    private boolean playerStoppedHelper = true;
    private IVideoPlayer videoPlayer;
    /**
     * Media URL or id handed to the current video player; it is also sent as the Label in every
     * playVideo tracking event.
     */
    private String url;
    /**
     * Format template with a single %s, which setupTypeView fills with the video object's stroer
     * id to build the player URL.
     */
    private String stroerBaseUrl = "http://tubeone.stroeermediabrands.de/files/%s/1080p.m3u8";


    /**
     * Lifecycle - On Create, Resume, Pause
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the setup steps in a fixed order, because the later steps depend on the container
        // and view produced by the earlier ones.
        setup();
    }

    @Override
    public void onResume() {
        super.onResume();

        // resume handler
        setupUgcHandler();
    }

    @Override
    public void onPause () {
        super.onPause();

        // pause handler
        resetUgcHandler();

        // videoPlayer is set only for the video and instagramVideo types, so other container types
        // skip this step.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }
    @Override
    public void onBackPressed () {
        super.onBackPressed();

        // back animation
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();

        //remove playaudiocaller from mainservice
        MainActivity.getmService().setAudioContainerClient(null);
        // Frees the player's resources; the same null check applies because only video types
        // create a player.
        if (videoPlayer != null) {
            videoPlayer.release();
        }

        // clean the database
        if (container.getUgcTask() != null && container.getUgcTask().getId() != 0) {
            // Runs under the same condition getUgcObjects uses (a UGC task with a non-zero id) and
            // passes that task id with Database.DATABASE_CLEAN_REMAIN_OBJECTS.
            UgcObjectDataSource.clean(this, container.getUgcTask().getId(), Database.DATABASE_CLEAN_REMAIN_OBJECTS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // setupScreenshot stores a blurred screenshot in this static field before a UGC screen
        // opens. Returning from any activity recycles that bitmap and clears the field so that it
        // is not held longer.
        if (ImageHelper.background != null) {
            ImageHelper.background.recycle();
            ImageHelper.background = null;
        }

        switch (requestCode) {
            case RETURN_FROM_CUSTOM_VIDEO_FULLSCREEN:
                if (resultCode == Activity.RESULT_OK) {
                    // we returned from custom fullscreen
                    videoOverlay.setVisibility(View.GONE);

                    // get position from extra and set it to video
                    videoPlayer.play(data.getLongExtra(KEY_FULLSCREEN_POSITION, 0));
                    videoPlayer.setFullscreen(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callback - onOptionsItemSelected, onSaveInstanceState
     */

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        boolean retVal;

        // The toolbar's up button closes the screen with the same fade and slide animation used by
        // onBackPressed. Other menu items are reported as not handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
                retVal = true;
                break;
            default:
                retVal = false;
        }

        return retVal;
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores only the container's int id in the saved-state bundle, under
        // CONTENT_CONTAINER_ID_KEY.
        outState.putInt(CONTENT_CONTAINER_ID_KEY, container.getId());
    }

    /**
     * Public methods
     */

    @Override
    public void onPlayerProgress(ContainerAudio playingContainerAudio, int elapsedTime, int overallTime) {
        // if the containeraudio for activity is set
        if (containerAudio != null && playingContainerAudio != null) {
            // and containeraudio is same as for activity
            if (playingContainerAudio.getId() == containerAudio.getId()) {
                // Forwards the elapsed and overall times to the audio view. It also re-arms the
                // once-per-playback advertisement flag checked in onPlayerPaused and
                // onPlayerStopped.
                containerAudioView.updatePlayerProgress(this, elapsedTime, overallTime);
                playerStoppedHelper = true;
            }
        }
    }

    @Override
    public void onPlayerPaused(ContainerAudio playingContainerAudio) {
        if (containerAudio != null && playingContainerAudio != null) {
            if (playingContainerAudio.getId() == containerAudio.getId()) {
                // Updates the view first; the advertisement is requested only if a progress tick
                // has arrived since the last advertisement. For example, a pause and a later stop
                // with no progress between them show only one advertisement.
                containerAudioView.playerPaused();

                // audio paused
                // show Advertising once per playback
                // shows only advertisment if _playingContainerAudio.getId() == containerAudio.getId()
                if (playerStoppedHelper) {
                    showAdvertising();
                    playerStoppedHelper = false;
                }
            }
        }
    }

    @Override
    public void onPlayerStopped(ContainerAudio playingContainerAudio) {
        // if the containeraudio for activity is set
        if (containerAudio != null && playingContainerAudio != null) {
            // and containeraudio is same as for activity
            if (playingContainerAudio.getId() == containerAudio.getId()) {
                // Stop shares the advertisement flag with pause, so a stop right after a pause
                // does not request a second advertisement.
                containerAudioView.playerStopped();

                // audio stopped
                // show Advertising once per playback
                // shows only advertisment if _playingContainerAudio.getId() == containerAudio.getId()
                if (playerStoppedHelper) {
                    showAdvertising();
                    playerStoppedHelper = false;
                }
            }
        }
    }

    @Optional
    @OnClick(R.id.ugc_create_button_audio)
    public void onClickUgcAudio (View _view) {

        // when user is not registered
        // setup screenshot for blur view
        if (UserSharedPreferenceManager.getUser(this) == null) {
            // setup background and show Ugc view
            setupScreenshot();
        }

        // The tracked Label names the feedback type and is sent before the create screen opens. It
        // is sent even when startUgcActivity later finds no matching type and does not start
        // anything.
        trackUgcButton("feedbackTypeAudio");

        // Audio and video feedback both open UgcCreateMaeQuestionActivity; the UgcTypes value
        // passed to startUgcActivity tells them apart.
        Intent createUgcIntent = new Intent(ContainerActivity.this, UgcCreateMaeQuestionActivity.class);
        startUgcActivity(createUgcIntent, UgcType.UgcTypes.audio);
}

    @Optional
    @OnClick(R.id.ugc_create_button_text)
    public void onClickUgcText (View _view) {

        // when user is not registered
        // setup screenshot for blur view
        if (UserSharedPreferenceManager.getUser(this) == null) {
            // setup background and show Ugc view
            setupScreenshot();
        }

        trackUgcButton("feedbackTypeText");

        // Text feedback uses its own create screen; the unregistered-user screenshot is taken
        // before it opens, as for the other types.
        Intent createUgcIntent = new Intent(ContainerActivity.this, UgcCreateTextActivity.class);
        startUgcActivity(createUgcIntent, UgcType.UgcTypes.text);
    }

    @Optional
    @OnClick(R.id.ugc_create_button_photo)
    public void onClickUgcImage (View _view) {

        // when user is not registered
        // setup screenshot for blur view
        if (UserSharedPreferenceManager.getUser(this) == null) {
            // setup background and show Ugc view
            setupScreenshot();
        }

        trackUgcButton("feedbackTypePhoto");

        // Photo feedback goes through UgcCreatePhotoActivity, with the UgcTypes.photo value used
        // for the type-id lookup.
        Intent createUgcIntent = new Intent(ContainerActivity.this, UgcCreatePhotoActivity.class);
        startUgcActivity(createUgcIntent, UgcType.UgcTypes.photo);
    }

    @Optional
    @OnClick(R.id.ugc_create_button_video)
    public void onClickUgcVideo (View _view) {

        // when user is not registered
        // setup screenshot for blur view
        if (UserSharedPreferenceManager.getUser(this) == null) {
            // setup background and show Ugc view
            setupScreenshot();
        }

        trackUgcButton("feedbackTypeVideo");

        Intent createUgcIntent = new Intent(ContainerActivity.this, UgcCreateMaeQuestionActivity.class);
        startUgcActivity(createUgcIntent, UgcType.UgcTypes.video);
    }

    /**
     * Records the new current media and resets the row of the previous media to its idle look when
     * the playing media changes. Example: the previous URL is "a" and the new one is "b" with
     * isAudio true. List element 2 is an audio UGC whose media URL is "a", so child 2 gets its
     * play icon back, its scrobbler hidden and its progress background recolored. Nothing is reset
     * if either URL is empty, if the two are equal, or if the list is empty.
     */
    public void setMediaCurrentlyPlaying (boolean _mediaCurrentlyPlayingisAudio, String _mediaCurrentlyPlaying) {
        String previousMediaCurrentlyPlaying = mediaCurrentlyPlaying;
        mediaCurrentlyPlaying = _mediaCurrentlyPlaying;
        mediaCurrentlyPlayingisAudio = _mediaCurrentlyPlayingisAudio;
        if (!TextUtils.isEmpty(previousMediaCurrentlyPlaying) && !TextUtils.isEmpty(_mediaCurrentlyPlaying)
                && !previousMediaCurrentlyPlaying.contentEquals(_mediaCurrentlyPlaying) && list != null && !list.isEmpty()) {
            for(int i = 0; i < list.size(); i++) {
                UgcObject ugcObject = list.get(i);
                // Only rows of the same media kind as the new media are matched: audio rows when
                // the new media is audio, video rows when it is video.
                UgcType.UgcTypes checkAgainstType = _mediaCurrentlyPlayingisAudio ? UgcType.UgcTypes.audio : UgcType.UgcTypes.video;
                if (ugcObject.getType().getName() == checkAgainstType &&
                        ugcObject.getMediaFile().getUrl() != null && ugcObject.getMediaFile().getUrl().contentEquals(previousMediaCurrentlyPlaying)) {
                    // Relies on the row index matching the list index, which holds because
                    // getUgcObjects adds one row per list element in list order.
                    View view =  ugcObjectsRootView.getChildAt(i);
                    ((LinearLayout)view.findViewById(R.id.listview_container_view_paused)).setGravity(Gravity.LEFT);
                    view.findViewById(R.id.listview_container_view_playing).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.ugc_audio_scrobbler).setVisibility(View.GONE);
                    ((View)view.findViewById(R.id.listview_container_progress_container)).setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioProgressBGColor));
                    ((ImageView)view.findViewById(R.id.listview_container_play_pause)).setImageResource(R.drawable.ic_play_quicknavibutton);
                    ((ImageView)view.findViewById(R.id.listview_container_play_pause)).setColorFilter(ColorMapper.get(ColorConstants.mapDetailFeedbackAudioPlayButtonIconColor), PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }

    /**
     * Private methods
     */

    /*
    Setup
     */
    private void setup() {
        // The scroll listener must exist before setupTypeView passes it to the detail views.
        // setupContainer must run before any step that reads container.
        setupScrollViewListener();
        setupContainer();
        setupTypeView();
        // ButterKnife binding runs after setupTypeView has called setContentView, because the
        // bound views exist only once the layout is inflated.
        setupView();
        setupToolbar();

        setupTracking();
    }

    private void setupView () {
        // bind with ButterKnife
        ButterKnife.bind(this);
    }

    private void setupToolbar () {
        // setup basic toolbar
        ToolbarHelper.brandDetailViewToolbar(this, toolbar);
    }

    /**
     * Parses the JSON string from the intent extra into a Container. Every later setup step, as
     * well as onDestroy and onSaveInstanceState, reads this field.
     */
    private void setupContainer () {
        // get Container for viewing from intent
        container = new Gson().fromJson(getIntent().getStringExtra(CONTENT_CONTAINER_ID_KEY), Container.class);
    }

    private void setupTracking () {
        // Sends one view event for the detail screen, with the container's title, id (formatted as
        // a string) and source under fixed keys.
        HashMap<String, String> screenAdditionalValues = new HashMap<>();
        screenAdditionalValues.put("Views", "detailview");
        screenAdditionalValues.put("2", container.getTitle());
        screenAdditionalValues.put("1", String.format("%s", container.getId()));
        screenAdditionalValues.put("4", container.getSource());
        TrackingManager.getInstance().trackViewEventWithValues(screenAdditionalValues);
    }

    private void setupScrollViewListener () {
        scrollViewListener = new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The distance between the bottom of the last child and the bottom edge of the
                // visible area. Example: a child bottom of 2000, a height of 800 and a scrollY of
                // 1200 give 0, so the end has been reached and another fetch starts. Every scroll
                // event at the end fires a new request.
                int diff = (v.getChildAt(v.getChildCount() - 1).getBottom()
                        - (v.getHeight() + v.getScrollY()));

                if (diff <= 0) {
                    getUgcObjects();
                }
            }
        };
    }

    /*
    Handler stuff
     */

    private Runnable ugcUpdateRunnable = new Runnable() {
        @Override
        public void run() {

            // Each run fetches once and then reposts itself. Polling therefore continues until
            // resetUgcHandler removes the pending run.
            getUgcObjects();
            ugcUpdateHandler.postDelayed(this, UGC_UPDATE_INTERVAL_IN_MILLISECONDS);
        }
    };

    private void setupUgcHandler () {
        ugcUpdateHandler.postDelayed(ugcUpdateRunnable, 0);
    }

    private void resetUgcHandler () {
        ugcUpdateHandler.removeCallbacks(ugcUpdateRunnable);
    }

    /*
    Setup type
     */

    private void setupTypeView () {

        // setup view for type
        switch (container.getType()) {
            // The audio case builds the ContainerAudio first, because the progress, pause and stop
            // callbacks compare ids against it. Registering with the main service connects those
            // callbacks to this instance.
            case "audio":

                // content view is audio
                // get new containeraudio from container
                containerAudio = new ContainerAudio(container);

                // init audio view helper
                containerAudioView = new ContainerAudioView(this.container, this);

                // generate view
                setContentView(containerAudioView.getDetailView(container, this, scrollViewListener));

                // set the current audiocontainerclient in the mainservice
                // this audiocontainerclient is asked for every refresh of
                // playerprogress
                MainActivity.getmService().setAudioContainerClient(this);
                break;
            case "video":
                // The views are looked up by id here because ButterKnife binding happens only
                // after setupTypeView returns, so the bound fields are still null.
                setContentView(new ContainerVideoView(this.container, this).getDetailView(scrollViewListener));
                HashMap<String, Object> initialState = new HashMap<>();
                initialState.put("glomexId", this.container.getVideoObject().getGlomexID());
                initialState.put("glomexVideoType", this.container.getVideoObject().getGlomexVideoType());
                videoContainerPlaceholder = (FrameLayout) findViewById(R.id.framelayout_videocontainer_placeholder);
                frameLayoutTeaser = (FrameLayout) findViewById(R.id.framelayout_teaser);
                videoOverlay = (FrameLayout) findViewById(R.id.partial_view_ugc_video_overlay);
                AdvertisingConfig config = ConfigSharedPreferenceManager.getAdvertisingConfig(this);

                // Stays null when there is no advertising config or no video ads config; that null
                // is then stored as adUrl in the first two branches.
                String vastTagUrl = null;
                if (config != null && config.getVideoAdsConfig() != null) {
                    vastTagUrl = config.getVideoAdsConfig().getVastUrlAndroid();
                }

                // Chooses the player in this order: a non-empty stroer id gives an "other" player
                // with the formatted URL; otherwise a direct video URL gives an "other" player;
                // otherwise the factory picks a player for the video object, with initPlay set to
                // false.
                if (Check.notEmpty(this.container.getVideoObject().getStroerId())) {
                    initialState.put("adUrl", vastTagUrl);
                    videoPlayer = VideoPlayerFactory.getPlayer(VideoType.other);
                    url = String.format(stroerBaseUrl, container.getVideoObject().getStroerId());
                } else if(Check.notEmpty(this.container.getVideoObject().getVideoUrl())) {
                    initialState.put("adUrl", vastTagUrl);
                    videoPlayer = VideoPlayerFactory.getPlayer(VideoType.other);
                    url = container.getVideoObject().getVideoUrl();
                } else {
                    initialState.put("initPlay", false);
                    videoPlayer = VideoPlayerFactory.getPlayer(container.getVideoObject());
                    // In the last branch, the external id is used when it is non-empty, and the
                    // video object's URL is used otherwise.
                    url = Check.notEmpty(container.getVideoObject().getExternalId()) ? container.getVideoObject().getExternalId() : container.getVideoObject().getUrl();
                }

                // Player setup receives the initial state and the shared callbacks with the last
                // argument false. playYoutube passes true in the same position.
                videoPlayer.setup(this, initialState, videoCallbacks, url, false);
                // The player's container view is placed inside the placeholder from the inflated
                // layout, and the play icon is then wired to start advertising loading.
                videoContainerPlaceholder.addView(videoPlayer.getVideoContainer());
                setupVideoView();
                break;
            case "photo":
                setContentView(new ContainerPictureView(this.container, this).getDetailView(scrollViewListener));
                break;
            case "topic":
                setContentView(new ContainerTopicView(this.container, this).getDetailView(scrollViewListener));
                break;
            case "instagramVideo":
                setContentView(new ContainerInstagramVideoView(this.container, this).getDetailView(scrollViewListener));
                // Instagram videos take the player chosen by the factory for the video object and
                // pass no initial state. The subtitle is hidden later in onStarted because
                // isInstagramVideo is set here.
                videoPlayer = VideoPlayerFactory.getPlayer(container.getVideoObject());
                videoPlayer.setup(this, null, videoCallbacks, this.container.getVideoObject().getUrl(), false);
                videoContainerPlaceholder = (FrameLayout) findViewById(R.id.framelayout_videocontainer_placeholder);
                videoOverlay = (FrameLayout) findViewById(R.id.partial_view_ugc_video_overlay);
                videoContainerPlaceholder.addView(videoPlayer.getVideoContainer());
                isInstagramVideo = true;
                break;
            case "instagramPicture":
                setContentView(new ContainerInstagramPictureView(this.container, this).getDetailView(scrollViewListener));
                break;
            default:
                // Any type string not listed above, including an unexpected one, is shown with the
                // radio-show layout.
                setContentView(new ContainerRadioshowView(this.container, this).getDetailView(scrollViewListener));
                break;
        }

    }

    /**
     * Removes the current player's view from the placeholder before releasing it, so that only the
     * new youtube-type player's view remains there. The new player is set up from the video
     * object's URL with true as the last argument.
     */
    private void playYoutube() {
        if (videoPlayer != null) {
            videoContainerPlaceholder.removeView(videoPlayer.getVideoContainer());
            videoPlayer.release();
        }
        videoPlayer = VideoPlayerFactory.getPlayer(VideoType.youtube);
        videoPlayer.setup(this, null, videoCallbacks, this.container.getVideoObject().getUrl(), true);
        videoContainerPlaceholder.addView(videoPlayer.getVideoContainer());
    }

    private void setupVideoView() {
        ImageView playPauseIcon = (ImageView) findViewById(R.id.listview_container_play_pause);
        if (playPauseIcon != null) {
            playPauseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping play first loads advertising. onAdvertisingLoaded or
                    // onAdvertisingError then starts playback from 0, so playback never begins
                    // directly from this tap.
                    videoPlayer.loadAdvertising();
                }
            });
        }
    }

    /*
    Network
     */

    private void getUgcObjects () {
        // No UGC task, or a task id of 0, means that nothing is requested.
        if (container.getUgcTask() != null && container.getUgcTask().getId() != 0) {
            IResponseCallback callback = new IResponseCallback() {
                @Override
                public void onResponse (Object _object) {
                    UgcObjectListResponse ugcObjectListResponse = (UgcObjectListResponse) _object;

                    if (ugcObjectListResponse != null) {
                        // Responses that contain no created, updated or deleted objects leave the
                        // database, the since value and the views unchanged.
                        if (ugcObjectListResponse.getCreated().size() > 0 || ugcObjectListResponse.getUpdated().size() > 0 || ugcObjectListResponse.getDeleted().size() > 0) {

                            // only refresh when no video is playing
                            if (!Check.notEmpty(mediaCurrentlyPlaying) || mediaCurrentlyPlayingisAudio) {

                                // store changes and reload list
                                UgcObjectDataSource.save(ContainerActivity.this, ugcObjectListResponse.getCreated());
                                // Database changes are applied in the order save, update, delete,
                                // and the full list for the task is then read back from the
                                // database, not from the response.
                                UgcObjectDataSource.update(ContainerActivity.this, ugcObjectListResponse.getUpdated());
                                UgcObjectDataSource.delete(ContainerActivity.this, ugcObjectListResponse.getDeleted());
                                list = UgcObjectDataSource.getList(ContainerActivity.this, container.getUgcTask().getId());

                                // set endoflist
                                ugcEndOfList = ugcObjectListResponse.isEndOfList();
                                // setSince runs only inside this branch. When a video is playing
                                // and the update is skipped, the next request still carries the
                                // old since value.
                                UgcListSharedPreferenceManager.setSince(ContainerActivity.this, ugcObjectListResponse.getDate());

                                // The whole UGC section is hidden when the task has no stored
                                // objects.
                                if (list == null || list.size() <= 0) {
                                    ugcObjectsRootView.setVisibility(View.GONE);
                                } else {
                                    ugcObjectsRootView.setVisibility(View.VISIBLE);
                                }

                                // All rows are rebuilt from scratch on every applied response,
                                // which keeps row indexes equal to list indexes.
                                ugcObjectsRootView.removeAllViews();

                                if (list != null) {
                                    for (UgcObject ugcObject : list) {

                                        // create view for all objects
                                        UgcObjectView ugcObjectView = new UgcObjectView(ContainerActivity.this, container, ugcObject);

                                        // The current media URL is passed so that the row for the
                                        // playing item can be drawn in its playing state.
                                        ugcObjectView.createViewForUgcObject(ugcObjectsRootView, mediaCurrentlyPlaying);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure (String _errorMessage) {
                }
            };

            // get Ids
            List<Integer> currentIds = new ArrayList<>();
            // The ids of the objects already stored for this task are sent with the request,
            // together with the since value and the requested count.
            List<UgcObject> ugcObjects = UgcObjectDataSource.getList(this, container.getUgcTask().getId());
            if (ugcObjects != null) {
                for (UgcObject ugcObject : ugcObjects) {
                    currentIds.add(ugcObject.getId());
                }
            }

            // new request
            UgcObjectListRequest request = new UgcObjectListRequest(
                    ConfigSharedPreferenceManager.getApiKey(this),
                    this.container.getUgcTask().getId(),
                    currentIds,
                    ugcEndOfList ? 0 : 10,
                    UgcListSharedPreferenceManager.getSince(this));

            // post request
            Api.postUgcObjectList(request, callback);
        }
    }

    private void startUgcActivity (Intent _createUgcIntent, UgcType.UgcTypes _ugcType) {
        // Starts the create screen only when the container has a UGC task with a non-zero id and
        // that task lists a type whose name equals the requested UgcTypes value.
        if (container.getUgcTask() != null && container.getUgcTask().getId() != 0) {
            _createUgcIntent.putExtra("UGC_CREATE_TASK_ID", container.getUgcTask().getId());

            int typeId = -1;

            // The loop does not stop at the first match, so if several entries share a name, the
            // id of the last one is used. typeId stays -1 when none match.
            for (UgcType type : container.getUgcTask().getTypes()) {
                if (_ugcType.equals(type.getName())) {
                    typeId = type.getId();
                }
            }

            // check typeid
            if (typeId > -1) {
                // The create screen receives the task id, the numeric type id and the enum value
                // as extras, and it is started with REQUEST_CODE_UGC.
                _createUgcIntent.putExtra("UGC_CREATE_TYPE_ID", typeId);
                _createUgcIntent.putExtra("UGC_CREATE_TYPE_ENUM", _ugcType);
                startActivityForResult(_createUgcIntent, REQUEST_CODE_UGC);

                // animations
                overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.fade_out_slow);

                HashMap<String, String> additionalValues = new HashMap<>();
                additionalValues.put("feedback", _ugcType.toString());
            }
        }
    }

    /**
     * Shared by every player this screen creates, including the replacement from playYoutube. The
     * url field used in the tracking labels is the one set in setupTypeView.
     */
    IVideoPlayerCallbacks videoCallbacks = new IVideoPlayerCallbacks() {

        @Override
        public void onAdvertisingLoaded(IVideoPlayer _videoPlayer) {
            Timber.d("onAdvertisingLoaded");
            // Once advertising has loaded, the main video starts from position 0, a playVideo
            // event is tracked and the overlay is hidden.
            _videoPlayer.play(0);

            HashMap<String, String> values = new HashMap<>();
            values.put("Category", "multimediaFeed");
            values.put("Action", "playVideo");
            values.put("Label", url);

            TrackingManager.getInstance().trackUserEventWithValues(values);
            videoOverlay.setVisibility(View.GONE);
        }

        @Override
        public void onAdvertisingError(IVideoPlayer _videoPlayer) {
            Timber.d("onAdvertisingError");
            // When ads fail for a VideoType.other player, a YouTube player is created from the
            // video object's URL and takes the place of the existing player in the placeholder.
            if (_videoPlayer.getType().equals(VideoType.other)) {
                playYoutube();
            } else {
                // For non-"other" players, an advertising failure still starts playback from 0 and
                // hides the overlay, just as a successful load does.
                _videoPlayer.play(0);

                HashMap<String, String> values = new HashMap<>();
                values.put("Category", "multimediaFeed");
                values.put("Action", "playVideo");
                values.put("Label", url);

                TrackingManager.getInstance().trackUserEventWithValues(values);
                videoOverlay.setVisibility(View.GONE);
            }
        }

        @Override
        public void onInitialized(IVideoPlayer _videoPlayer) {
            // Tracks the same playVideo event as the advertising callbacks whenever a player
            // reports that it has initialized.
            HashMap<String, String> values = new HashMap<>();
            values.put("Category", "multimediaFeed");
            values.put("Action", "playVideo");
            values.put("Label", url);

            TrackingManager.getInstance().trackUserEventWithValues(values);
        }

        @Override
        public void onError(IVideoPlayer _videoPlayer, String message) {
            Timber.d(String.format("onError - %s", message));
        }

        @Override
        public void onStarted(IVideoPlayer videoplayer) {

            Timber.d("onStarted");
            // The subtitle view is looked up by id at call time and hidden only for Instagram
            // videos.
            if (isInstagramVideo) {
                LinearLayout subtitleView = ButterKnife.findById(ContainerActivity.this, R.id.listview_container_subtitle);
                subtitleView.setVisibility(View.GONE);
            }
            // Marks the main service's stream as interrupted by video and pauses its player.
            // onFinished clears the mark after asking the service to resume.
            MainActivity.getmService().setVideoInterruptedStream(true);
            MainActivity.getmService().pausePlayer(true);

            HashMap<String, String> additionalValues = new HashMap<>();
            additionalValues.put("videoTitle", "Youtube");
        }

        @Override
        public void onPaused(IVideoPlayer videoplayer) {
            Timber.d("onPaused");
            // Every video pause requests an advertisement; unlike audio, there is no
            // once-per-playback flag.
            showAdvertising();
        }

        @Override
        public void onFinished(IVideoPlayer videoplayer) {
            Timber.d("onFinished");
            // The main service is asked to restart its player before the interrupted flag is
            // cleared, and an advertisement is then requested.
            MainActivity.getmService().startPlayerAfterVideo();
            MainActivity.getmService().setVideoInterruptedStream(false);

            showAdvertising();
        }

    };


    /*
    Util
     */

    private void setupScreenshot () {
        // get a screenshot, blur, brighten and use it as background
        ImageHelper.background = viewHelper.takeScreenshot(nestedScrollView.getRootView());
        // The screenshot of the whole root view is blurred with both parameters set to 25 and then
        // brightened. The result is left in ImageHelper.background for the UGC create screen, and
        // onActivityResult recycles it.
        ImageHelper.background = ImageHelper.blur(this, ImageHelper.background, 25, 25);
        ImageHelper.background = ImageHelper.brighten(ImageHelper.background);
    }

    private void trackUgcButton (String _type) {
        HashMap<String, String> values = new HashMap<>();
        values.put("Category", "feedback");
        values.put("Action", "create");
        values.put("Label", _type);

        // Sends one user event with Category "feedback", Action "create" and the given type as
        // Label.
        TrackingManager.getInstance().trackUserEventWithValues(values);
    }

    private void showAdvertising () {
        // setup advertising first
        Advertising.getInstance().onResume(this);
        // Advertising.onResume is called before the request, and Advertising.onPaused is called
        // only when a response arrives. A failure leaves the advertising in its resumed state.
        AdvertisingHelper.showAdvertisingOnFinishedMedia(this, new IAdvertisingCallback() {
            @Override
            public void onResponse(AdvertisingResponse _response) {

                // notify advertising is paused
                Advertising.getInstance().onPaused(ContainerActivity.this);
            }

            @Override
            public void onFailure(String _message) {
                // do nothing if failure
            }
        });
    }

}

/*
 * Shows a player panel for one stream, switching between an inactive view (station name and logo)
 * and an active view (artist, song, cover and buffering indicator) based on the
 * StreamPlayerService that MainActivity holds. newInstance stores the StreamDescription in the
 * arguments, onCreate reads it back, and onCreateView inflates the layout TemplateViewProvider
 * picks, binds the views, attaches listeners and draws the first state. The play/pause click
 * either logs a stop event, requests an ad and stops the player, or sets up the RMS images and
 * prepares the player. The Picasso targets put loaded images into views and set a blurred
 * background, falling back to the branding background. The host calls updatePlayerStatus to redraw
 * after player changes.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v8.renderscript.RSRuntimeException;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import obtavik.com.advertisingutils.IAdvertisingCallback;
import obtavik.com.advertisingutils.model.AdvertisingResponse;
import obtavik.com.crowdradiocore.Helper.AdvertisingHelper;
import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.StreamPlayerService;
import obtavik.com.crowdradiocore.controller.advertising.Advertising;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.crowdradiocore.ui.activities.StreamSettingsActivity;
import obtavik.com.crowdradiocore.ui.custom.StreamBufferingLoadingView;
import obtavik.com.crowdradiocore.ui.templating.TemplateViewProvider;
import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.appstart.StreamDescription;
import obtavik.com.models.response.streams.StreamMetaData;
import obtavik.com.rms.controller.RMS;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import java.util.HashMap;

public class PlayerModuleFragment extends Fragment {

    /**
     * Used as MULTIPLY colour filters for the press effect: multiplying by white leaves the icon
     * unchanged, while grey darkens each channel to about half.
     */
    public static final String COLOR_TOUCHED = "#888888";
    public static final String COLOR_UNTOUCHED = "#FFFFFF";

    @BindView(R.id.fragment_player_module_info_inactive)
    View inactiveView;
    @BindView(R.id.fragment_player_module_info_active)
    View activeView;

    @BindView(R.id.fragment_player_module_info_play_pause)
    ImageView streamPlayPause;

    @BindView(R.id.fragment_player_module_info_like)
    ImageView streamLike;

    /**
     * Any action other than ACTION_DOWN (move, up or cancel) restores the untinted icon. Returning
     * false leaves the event unconsumed, so the click listener set in setButtonListeners still
     * opens the settings screen.
     */
    @OnTouch(R.id.fragment_player_module_info_settings)
    public boolean onStreamSettingsTouch(View v, MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN) {
            streamSettings.setColorFilter(Color.parseColor(COLOR_TOUCHED), PorterDuff.Mode.MULTIPLY);
        } else {
            streamSettings.setColorFilter(Color.parseColor(COLOR_UNTOUCHED), PorterDuff.Mode.MULTIPLY);
        }

        return false;
    }
    @BindView(R.id.fragment_player_module_info_settings)
    ImageView streamSettings;
    @BindView(R.id.fragment_player_module_inactive_stream_logo)
    ImageView streamLogo;
    @BindView(R.id.fragment_player_module_active_album_logo)
    ImageView albumCover;
    @BindView(R.id.fragment_player_module_inactive_stream_name)
    TextView streamNameInactive;
    @BindView(R.id.fragment_player_module_active_stream_name)
    TextView streamNameActive;
    @BindView(R.id.fragment_player_module_active_artist_name)
    TextView artistName;
    @BindView(R.id.fragment_player_module_active_song_name)
    TextView songName;

    /**
     * Optional because some player layouts have no buffering view, so every use is null-checked.
     */
    @Nullable
    @BindView(R.id.fragment_player_module_active_buffering)
    StreamBufferingLoadingView buffering;

    /**
     * Last status pushed through updatePlayerStatus, NULL until then; PREPARING shows the
     * buffering view and hides the like button in displayActiveView.
     */
    StreamPlayerService.playerStatus status = StreamPlayerService.playerStatus.NULL;

    /**
     * Re-read from MainActivity.getmService() before each use, so the fragment works with whatever
     * instance MainActivity holds at that moment; it can be null when no service is bound.
     */
    private StreamPlayerService streamPlayerService;

    private View rootView;
    private StreamDescription streamDescription;

    private TemplateViewProvider templateViewProvider;

    /**
     * The key here must match the one onCreate reads. StreamDescription travels as a Serializable,
     * so it survives the fragment being recreated from its arguments.
     */
    public static Fragment newInstance(StreamDescription streamDescription){
        Fragment fragment = new PlayerModuleFragment();
        Bundle args = new Bundle();
        args.putSerializable("STREAM_DESCRIPTION", streamDescription);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was built through newInstance; without arguments getArguments() is
        // null and this line throws.
        streamDescription = (StreamDescription) getArguments().getSerializable("STREAM_DESCRIPTION");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The player design picks the layout and, later, the play and pause drawables, so the
        // provider must exist before setButtonListeners and updatePlayerView run.
        templateViewProvider = new TemplateViewProvider(getActivity(), streamDescription.getPlayerDesign());
        int layout = templateViewProvider.getPlayerModule();

        rootView = inflater.inflate(layout, container, false);
        // Fills every @BindView field and the settings touch listener through
        // PlayerModuleFragment_ViewBinding; nothing below may touch those fields before this call.
        ButterKnife.bind(this, rootView);

        streamPlayerService = MainActivity.getmService();
        if (buffering != null) {
            buffering.setColor(Color.parseColor(streamDescription.getBranding().getTextColor02()));
        }

        setButtonListeners();
        updatePlayerView();

        return rootView;
    }

    /**
     * Both settings and like open StreamSettingsActivity. The boolean extras choose which sections
     * it shows, and "Tag" tells the two entry points apart; the current volume and stream title go
     * along.
     */
    public void setButtonListeners() {

        streamSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                float volume = MainActivity.getmService().getCurrentVolume();
                Intent i = new Intent(getActivity(), StreamSettingsActivity.class);
                i.putExtra("Stream_Settings_Sleep_Timer", true).putExtra("Stream_Settings_Stream_Quality", true).putExtra("Stream_Current_Volume", volume).putExtra("Tag", "settingsPlayer").putExtra("Stream_Name", streamDescription.getConfig().getTitle());
                startActivity(i);

                getActivity().overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.fade_out_slow);
            }
        });

        streamLike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    streamLike.setColorFilter(Color.parseColor(COLOR_TOUCHED), PorterDuff.Mode.MULTIPLY);
                } else {
                    streamLike.setColorFilter(Color.parseColor(COLOR_UNTOUCHED), PorterDuff.Mode.MULTIPLY);
                }

                return false;
            }
        });

        streamLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current song may be null when no metadata has arrived; it is passed as is.
                StreamMetaData stream = ((MainActivity) getActivity()).getCurrentSong();
                float volume = MainActivity.getmService().getCurrentVolume();
                Intent i = new Intent(getActivity(), StreamSettingsActivity.class);
                i.putExtra("Stream_Like_Google_Play", true).putExtra("Stream_Like_Spotify", true).putExtra("Stream_Like_Local", true).putExtra("Stream_Like_Current_Song", stream).putExtra("Stream_Current_Volume", volume).putExtra("Tag", "likePlayer").putExtra("Stream_Name", streamDescription.getConfig().getTitle());
                startActivity(i);

                getActivity().overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.fade_out_slow);
            }
        });

        // Same press tint as the other buttons. On release the icon is set again, choosing play or
        // pause by comparing ConstantState, which drawables loaded from the same resource share.
        streamPlayPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    streamPlayPause.setColorFilter(Color.parseColor(COLOR_TOUCHED), PorterDuff.Mode.MULTIPLY);
                } else {
                    streamPlayPause.setColorFilter(Color.parseColor(COLOR_UNTOUCHED), PorterDuff.Mode.MULTIPLY);

                    if(streamPlayPause.getDrawable().getConstantState().equals(getResources().getDrawable(templateViewProvider.getPlayButton()).getConstantState()))
                        streamPlayPause.setImageResource(templateViewProvider.getPlayButton());
                    else
                        streamPlayPause.setImageResource(templateViewProvider.getPauseButton());
                }

                return false;
            }
        });

        streamPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Binds first, then refreshes the field, so the checks below use the service
                // instance MainActivity holds after binding.
                MainActivity activity = ((MainActivity) getActivity());
                activity.bindToService();
                streamPlayerService = MainActivity.getmService();

                // Only a player that is set up for this stream and is playing gets stopped; every
                // other state, including paused or set up for another stream, goes to the prepare
                // branch.
                if(streamPlayerService.isPlayerInitialized(streamDescription) && streamPlayerService.isPlayerPlaying()) {
                    HashMap<String, String> trackingData = new HashMap<>();
                    trackingData.put("Category", "livestream");
                    trackingData.put("Action", "stop");
                    StreamMetaData currentSong = ((MainActivity) getActivity()).getCurrentSong();
                    // Example: artist "Foo" and title "Bar" give the label "Foo - Bar".
                    String label = currentSong == null ? "No song available" : String.format("%s - %s", currentSong.getArtist(), currentSong.getTitle());
                    trackingData.put("Label", label);
                    TrackingManager.getInstance().trackUserEventWithValues(trackingData);

                    // Advertising is resumed before the ad request and paused only in onResponse;
                    // onFailure does not call onPaused.
                    Advertising.getInstance().onResume(getActivity());
                    AdvertisingHelper.showAdvertisingOnFinishedStream(getContext(), new IAdvertisingCallback(){

                        @Override
                        public void onFailure(String message) {
                            //ignored for now
                        }

                        @Override
                        public void onResponse(AdvertisingResponse response) {
                            Advertising.getInstance().onPaused(getActivity());
                        }
                    });
                    // Runs straight after the ad request, without waiting for its callback.
                    stopStream();
                }else{

                    // The pause icon is shown before preparation starts, while the player is still
                    // getting ready.
                    streamPlayPause.setImageResource(templateViewProvider.getPauseButton());
                    try {
                        // Everything that allocates bitmaps is in this try. If an OutOfMemoryError
                        // is thrown, preparePlayer, the last step, does not run and the pause icon
                        // stays.
                        RMS.setStopImage(BitmapFactory.decodeResource(getResources(), templateViewProvider.getPauseButton()));

                        Bitmap background = ((MainActivity) getActivity()).getScreenshot(true);
                        // The screenshot is blurred first and darkened second before RMS receives
                        // it.
                        background = ImageHelper.blur(getContext(), background, 20.0f, 25.0f);
                        background =  ImageHelper.darken(getContext(), background, 15.0f);
                        RMS.setBackground(background);

                        streamPlayerService.preparePlayer(getContext(), streamDescription);
                    } catch (OutOfMemoryError outOfMemoryError) {
                        outOfMemoryError.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Stop comes before release. updatePlayerView then reads the service again and, since the
     * player is no longer playing this stream, normally switches to the inactive view.
     */
    private void stopStream(){
        streamPlayerService.stopPlayer();
        streamPlayerService.releasePlayer();
        streamPlayPause.setImageResource(templateViewProvider.getPlayButton());

        updatePlayerView();
    }

    /**
     * Order of preference: background image URL (loaded into backgroundImageTarget), then the
     * configured colour, then the mapped default. A colour that is empty or just "#" is skipped
     * because Color.parseColor cannot parse it.
     */
    public void applyAppBrandingBackgroundColor() {
        if (!TextUtils.isEmpty(streamDescription.getBranding().getPlayerBackgroundImageUrl())) {
            Picasso.with(getActivity()).load(streamDescription.getBranding().getPlayerBackgroundImageUrl()).into(backgroundImageTarget);
        } else if (!TextUtils.isEmpty(streamDescription.getBranding().getPlayerBackgroundColor()) && !streamDescription.getBranding().getPlayerBackgroundColor().contentEquals("#")) {
            if(rootView != null) {
                rootView.setBackgroundColor(Color.parseColor(streamDescription.getBranding().getPlayerBackgroundColor()));
            }
        } else if(rootView != null) {
            rootView.setBackgroundColor(ColorMapper.get(ColorConstants.mapPlayerBackgroundColor));
        }
    }

    /**
     * Can run before onCreateView or after unbinding, which is why the provider is created on
     * demand and every view is null-checked. Example: with no bound service the first test is
     * true, so the inactive view and play icon are shown.
     */
    private void updatePlayerView(){
        streamPlayerService = MainActivity.getmService();

        int buttonRes;
        int active = View.VISIBLE;
        int inactive = View.INVISIBLE;
        if (templateViewProvider == null) {
            templateViewProvider = new TemplateViewProvider(getActivity(), streamDescription.getPlayerDesign());
        }
        buttonRes = templateViewProvider.getPauseButton();

        // Inactive when there is no service, the player is not set up for this stream, or it is
        // paused or stopped; only a service playing this stream reaches the active branch.
        if (streamPlayerService == null || !streamPlayerService.isPlayerInitialized(streamDescription) || streamPlayerService.isPlayerPaused() || streamPlayerService.isPlayerStopped()) {
            active = View.INVISIBLE;
            inactive = View.VISIBLE;
            buttonRes = templateViewProvider.getPlayButton();
            displayInactiveView(rootView, getActivity());
        } else {
            displayActiveView(rootView, getActivity());
        }

        if (streamPlayPause != null)
            try {
                streamPlayPause.setImageResource(buttonRes);
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            }

        if (activeView != null)
            activeView.setVisibility(active);
        if (inactiveView != null)
            inactiveView.setVisibility(inactive);
    }

    /**
     * Loading the brand image goes through streamLogoTarget, which also replaces the panel
     * background.
     */
    private void displayInactiveView(View rootView, Context activity){
        if(streamNameInactive != null) {
            streamNameInactive.setTextColor(Color.parseColor(streamDescription.getBranding().getTextColor02()));
            streamNameInactive.setText(streamDescription.getConfig().getTitle());
        }

        if (Check.notEmpty(streamDescription.getBranding().getBrandImageUrl())) {
            Picasso.with(activity).load(streamDescription.getBranding().getBrandImageUrl()).into(streamLogoTarget);
        }

        if(streamLike!=null){
            streamLike.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing while the views are unbound and assumes the host is MainActivity. The song's
     * metadata falls back to the configured default artist and title.
     */
    private void displayActiveView(View rootView, Context activity){
        if (streamNameActive == null) {
            return;
        }
        streamNameActive.setText(streamDescription.getConfig().getTitle());

        String textColor02 = streamDescription.getBranding().getTextColor02();
        artistName.setTextColor(Color.parseColor(textColor02));
        songName.setTextColor(Color.parseColor(textColor02));
        StreamMetaData metaData = ((MainActivity) getActivity()).getCurrentSong();

        if(metaData != null) {
            artistName.setText(metaData.getArtist());
            songName.setText(metaData.getTitle());
        } else {
            artistName.setText(streamDescription.getConfig().getDefaultArtist());
            songName.setText(streamDescription.getConfig().getDefaultTitle());
        }
        artistName.setSelected(true);
        songName.setSelected(true);

        if (buffering != null) {
            // streamPlayerService is not null here, because this method is reached only from the
            // active branch of updatePlayerView. The buffering view takes the song line's place
            // until the player reports that it is prepared.
            if (status == StreamPlayerService.playerStatus.PREPARING || !streamPlayerService.isMediaPlayerIsPrepared()) {
                buffering.setVisibility(View.VISIBLE);
                songName.setVisibility(View.GONE);
            } else {
                buffering.setVisibility(View.GONE);
                songName.setVisibility(View.VISIBLE);
            }
        }

        if (getActivity() != null) {
            // Cover preference: the song's cover URL, then the brand image, otherwise the cover is
            // hidden. Both loads go through albumCoverTarget, which also sets the background.
            if (metaData != null && metaData.getCover() != null && !metaData.getCover().isEmpty()) {
                albumCover.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(metaData.getCover()).into(albumCoverTarget);
            } else if (!TextUtils.isEmpty(streamDescription.getBranding().getBrandImageUrl())) {
                albumCover.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(streamDescription.getBranding().getBrandImageUrl()).into(albumCoverTarget);
            } else{
                albumCover.setVisibility(View.INVISIBLE);
            }
        }

        // The like button stays hidden while preparing, and displayInactiveView hides it too.
        if(status == StreamPlayerService.playerStatus.PREPARING) {
            streamLike.setVisibility(View.INVISIBLE);
        } else {
            streamLike.setVisibility(View.VISIBLE);
        }
    }

    /** picasso Target for album cover art image */
    private Target albumCoverTarget = new Target() {

        // Blurring is switched on by a boolean resource. A RenderScript failure, or blurring
        // switched off, falls back to the branding background, which may start another Picasso
        // load into backgroundImageTarget.
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if(albumCover != null) {
                albumCover.setImageBitmap(bitmap);
            }

            if (getActivity() != null && getResources().getBoolean(R.bool.stream_player_blurring_active)) {
                try {
                    Bitmap background = ImageHelper.blur(getContext(), bitmap, 20.0f, 25.0f);
                    rootView.setBackgroundDrawable(new BitmapDrawable(getResources(), background));
                } catch (RSRuntimeException e) {
                    Log.e("ObtaVik App", "caught broken renderscript computation");
                    applyAppBrandingBackgroundColor();
                }
            } else {
                applyAppBrandingBackgroundColor();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            //ignored for now
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            //ignored for now
        }
    };

    /**
     * Targets are held in fields because Picasso keeps only a weak reference to a Target; a local
     * one could be collected before the load finishes.
     */
    private Target streamLogoTarget = new Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if(streamLogo != null){
                streamLogo.setImageBitmap(bitmap);
            }

            // Same blur-or-branding rule as the cover target, with rootView checked since this can
            // complete after the view is gone.
            if (getActivity() != null && getResources().getBoolean(R.bool.stream_player_blurring_active)) {
                try {
                    Bitmap background = ImageHelper.blur(getContext(), bitmap, 20.0f, 25.0f);
                    if (rootView != null) {
                        rootView.setBackgroundDrawable(new BitmapDrawable(getResources(), background));
                    }
                } catch (RSRuntimeException e) {
                    Log.e("ObtaVik App", "caught broken renderscript computation");
                    applyAppBrandingBackgroundColor();
                }
            } else {
                applyAppBrandingBackgroundColor();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            //ignored for now
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            //ignored for now
        }
    };

    /**
     * Shows the branding image unblurred as the background; if the load fails, the mapped default
     * colour is used instead.
     */
    private Target backgroundImageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if(rootView != null) {
                rootView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // use default background color
            if(rootView != null) {
                rootView.setBackgroundColor(ColorMapper.get(ColorConstants.mapPlayerBackgroundColor));
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            //ignored for now
        }
    };

    /**
     * Redraws from the service's current state without changing the stored status.
     */
    public void updatePlayerStatus(){
        updatePlayerView();
    }

    /**
     * Stores the status for displayActiveView, refreshes the service reference, then redraws.
     */
    public void updatePlayerStatus(StreamDescription streamDescription, StreamPlayerService.playerStatus status){
        Log.e("ObtaVik App", "player fragment, message arrived. status: " + status.toString());
        this.status=status;
        streamPlayerService = MainActivity.getmService();
        updatePlayerView();
    }
}

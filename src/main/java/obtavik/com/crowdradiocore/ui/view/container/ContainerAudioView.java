/*
 * Builds the audio detail view for a container and keeps its play/pause button, progress bar and
 * scrubber display in step with the player service returned by MainActivity.getmService().
 * getDetailView inflates and binds the layout, then shows the playing state at once if the service
 * already holds audio with the same container id; its click listener starts, resumes or pauses
 * playback through that service. updatePlayerProgress, playerPaused and playerStopped are the
 * public entry points for playback changes, and each redraws from the shared elapsedTime,
 * overallTime and displayWidth fields. Those methods use views found in getDetailView, so
 * getDetailView must run before any of them.
 */
package obtavik.com.crowdradiocore.ui.view.container;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.ContainerAudio;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.crowdradiocore.ui.custom.AudioScrobblerView;
import obtavik.com.helper.helper.FormatHelper;
import obtavik.com.models.response.containerList.Container;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import java.util.HashMap;

public class ContainerAudioView extends BaseContainerView{

	private View containerLengthBox;
	private ImageView playPauseIcon;
	private View progressBarContainer;
	private View progressView;
	private AudioScrobblerView timeDisplay;
	/**
	 * Flipped by the click listener and by playerPaused/playerStopped; it decides whether the next
	 * click starts playback or pauses it.
	 */
	private boolean isPlaying = false;
	/**
	 * Mirrors the scrubber's touch state; while true, updatePlayerProgress stores the new times
	 * but skips redrawing, so playback ticks do not move the bar under the user's finger.
	 */
	private boolean isDragging = false;
	/**
	 * Starts true; a play click clears it at once for ordinary urls, or 5000 ms later for urls
	 * containing ".m3u8", and while it is true a released drag shows a notice instead of seeking.
	 */
	private boolean draggingIsBlocked = true;
	/**
	 * When true, the scrubber is hidden and never updated, and no touch callback is installed.
	 */
	private boolean hideAudioScrobbler = false;
	/**
	 * overallTime and displayWidth start at 1 so the first progress ratio is 0/1 = 0 instead of
	 * the NaN that 0/0 would give.
	 */
	private int elapsedTime = 0;
	private int overallTime = 1;
	private int displayWidth = 1;

	public ContainerAudioView(Container container, Context context) {
		super(container, context);
		// Read once per instance from a boolean resource, so the choice is fixed per build
		// configuration.
		this.hideAudioScrobbler = context.getResources().getBoolean(
				R.bool.stream_player_uses_aac);
	}






	//******************************************************************************************************************************************
	//
	//	VIEWS
	//
	//******************************************************************************************************************************************

	public View getDetailView(Container container, final Activity activity, NestedScrollView.OnScrollChangeListener scrollChangedListener) {

		// Inflated without a parent; the caller attaches the returned view.
		View view = LayoutInflater.from(activity).inflate(R.layout.view_container_detail_audio, null);
		setupView(view);
		initializeAndDisplayContainerInfoOnView(view, false, scrollChangedListener);

		// Wraps the container once; the click listener below captures it for every later play,
		// seek and tracking call.
		final ContainerAudio containerAudio = new ContainerAudio(container);

		containerLengthBox = view.findViewById(R.id.listview_container_length_box);
		playPauseIcon = (ImageView) ButterKnife.findById(view, R.id.listview_container_play_pause);
		progressBarContainer = ButterKnife.findById(view, R.id.listview_container_length_progressbar);
		progressView = view.findViewById(R.id.listview_container_length_progressbar_progress);
		timeDisplay = (AudioScrobblerView) ButterKnife.findById(view, R.id.listview_container_elapsed_time);

		// Hidden scrubber: no touch callback is set, so isDragging stays false and progress
		// updates always redraw.
		if (hideAudioScrobbler){
			timeDisplay.setVisibility(View.GONE);
		} else{
			timeDisplay.setTouchCallback(new AudioScrobblerView.AudioScrobblerInterface() {
				@Override
				public void isDragging(boolean draggingIsEnabled, boolean scrobblerIsDragging, int movedProgressMilis) {
					isDragging = scrobblerIsDragging;

					if (!isDragging){
						if (draggingIsEnabled){
							if (draggingIsBlocked){
								viewHelper.showNotificationShort(context, "Dieser Audio-Container unterstützt Spulen nach ein paar Sekunden Ladezeit.");
							} else{
								// movedProgressMilis is the position chosen on the scrubber, in
								// milliseconds, passed straight to the service.
								MainActivity.getmService().seekAudioTrackTo(movedProgressMilis);
							}
						} else{
							viewHelper.showNotificationShort(context, "Dieser Audio-Container unterstützt kein Spulen");
						}
					}
				}

				@Override
				public void updateProgressView(LinearLayout.LayoutParams layoutParams) {
					// During a drag the scrubber supplies the bar width, so the bar follows the
					// finger rather than the playback position.
					progressView.setLayoutParams(layoutParams);

				}
			});
		}
		// Full screen width in pixels is the bar width at 100 % progress; every width below is
		// progress times this value.
		displayWidth = viewHelper.getDisplayMetrics(activity).widthPixels;
		
		// The play button background must be a GradientDrawable in the layout, or this cast
		// throws.
		GradientDrawable playerButtonShape = (GradientDrawable) playPauseIcon.getBackground();
		playerButtonShape.setColor(ColorMapper.get(ColorConstants.mapDetailPlayerButtonBgColor));
		playPauseIcon.setColorFilter(ColorMapper.get(ColorConstants.mapDetailPlayerButtonIconColor), PorterDuff.Mode.MULTIPLY);
		playPauseIcon.setVisibility(View.VISIBLE);
		
		progressBarContainer.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailAudioProgressBgColor));
		progressView.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailAudioProgressColor));

		// Shows the container's total duration in the length box, which the playing and paused
		// states later hide.
		updateAudioLengthBox(activity, containerLengthBox, container.getAudioObject().getDuration(), true);

		if (MainActivity.getmService() != null) {
			if (MainActivity.getmService().getContainerAudio() != null) {

				// Reopening the detail for the audio the service is already playing restores its
				// times and the playing look, so the next click pauses instead of restarting.
				if (container.getId() == MainActivity.getmService().getContainerAudio().getId()){
					isPlaying = true;
					overallTime = MainActivity.getmService().getTotalTrackDuration();
					elapsedTime = MainActivity.getmService().getElapsedTime();
					setViewPlaying();
				}
			}
		}

		if (!hideAudioScrobbler) {
			timeDisplay.setTextColor(ColorMapper.get(ColorConstants.mapDetailAudioProgressFontColor));
			timeDisplay.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailAudioProgressBgColor));
			timeDisplay.updateProgress(context, 0, displayWidth);
		}


		playPauseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (!isPlaying) {
					isPlaying = true;

					// For HLS playlist urls (".m3u8") seeking stays blocked for the first 5
					// seconds after the click; other urls can seek at once.
					if (containerAudio.getAudioObject().getUrl().contains(".m3u8")){
						draggingIsBlocked = true;
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								draggingIsBlocked = false;
							}
						}, 5000);
					} else{
						draggingIsBlocked = false;
					}

					// Resume only if the service's player was set up for this audio and is not
					// stopped; otherwise a new player is created for it.
					if (MainActivity.getmService().isPlayerInitialized(containerAudio) && !MainActivity.getmService().isPlayerStopped()) {
						MainActivity.getmService().togglePlayPause();
					} else {
						MainActivity.getmService().createPlayer(containerAudio);
					}

					// Tracks a play event whose Label is the audio url.
					HashMap<String, String> trackingValueMap = new HashMap<String, String>();
					trackingValueMap.put("Category", "multimediaFeed");
					trackingValueMap.put("Action", "playAudio");
					trackingValueMap.put("Label", containerAudio.getAudioObject().getUrl());
					TrackingManager.getInstance().trackUserEventWithValues(trackingValueMap);

					setViewPlaying();

				} else {
					// Paused look is drawn before the service is told to pause.
					isPlaying = false;
					setViewPaused();
					MainActivity.getmService().pausePlayer(true);
				}
			}
		});

		return view;
	}

	/**
	 * Shows the audio icon and the formatted duration with a unit suffix inside convertView,
	 * colored from the metabox color map; convertView must contain both the icon and the length
	 * view.
	 */
	public static void updateAudioLengthBox(Context context, View convertView, long duration, boolean isListview){

		ImageView containerTypeIcon = (ImageView) ButterKnife.findById(convertView, R.id.listview_container_icon);
		TextView containerLength = (TextView) ButterKnife.findById(convertView, R.id.listview_container_length);

		containerTypeIcon.setImageResource(R.drawable.ic_audio);

		String formatedTime = FormatHelper.getDuration(duration);

		String unity = context.getString(R.string.timeformat_suffix_min);
		// More than two colon-separated parts selects the hour suffix, e.g. a value like "1:05:30"
		// splits into 3 parts, while "05:30" splits into 2 and keeps the minute suffix.
		if (formatedTime.split(":").length > 2) {
			unity = context.getString(R.string.timeformat_suffix_hour);
		}

		containerLength.setText(String.format ("%s %s", formatedTime, unity));

		// Font size comes from the branding stored in shared preferences, in sp units.
		containerLength.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConfigSharedPreferenceManager
				.getBranding(context)
				.getCellDateAndTimeLabelFontSize());


		containerTypeIcon.setColorFilter(ColorMapper.get(ColorConstants.mapDetailMetaboxIconColor), PorterDuff.Mode.MULTIPLY);

		containerLength.setTextColor(ColorMapper.get(ColorConstants.mapDetailMetaboxFontColor));
		convertView.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailMetaboxBgColor));

	}






	//******************************************************************************************************************************************
	//
	//	PLAYER METHODS
	//
	//******************************************************************************************************************************************

	private void setViewPlaying(){
		// Playing look: pause icon, progress bar and scrubber visible, length box hidden; e.g.
		// elapsed 30000, overall 120000 and width 1080 give progress 0.25 and a 270-pixel bar.
		playPauseIcon.setImageResource(R.drawable.ic_pause_button);
		playPauseIcon.setColorFilter(ColorMapper.get(ColorConstants.mapDetailPlayerButtonIconColor), PorterDuff.Mode.MULTIPLY);

		float progress = (float) elapsedTime / (float) overallTime;
		int width = Math.round(progress * (float) displayWidth);

		if (!hideAudioScrobbler){
			timeDisplay.updateProgress(context, elapsedTime, width);
			timeDisplay.setVisibility(View.VISIBLE);
		}
		containerLengthBox.setVisibility(View.GONE);
		progressBarContainer.setVisibility(View.VISIBLE);
		updateProgressBarView(progress, progressBarContainer.findViewById(R.id.listview_container_length_progressbar_progress));
	}

	/**
	 * Same layout as the playing state except for the play icon, so a paused track keeps its bar
	 * at the last position.
	 */
	private void setViewPaused (){
		playPauseIcon.setImageResource(R.drawable.ic_play_quicknavibutton);
		playPauseIcon.setColorFilter(ColorMapper.get(ColorConstants.mapDetailPlayerButtonIconColor), PorterDuff.Mode.MULTIPLY);

		float progress = (float) elapsedTime / (float) overallTime;
		int width = Math.round(progress * (float) displayWidth);

		if (!hideAudioScrobbler){
			timeDisplay.updateProgress(context, elapsedTime, width);
			timeDisplay.setVisibility(View.VISIBLE);
		}
		containerLengthBox.setVisibility(View.GONE);
		progressBarContainer.setVisibility(View.VISIBLE);
		updateProgressBarView(progress, progressBarContainer.findViewById(R.id.listview_container_length_progressbar_progress));
	}

	/**
	 * Stopped look brings back the length box and hides the progress bar and scrubber, while still
	 * sizing the hidden bar from the current times.
	 */
	private void setViewStopped(){
		playPauseIcon.setImageResource(R.drawable.ic_play_quicknavibutton);
		playPauseIcon.setColorFilter(ColorMapper.get(ColorConstants.mapDetailPlayerButtonIconColor), PorterDuff.Mode.MULTIPLY);

		float progress = (float) elapsedTime / (float) overallTime;
		int width = Math.round(progress * (float) displayWidth);

		if (!hideAudioScrobbler) {
			timeDisplay.updateProgress(context, elapsedTime, width);
			timeDisplay.setVisibility(View.GONE);
		}
		containerLengthBox.setVisibility(View.VISIBLE);
		progressBarContainer.setVisibility(View.GONE);

		updateProgressBarView(progress, progressBarContainer
				.findViewById(R.id.listview_container_length_progressbar_progress));

	}

	/**
	 * Converts a 0–1 progress into a pixel width of the screen; the bar keeps a WRAP_CONTENT
	 * height.
	 */
	private void updateProgressBarView(float progress, View progressBarView) {
		int width = Math.round(progress * (float) displayWidth);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

		progressBarView.setLayoutParams(layoutParams);
		progressBarView.invalidate();
	}

	/**
	 * Stores the service's times for all later redraws; the view is only redrawn when no drag is
	 * in progress.
	 */
	public void updatePlayerProgress(Activity activity, int elapsedTime, int overallTime){
		this.elapsedTime = elapsedTime;
		this.overallTime = overallTime;

		float progress = (float) elapsedTime / (float) overallTime;
		int width = Math.round(progress * (float) displayWidth);

		if (!hideAudioScrobbler) {
			timeDisplay.setOverallTime(overallTime);
		}
		if (!isDragging){
			setViewPlaying();
			updateProgressBarView(progress, progressView);

			if (!hideAudioScrobbler) {
				timeDisplay.updateProgress(activity, elapsedTime, width);
			}
		}

	}

	/**
	 * Only the state flag and the look change here; the service is not called.
	 */
	public void playerPaused(){
		isPlaying = false;
		setViewPaused();
	}

	/**
	 * Resets to the stopped look without clearing the stored times.
	 */
	public void playerStopped(){
		isPlaying = false;
		setViewStopped();
	}

}

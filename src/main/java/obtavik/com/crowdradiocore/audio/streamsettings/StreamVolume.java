/*
 * Settings list entry whose header holds a seek bar bound to the device music-stream volume and
 * which has no child rows. The bar's range and starting position come from AudioManager; every
 * move sets the system volume directly and records the level as a fraction of the maximum. When
 * the user lets go of the bar, that fraction is sent as a tracking event with currentType as its
 * action.
 */
package obtavik.com.crowdradiocore.audio.streamsettings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import java.util.HashMap;

public class StreamVolume implements IStreamSettings {

	/**
	 * Volume as a fraction from 0 to 1 of the bar maximum; it keeps the constructor value until
	 * the bar first moves.
	 */
	float currentVolume;
	/**
	 * Sent as the tracking event's action.
	 */
	String currentType;
	
	public StreamVolume(float currentVolume, String currentType) {
		super();
		this.currentVolume = currentVolume;
		this.currentType = currentType;
	}

	@Override
	public View getGroupView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_stream_volume_header, null);
		ImageView soundIcon = (ImageView)view.findViewById(R.id.view_stream_volume_icon);
		final SeekBar volumeSeekbar = (SeekBar)view.findViewById(R.id.view_stream_volume_header_seekbar);
		
		int brandingColor = Color.parseColor(ConfigSharedPreferenceManager.getBranding(context).getPrimaryColor());
		soundIcon.setColorFilter(ColorMapper.get(ColorConstants.mapPlayerSettingsVolumeIconColor),
				PorterDuff.Mode.SRC_IN);
		
		final AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// The maximum is device dependent, so progress maps one to one onto the system volume
		// steps.
		volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		
		volumeSeekbar.getProgressDrawable().setColorFilter(brandingColor, PorterDuff.Mode.SRC_IN);
		volumeSeekbar.getThumb().setColorFilter(brandingColor, PorterDuff.Mode.SRC_IN);
		// The listener is attached after the initial setProgress, so building the view does not
		// itself change the volume or play a sound.
		volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				//Track
				HashMap<String, String> values = new HashMap<>();
				values.put("Category","livestream");
				values.put("Action", currentType);
				values.put("Label", String.format("%s", currentVolume));
				TrackingManager.getInstance().trackUserEventWithValues(values);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// FLAG_PLAY_SOUND plays the system feedback sound on each step.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
				// E.g. progress 5 with a maximum of 15 stores 0.333..., which is the value tracked
				// on release.
				currentVolume = (float) progress / seekBar.getMax();
			}
		});
		
		return view;
	}

	@Override
	public int getChildCount(Context context) {
		// No children; getChildView only returns an empty placeholder view.
		return 0;
	}

	@Override
	public View getChildView(Context context, int groupPosition, int childPosition, ExpandableListView listView) {
		return new View(context);
	}

}

/*
 * Wires the audio review screen's views to fields of UgcCreateAudioReviewActivity and routes their
 * clicks and touches to its methods. The constructor looks up each required view, stores some in
 * the target and keeps the clickable ones in this object's own fields. unbind clears the target's
 * fields and detaches every listener. It must be called at most once, after construction.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.UgcAudioScrobblerView;

/**
 * Holds the target and the clickable views only so that unbind can reach them; once unbind has run
 * this instance can't be reused.
 */
public class UgcCreateAudioReviewActivity_ViewBinding implements Unbinder {
  private UgcCreateAudioReviewActivity target;

  private View startStopPlayButtonView;

  private View repeatButtonView;

  private View useButtonView;

  private View closeView;

  @UiThread
  public UgcCreateAudioReviewActivity_ViewBinding(UgcCreateAudioReviewActivity target) {
    // Searches from the window's decor view, so every id below must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public UgcCreateAudioReviewActivity_ViewBinding(final UgcCreateAudioReviewActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and names this field and method in the
    // message. That makes a layout without the play button fail at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.activity_ugc_create_audio_record_start_playing, "field 'startStopPlayButton' and method 'startPlayingButton'");
    target.startStopPlayButton = Utils.castView(view, R.id.activity_ugc_create_audio_record_start_playing, "field 'startStopPlayButton'", ImageView.class);
    startStopPlayButtonView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so rapid taps
    // can't start playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlayingButton();
      }
    });
    // These two fields take the plain View type with no cast; the next two are checked against
    // TextView and UgcAudioScrobblerView.
    target.elapsedTimeProgressContainer = Utils.findRequiredView(source, R.id.activity_ugc_create_audio_review_progress_container, "field 'elapsedTimeProgressContainer'");
    target.elapsedTimeProgressBar = Utils.findRequiredView(source, R.id.activity_ugc_create_audio_review_progress_view, "field 'elapsedTimeProgressBar'");
    target.entirePlayTimeView = Utils.findRequiredViewAsType(source, R.id.activity_ugc_create_audio_review_progress_entire_play_time, "field 'entirePlayTimeView'", TextView.class);
    target.audioScrobbler = Utils.findRequiredViewAsType(source, R.id.activity_ugc_create_audio_review_audio_scrobbler, "field 'audioScrobbler'", UgcAudioScrobblerView.class);
    // The repeat, use and close views are only listened to and are never stored in the target.
    view = Utils.findRequiredView(source, R.id.activity_ugc_create_audio_review_repeat_button, "method 'repeatRecordProcess'");
    repeatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatRecordProcess();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_ugc_create_audio_review_use_button, "method 'useRecording'");
    useButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useRecording();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_ugc_create_audio_review_close, "method 'closeActivity'");
    closeView = view;
    // Close works on touch, not click. The boolean from closeActivity becomes onTouch's return
    // value, which decides whether the touch event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.closeActivity();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled first, so a second unbind finds null
    // and throws instead of touching cleared views.
    UgcCreateAudioReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startStopPlayButton = null;
    target.elapsedTimeProgressContainer = null;
    target.elapsedTimeProgressBar = null;
    target.entirePlayTimeView = null;
    target.audioScrobbler = null;

    // Listeners are removed so the views no longer call into the activity after unbind.
    startStopPlayButtonView.setOnClickListener(null);
    startStopPlayButtonView = null;
    repeatButtonView.setOnClickListener(null);
    repeatButtonView = null;
    useButtonView.setOnClickListener(null);
    useButtonView = null;
    closeView.setOnTouchListener(null);
    closeView = null;
  }
}

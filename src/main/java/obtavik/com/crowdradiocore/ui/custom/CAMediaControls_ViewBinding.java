/*
 * Connects CAMediaControls' button and seek-bar fields to views found under a source view, and
 * routes the three button clicks to its handler methods. unbind undoes this by clearing the fields
 * and the click listeners. The one-argument constructor uses the target itself as the source.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class CAMediaControls_ViewBinding implements Unbinder {
  private CAMediaControls target;

  /**
   * Keeps the play button view so unbind can detach its listener; the next two fields do the same
   * for forward and backward.
   */
  private View view2131820940;

  private View view2131820941;

  private View view2131820939;

  @UiThread
  public CAMediaControls_ViewBinding(CAMediaControls target) {
    this(target, target);
  }

  @UiThread
  public CAMediaControls_ViewBinding(final CAMediaControls target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description names the field and method
    // in that error; castView throws if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.imageview_play_button, "field 'playButton' and method 'playButtonPressed'");
    target.playButton = Utils.castView(view, R.id.imageview_play_button, "field 'playButton'", ImageButton.class);
    view2131820940 = view;
    // DebouncingOnClickListener drops clicks that arrive in a quick burst, so one tap burst calls
    // playButtonPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_forward_button, "field 'forwardButton' and method 'forwardButtonPressed'");
    target.forwardButton = Utils.castView(view, R.id.imageview_forward_button, "field 'forwardButton'", ImageButton.class);
    view2131820941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forwardButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_backward_button, "field 'backwardButton' and method 'backwardButtonPressed'");
    target.backwardButton = Utils.castView(view, R.id.imageview_backward_button, "field 'backwardButton'", ImageButton.class);
    view2131820939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backwardButtonPressed(p0);
      }
    });
    // The seek bar has no click handler, so no view reference is kept for it.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.ca_mediacontrols_seekbar, "field 'seekBar'", AppCompatSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CAMediaControls target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playButton = null;
    target.forwardButton = null;
    target.backwardButton = null;
    target.seekBar = null;

    // Detaching the listeners stops the views from holding the target through the anonymous
    // classes.
    view2131820940.setOnClickListener(null);
    view2131820940 = null;
    view2131820941.setOnClickListener(null);
    view2131820941 = null;
    view2131820939.setOnClickListener(null);
    view2131820939 = null;
  }
}

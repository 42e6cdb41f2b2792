/*
 * Wires an UgcObjectView to the child views of a given source view through Butter Knife. The
 * constructor looks up each required child by resource id, casts it where a specific type is
 * needed and stores it in the target's fields, and unbind sets those fields back to null. The
 * constructor must run before unbind, and unbind may run only once, because it clears target and
 * throws on a second call. The photo view is the only one given a click listener, and it is kept
 * in view2131821364 so unbind can detach that listener.
 */
package obtavik.com.crowdradiocore.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CACircleImageView;
import obtavik.com.crowdradiocore.ui.custom.CAMediaControls;
import obtavik.com.crowdradiocore.ui.custom.UgcAudioScrobblerView;

public class UgcObjectView_ViewBinding implements Unbinder {
  private UgcObjectView target;

  /**
   * Holds the photo view from binding until unbinding so that its click listener can be removed
   * later; it is null after unbind.
   */
  private View view2131821364;

  @UiThread
  public UgcObjectView_ViewBinding(final UgcObjectView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method from the description string, when
    // source has no view with this id, so the layout must contain every id listed here.
    view = Utils.findRequiredView(source, R.id.view_ugc_photo, "field 'photoContainer' and method 'showImageInFullScreen'");
    target.photoContainer = Utils.castView(view, R.id.view_ugc_photo, "field 'photoContainer'", ImageView.class);
    view2131821364 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap calls showImageInFullScreen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showImageInFullScreen();
      }
    });
    // Fields typed as plain View use findRequiredView without a cast; the others use
    // findRequiredViewAsType, which also throws when the found view is not of the given class.
    target.videoContainer = Utils.findRequiredView(source, R.id.view_ugc_video, "field 'videoContainer'");
    target.audioContainer = Utils.findRequiredView(source, R.id.view_ugc_audio, "field 'audioContainer'");
    target.imageViewUserRole = Utils.findRequiredViewAsType(source, R.id.imageview_userrole, "field 'imageViewUserRole'", ImageView.class);
    target.imageViewUserImage = Utils.findRequiredViewAsType(source, R.id.imageview_userimage, "field 'imageViewUserImage'", CACircleImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.view_ugc_common_text, "field 'text'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.view_ugc_common_time, "field 'time'", TextView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.view_ugc_common_user, "field 'user'", TextView.class);
    target.videoOverlay = Utils.findRequiredView(source, R.id.partial_view_ugc_video_overlay, "field 'videoOverlay'");
    target.videoTeaserImage = Utils.findRequiredViewAsType(source, R.id.listview_container_teaser_image, "field 'videoTeaserImage'", ImageView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.partial_view_ugc_video_video, "field 'video'", VideoView.class);
    target.containerAudioUpper = Utils.findRequiredViewAsType(source, R.id.ugc_audio_upper, "field 'containerAudioUpper'", LinearLayout.class);
    target.viewPaused = Utils.findRequiredViewAsType(source, R.id.listview_container_view_paused, "field 'viewPaused'", LinearLayout.class);
    target.viewPlaying = Utils.findRequiredView(source, R.id.listview_container_view_playing, "field 'viewPlaying'");
    target.audioScrobbler = Utils.findRequiredViewAsType(source, R.id.ugc_audio_scrobbler, "field 'audioScrobbler'", UgcAudioScrobblerView.class);
    target.elapsedTimeProgressContainer = Utils.findRequiredView(source, R.id.listview_container_progress_container, "field 'elapsedTimeProgressContainer'");
    target.elapsedTimeProgressBar = Utils.findRequiredView(source, R.id.listview_container_progress_view, "field 'elapsedTimeProgressBar'");
    target.caMediaControls = Utils.findRequiredViewAsType(source, R.id.mediaControls, "field 'caMediaControls'", CAMediaControls.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UgcObjectView target = this.target;
    // Calling unbind a second time throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes the check above fail on any later call.
    this.target = null;

    target.photoContainer = null;
    target.videoContainer = null;
    target.audioContainer = null;
    target.imageViewUserRole = null;
    target.imageViewUserImage = null;
    target.text = null;
    target.time = null;
    target.user = null;
    target.videoOverlay = null;
    target.videoTeaserImage = null;
    target.video = null;
    target.containerAudioUpper = null;
    target.viewPaused = null;
    target.viewPlaying = null;
    target.audioScrobbler = null;
    target.elapsedTimeProgressContainer = null;
    target.elapsedTimeProgressBar = null;
    target.caMediaControls = null;

    // Removing the listener drops the anonymous class's reference to target, so the photo view no
    // longer holds the UgcObjectView.
    view2131821364.setOnClickListener(null);
    view2131821364 = null;
  }
}

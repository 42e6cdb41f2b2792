/*
 * Connects UgcCreateVideoActivity's view fields and its two button handlers to views looked up
 * under a root view, and undoes that in unbind. Each lookup throws, naming the field or method,
 * when the id is missing or the view has the wrong type. The two button views are kept so unbind
 * can remove their listeners.
 */
package obtavik.com.crowdradiocore.ui.activities;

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

public class UgcCreateVideoActivity_ViewBinding implements Unbinder {
  private UgcCreateVideoActivity target;

  /**
   * Holds the repeat button so unbind can detach its listener.
   */
  private View view2131820869;

  private View view2131820870;

  @UiThread
  public UgcCreateVideoActivity_ViewBinding(UgcCreateVideoActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UgcCreateVideoActivity_ViewBinding(final UgcCreateVideoActivity target, View source) {
    this.target = target;

    View view;
    target.videoOverlayIcon = Utils.findRequiredViewAsType(source, R.id.listview_container_icon, "field 'videoOverlayIcon'", ImageView.class);
    target.videoOverlayLength = Utils.findRequiredViewAsType(source, R.id.listview_container_length, "field 'videoOverlayLength'", TextView.class);
    target.videoOverlay = Utils.findRequiredView(source, R.id.partial_view_ugc_video_overlay, "field 'videoOverlay'");
    target.ugcVideoTeaserImage = Utils.findRequiredViewAsType(source, R.id.listview_container_teaser_image, "field 'ugcVideoTeaserImage'", ImageView.class);
    target.ugcVideoPlayPause = Utils.findRequiredViewAsType(source, R.id.listview_container_play_pause, "field 'ugcVideoPlayPause'", ImageView.class);
    target.linearlayoutLengthBox = Utils.findRequiredViewAsType(source, R.id.listview_container_length_box, "field 'linearlayoutLengthBox'", LinearLayout.class);
    target.ugcVideoView = Utils.findRequiredViewAsType(source, R.id.activity_ugc_create_video_videoview, "field 'ugcVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.activity_ugc_create_video_repeat, "method 'repeatVideoSelection'");
    view2131820869 = view;
    // A debouncing listener suppresses rapid repeated clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatVideoSelection();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_ugc_create_video_use, "method 'nextStepAskForTitle'");
    view2131820870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStepAskForTitle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UgcCreateVideoActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoOverlayIcon = null;
    target.videoOverlayLength = null;
    target.videoOverlay = null;
    target.ugcVideoTeaserImage = null;
    target.ugcVideoPlayPause = null;
    target.linearlayoutLengthBox = null;
    target.ugcVideoView = null;

    // Listeners are removed so these views no longer call into the activity.
    view2131820869.setOnClickListener(null);
    view2131820869 = null;
    view2131820870.setOnClickListener(null);
    view2131820870 = null;
  }
}

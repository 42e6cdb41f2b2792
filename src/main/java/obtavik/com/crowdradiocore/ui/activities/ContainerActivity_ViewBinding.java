/*
 * Connects a ContainerActivity's view fields and four click handlers to views found under a source
 * view, and unbind undoes all of it. The constructor fills three optional FrameLayout fields,
 * which may end up null, and four required fields, which make Utils throw if their view is
 * missing. Each of the four click views is looked up with findViewById and is wired only when it
 * exists; its reference is kept in a field so unbind can detach the listener later. unbind may be
 * called once; after that every bound field on the target is null.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class ContainerActivity_ViewBinding implements Unbinder {
  private ContainerActivity target;

  private View view2131821220;

  private View view2131821224;

  private View view2131821223;

  private View view2131821225;

  @UiThread
  public ContainerActivity_ViewBinding(ContainerActivity target) {
    // Uses the window's decor view as the search root, so the activity must have set its content
    // view before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContainerActivity_ViewBinding(final ContainerActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the layout lacks the id, so ContainerActivity
    // code must null-check these three fields before using them.
    target.videoOverlay = Utils.findOptionalViewAsType(source, R.id.partial_view_ugc_video_overlay, "field 'videoOverlay'", FrameLayout.class);
    target.videoContainerPlaceholder = Utils.findOptionalViewAsType(source, R.id.framelayout_videocontainer_placeholder, "field 'videoContainerPlaceholder'", FrameLayout.class);
    target.frameLayoutTeaser = Utils.findOptionalViewAsType(source, R.id.framelayout_teaser, "field 'frameLayoutTeaser'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.obtavik_toolbar, "field 'toolbar'", Toolbar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedscrollview_item, "field 'nestedScrollView'", NestedScrollView.class);
    target.ugcObjectsRootView = Utils.findRequiredViewAsType(source, R.id.include_container_detail_ugc_objects, "field 'ugcObjectsRootView'", LinearLayout.class);
    target.ugcObjectsFeedbackBubble = Utils.findRequiredViewAsType(source, R.id.ugc_feedback_bubble, "field 'ugcObjectsFeedbackBubble'", ImageView.class);
    // A plain findViewById is used instead of a required lookup, so a layout without this row is
    // accepted. The row's field then stays null and unbind skips it.
    view = source.findViewById(R.id.linearlayout_ugc_audio);
    if (view != null) {
      view2131821220 = view;
      // The debouncing listener ignores further clicks on any bound view until the main loop has
      // run again, so a fast double tap calls onClickUgcAudio only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickUgcAudio(p0);
        }
      });
    }
    view = source.findViewById(R.id.linearlayout_ugc_text);
    if (view != null) {
      view2131821224 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickUgcText(p0);
        }
      });
    }
    view = source.findViewById(R.id.linearlayout_ugc_image);
    if (view != null) {
      view2131821223 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickUgcImage(p0);
        }
      });
    }
    view = source.findViewById(R.id.linearlayout_ugc_video);
    if (view != null) {
      view2131821225 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickUgcVideo(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ContainerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes a second unbind fail with
    // IllegalStateException instead of running the cleanup twice.
    this.target = null;

    target.videoOverlay = null;
    target.videoContainerPlaceholder = null;
    target.frameLayoutTeaser = null;
    target.toolbar = null;
    target.nestedScrollView = null;
    target.ugcObjectsRootView = null;
    target.ugcObjectsFeedbackBubble = null;

    // These null checks match the optional lookups in the constructor: a row that was absent at
    // bind time never got a listener, so there is nothing to remove.
    if (view2131821220 != null) {
      view2131821220.setOnClickListener(null);
      view2131821220 = null;
    }

    if (view2131821224 != null) {
      view2131821224.setOnClickListener(null);
      view2131821224 = null;
    }

    if (view2131821223 != null) {
      view2131821223.setOnClickListener(null);
      view2131821223 = null;
    }

    if (view2131821225 != null) {
      view2131821225.setOnClickListener(null);
      view2131821225 = null;
    }
  }
}

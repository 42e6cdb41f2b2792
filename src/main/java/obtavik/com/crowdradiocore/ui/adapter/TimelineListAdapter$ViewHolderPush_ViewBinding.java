/*
 * Looks up five views in a push-type timeline row by resource id and stores them on the given
 * ViewHolderPush, then clears those fields again in unbind. The constructor does every lookup at
 * once, so the row layout must contain all five ids. unbind may run only once per binding, because
 * a second call throws.
 */
package obtavik.com.crowdradiocore.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class TimelineListAdapter$ViewHolderPush_ViewBinding implements
        Unbinder {
  /**
   * The bound holder; it becomes null once unbind has run, and unbind uses that to detect a
   * repeated call.
   */
  private TimelineListAdapter.ViewHolderPush target;

  @UiThread
  public TimelineListAdapter$ViewHolderPush_ViewBinding(TimelineListAdapter.ViewHolderPush target,
                                                        View source) {
    this.target = target;

    // Each lookup searches the source hierarchy, and ButterKnife throws if the id is absent or the
    // view has another type; the quoted field name appears in that error.
    target.relativeLayoutOuter = Utils.findRequiredViewAsType(source, R.id.relativelayout_outer, "field 'relativeLayoutOuter'", RelativeLayout.class);
    target.imageviewTeaser = Utils.findRequiredViewAsType(source, R.id.imageview_teaser, "field 'imageviewTeaser'", ImageView.class);
    target.linearLayoutTitle = Utils.findRequiredViewAsType(source, R.id.linearlayout_title, "field 'linearLayoutTitle'", LinearLayout.class);
    target.linearLayoutSubtitle = Utils.findRequiredViewAsType(source, R.id.linearlayout_subtitle, "field 'linearLayoutSubtitle'", LinearLayout.class);
    target.imageviewButton = Utils.findRequiredViewAsType(source, R.id.imageview_button, "field 'imageviewButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelineListAdapter.ViewHolderPush target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the holder's fields are nulled, so any later unbind call fails the check
    // above.
    this.target = null;

    target.relativeLayoutOuter = null;
    target.imageviewTeaser = null;
    target.linearLayoutTitle = null;
    target.linearLayoutSubtitle = null;
    target.imageviewButton = null;
  }
}

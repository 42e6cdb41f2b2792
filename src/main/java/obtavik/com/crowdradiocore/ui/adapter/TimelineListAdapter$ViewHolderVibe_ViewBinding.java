/*
 * Binds thirteen views of a vibe-type timeline row onto a ViewHolderVibe and releases them in
 * unbind. The constructor resolves every id in one pass, so a layout missing any of them fails at
 * bind time rather than later. After unbind the holder's view fields are null, and the binding
 * cannot be reused; a second unbind throws.
 */
package obtavik.com.crowdradiocore.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CATextView;

public class TimelineListAdapter$ViewHolderVibe_ViewBinding implements
        Unbinder {
  /**
   * Holds the holder between construction and unbind; null afterwards marks the binding as spent.
   */
  private TimelineListAdapter.ViewHolderVibe target;

  @UiThread
  public TimelineListAdapter$ViewHolderVibe_ViewBinding(TimelineListAdapter.ViewHolderVibe target,
                                                        View source) {
    this.target = target;

    target.linearLayoutContent = Utils.findRequiredViewAsType(source, R.id.linearlayout_content, "field 'linearLayoutContent'", LinearLayout.class);
    target.imageviewTeaser = Utils.findRequiredViewAsType(source, R.id.imageview_teaser, "field 'imageviewTeaser'", ImageView.class);
    // Uses the untyped lookup, so viewOverlay is only required to exist and is kept as a plain
    // View.
    target.viewOverlay = Utils.findRequiredView(source, R.id.view_overlay, "field 'viewOverlay'");
    target.imageViewIcon = Utils.findRequiredViewAsType(source, R.id.imageview_icon, "field 'imageViewIcon'", ImageView.class);
    // The text views must be CATextView instances in the layout; an ordinary TextView at this id
    // fails the type check.
    target.textviewQuote = Utils.findRequiredViewAsType(source, R.id.textview_quote, "field 'textviewQuote'", CATextView.class);
    // These ids use a different letter case from the like, comment and count ids in the generic
    // row binding, and resource ids are case sensitive, so they name separate views.
    target.imageViewLike = Utils.findRequiredViewAsType(source, R.id.imageView_like_icon, "field 'imageViewLike'", ImageView.class);
    target.textViewLike = Utils.findRequiredViewAsType(source, R.id.textView_like_count, "field 'textViewLike'", CATextView.class);
    target.imageViewComment = Utils.findRequiredViewAsType(source, R.id.imageView_comment_icon, "field 'imageViewComment'", ImageView.class);
    target.textViewComment = Utils.findRequiredViewAsType(source, R.id.textView_comment_count, "field 'textViewComment'", CATextView.class);
    target.imageViewLove = Utils.findRequiredViewAsType(source, R.id.imageView_love_icon, "field 'imageViewLove'", ImageView.class);
    target.textViewLove = Utils.findRequiredViewAsType(source, R.id.textView_love_count, "field 'textViewLove'", CATextView.class);
    target.textViewSubtitle = Utils.findRequiredViewAsType(source, R.id.textview_subtitle, "field 'textViewSubtitle'", CATextView.class);
    target.imageViewProfile = Utils.findRequiredViewAsType(source, R.id.imageview_profile, "field 'imageViewProfile'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelineListAdapter.ViewHolderVibe target = this.target;
    // Guards against a second unbind, which would otherwise null fields on a holder that may
    // already be bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view reference so the holder stops pointing at views of a layout that is being
    // discarded.
    target.linearLayoutContent = null;
    target.imageviewTeaser = null;
    target.viewOverlay = null;
    target.imageViewIcon = null;
    target.textviewQuote = null;
    target.imageViewLike = null;
    target.textViewLike = null;
    target.imageViewComment = null;
    target.textViewComment = null;
    target.imageViewLove = null;
    target.textViewLove = null;
    target.textViewSubtitle = null;
    target.imageViewProfile = null;
  }
}

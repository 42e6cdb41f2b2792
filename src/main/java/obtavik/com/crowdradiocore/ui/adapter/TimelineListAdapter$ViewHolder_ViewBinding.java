/*
 * Wires the twenty-one views of the standard timeline row, including the ad badge, teaser image,
 * duration, date and the feedback, share and like counters, into a ViewHolder. It also drops those
 * references on unbind. Construction resolves every id against the given row view, so that view
 * must be the inflated row, not a child of it. unbind hands the holder back in a cleared state,
 * and the binding object is single use because a repeated unbind throws IllegalStateException.
 */
package obtavik.com.crowdradiocore.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class TimelineListAdapter$ViewHolder_ViewBinding implements
        Unbinder {
  /**
   * The holder receiving the views; non-null from construction until unbind, then null.
   */
  private TimelineListAdapter.ViewHolder target;

  @UiThread
  public TimelineListAdapter$ViewHolder_ViewBinding(TimelineListAdapter.ViewHolder target,
                                                    View source) {
    this.target = target;

    // Each call looks the id up under source and casts it to the stated class; a missing id or a
    // mismatched class throws at once, naming the quoted field.
    target.relativeLayoutOuter = Utils.findRequiredViewAsType(source, R.id.relativelayout_outer, "field 'relativeLayoutOuter'", RelativeLayout.class);
    target.linearLayoutContent = Utils.findRequiredViewAsType(source, R.id.linearlayout_content, "field 'linearLayoutContent'", LinearLayout.class);
    // The ad badge container is required like every other view, so even rows without an ad must
    // include it in their layout.
    target.badgeChoiceAdRelativeLayout = Utils.findRequiredViewAsType(source, R.id.ad_choice_badge_relativelayout, "field 'badgeChoiceAdRelativeLayout'", RelativeLayout.class);
    target.linearLayoutTeaserImageOuter = Utils.findRequiredViewAsType(source, R.id.linearlayout_teaser_image_outer, "field 'linearLayoutTeaserImageOuter'", LinearLayout.class);
    target.teaserImageView = Utils.findRequiredViewAsType(source, R.id.imageview_teaser_image, "field 'teaserImageView'", ImageView.class);
    target.linearLayoutTitle = Utils.findRequiredViewAsType(source, R.id.linearlayout_title, "field 'linearLayoutTitle'", LinearLayout.class);
    target.linearLayoutSubtitle = Utils.findRequiredViewAsType(source, R.id.linearlayout_subtitle, "field 'linearLayoutSubtitle'", LinearLayout.class);
    target.linearLayoutDuration = Utils.findRequiredViewAsType(source, R.id.linearlayout_duration, "field 'linearLayoutDuration'", LinearLayout.class);
    target.imageViewDurationIcon = Utils.findRequiredViewAsType(source, R.id.imageview_duration, "field 'imageViewDurationIcon'", ImageView.class);
    target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.textview_duration, "field 'textViewDuration'", TextView.class);
    target.linearLayoutFeedbackShare = Utils.findRequiredViewAsType(source, R.id.linearlayout_feedback_share, "field 'linearLayoutFeedbackShare'", LinearLayout.class);
    // The feedback, share and like containers are typed as LinearLayout, so whatever the layout
    // places at these ids, such as an included layout's root, must be a LinearLayout.
    target.includeContainerFeedback = Utils.findRequiredViewAsType(source, R.id.include_container_feedback, "field 'includeContainerFeedback'", LinearLayout.class);
    target.imageViewFeedbackIcon = Utils.findRequiredViewAsType(source, R.id.imageview_feedback_icon, "field 'imageViewFeedbackIcon'", ImageView.class);
    target.textViewFeedbackCount = Utils.findRequiredViewAsType(source, R.id.textview_feedback_count, "field 'textViewFeedbackCount'", TextView.class);
    target.includeContainerShare = Utils.findRequiredViewAsType(source, R.id.include_container_share, "field 'includeContainerShare'", LinearLayout.class);
    target.imageViewShareIcon = Utils.findRequiredViewAsType(source, R.id.imageview_share_icon, "field 'imageViewShareIcon'", ImageView.class);
    target.textViewShareCount = Utils.findRequiredViewAsType(source, R.id.textview_share_count, "field 'textViewShareCount'", TextView.class);
    target.includeContainerLike = Utils.findRequiredViewAsType(source, R.id.include_container_like, "field 'includeContainerLike'", LinearLayout.class);
    // Unlike the vibe row binding, these ids are written in lower case, so they refer to separate
    // resource entries.
    target.imageViewLikeIcon = Utils.findRequiredViewAsType(source, R.id.imageview_like_icon, "field 'imageViewLikeIcon'", ImageView.class);
    target.textViewLikeCount = Utils.findRequiredViewAsType(source, R.id.textview_like_count, "field 'textViewLikeCount'", TextView.class);
    // The date text view is bound last; order here has no effect because each lookup is
    // independent.
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textview_date, "field 'textViewDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelineListAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran; throwing makes double release visible instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding forgets the holder before touching its fields, so the holder and this object no
    // longer reference each other.
    this.target = null;

    // Every field set in the constructor is reset here, one for one, so a field added to one list
    // must be added to the other.
    target.relativeLayoutOuter = null;
    target.linearLayoutContent = null;
    target.badgeChoiceAdRelativeLayout = null;
    target.linearLayoutTeaserImageOuter = null;
    target.teaserImageView = null;
    target.linearLayoutTitle = null;
    target.linearLayoutSubtitle = null;
    target.linearLayoutDuration = null;
    target.imageViewDurationIcon = null;
    target.textViewDuration = null;
    target.linearLayoutFeedbackShare = null;
    target.includeContainerFeedback = null;
    target.imageViewFeedbackIcon = null;
    target.textViewFeedbackCount = null;
    target.includeContainerShare = null;
    target.imageViewShareIcon = null;
    target.textViewShareCount = null;
    target.includeContainerLike = null;
    target.imageViewLikeIcon = null;
    target.textViewLikeCount = null;
    target.textViewDate = null;
  }
}

/*
 * Looks up the child views of an inflated container layout by resource id and stores them in the
 * package-visible fields of a BaseContainerView, then clears those same fields in unbind. The
 * constructor fills every field in one pass, and unbind can succeed only once afterwards, because
 * it drops its own target reference. Required lookups throw when the id is absent, while optional
 * lookups and plain findViewById calls leave the field null. Code that reads those fields must
 * therefore null-check them unless their lookup is required.
 */
package obtavik.com.crowdradiocore.ui.view.container;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CACircleButton;

public class BaseContainerView_ViewBinding implements Unbinder {
  /**
   * View owner whose fields are filled here; it is set only between construction and the first
   * unbind, and null means the bindings are already cleared.
   */
  private BaseContainerView target;

  @UiThread
  public BaseContainerView_ViewBinding(BaseContainerView target, View source) {
    this.target = target;

    // Plain findViewById lookups do no check: an id that the inflated layout lacks simply leaves
    // the field null instead of failing.
    target.entireItemListView = source.findViewById(R.id.relativelayout_item);
    // Optional typed lookups return null when the id is missing, so one binding can serve layouts
    // that omit this scroll view.
    target.entireItemDetailView = Utils.findOptionalViewAsType(source, R.id.nestedscrollview_item, "field 'entireItemDetailView'", NestedScrollView.class);
    target.contentBox = source.findViewById(R.id.listview_container_content_box);
    target.advertisementBannerWrapper = Utils.findOptionalViewAsType(source, R.id.advertisement_banner_wrapper, "field 'advertisementBannerWrapper'", LinearLayout.class);
    // Required lookups throw an IllegalStateException naming the quoted field if the id is absent,
    // so every layout bound here must contain the date, teaser image, subtitle, voting wrappers
    // and the three circle buttons.
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.listview_container_date, "field 'dateTextView'", TextView.class);
    target.teaserImageView = Utils.findRequiredViewAsType(source, R.id.listview_container_teaser_image, "field 'teaserImageView'", ImageView.class);
    target.title = Utils.findOptionalViewAsType(source, R.id.listview_container_title, "field 'title'", LinearLayout.class);
    target.titleInDetailView = Utils.findOptionalViewAsType(source, R.id.listview_container_title_normal, "field 'titleInDetailView'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.listview_container_subtitle, "field 'subtitle'", LinearLayout.class);
    target.votingActionWrapper = Utils.findRequiredViewAsType(source, R.id.listview_container_voting_action_wrapper, "field 'votingActionWrapper'", LinearLayout.class);
    target.votingResultWrapper = Utils.findRequiredViewAsType(source, R.id.listview_container_voting_result_wrapper, "field 'votingResultWrapper'", LinearLayout.class);
    target.feedbackCircleButton = Utils.findRequiredViewAsType(source, R.id.feedback_circlebutton, "field 'feedbackCircleButton'", CACircleButton.class);
    target.shareCircleButton = Utils.findRequiredViewAsType(source, R.id.share_circlebutton, "field 'shareCircleButton'", CACircleButton.class);
    target.likeCircleButton = Utils.findRequiredViewAsType(source, R.id.like_circlebutton, "field 'likeCircleButton'", CACircleButton.class);
    target.description = Utils.findOptionalViewAsType(source, R.id.listview_container_description, "field 'description'", TextView.class);
    target.presenter = Utils.findOptionalViewAsType(source, R.id.listview_container_presenters, "field 'presenter'", TextView.class);
    target.link = Utils.findOptionalViewAsType(source, R.id.listview_container_link, "field 'link'", TextView.class);
    target.containerInfo = source.findViewById(R.id.listview_container_length_box);
    // The UGC feedback include and its audio, picture, text and video views below use unchecked
    // lookups and may stay null.
    target.ugcFeedbackRootView = source.findViewById(R.id.include_container_detail_ugc_feedback);
    target.ugcObjectsRootView = Utils.findOptionalViewAsType(source, R.id.include_container_detail_ugc_objects, "field 'ugcObjectsRootView'", LinearLayout.class);
    target.feedbackHeader = Utils.findOptionalViewAsType(source, R.id.listview_container_feedback_header, "field 'feedbackHeader'", TextView.class);
    target.feedbackButtonContainer = source.findViewById(R.id.listview_container_feedback);
    target.ugcFeedbackBubble = Utils.findOptionalViewAsType(source, R.id.ugc_feedback_bubble, "field 'ugcFeedbackBubble'", ImageView.class);
    target.ugcFeedbackDescription = Utils.findOptionalViewAsType(source, R.id.ugc_feedback_description, "field 'ugcFeedbackDescription'", TextView.class);
    target.ugcAudio = source.findViewById(R.id.ugc_feedback_audio);
    target.ugcPhoto = source.findViewById(R.id.ugc_feedback_picture);
    target.ugcText = source.findViewById(R.id.ugc_feedback_text);
    target.ugcVideo = source.findViewById(R.id.ugc_feedback_video);
  }

  /**
   * Releases the target's references to the view tree so the target does not keep the inflated
   * views alive after they are discarded.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseContainerView target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even an exception during field clearing
    // cannot let unbind run twice.
    this.target = null;

    target.entireItemListView = null;
    target.entireItemDetailView = null;
    target.contentBox = null;
    target.advertisementBannerWrapper = null;
    target.dateTextView = null;
    target.teaserImageView = null;
    target.title = null;
    target.titleInDetailView = null;
    target.subtitle = null;
    target.votingActionWrapper = null;
    target.votingResultWrapper = null;
    target.feedbackCircleButton = null;
    target.shareCircleButton = null;
    target.likeCircleButton = null;
    target.description = null;
    target.presenter = null;
    target.link = null;
    target.containerInfo = null;
    target.ugcFeedbackRootView = null;
    target.ugcObjectsRootView = null;
    target.feedbackHeader = null;
    target.feedbackButtonContainer = null;
    target.ugcFeedbackBubble = null;
    target.ugcFeedbackDescription = null;
    target.ugcAudio = null;
    target.ugcPhoto = null;
    target.ugcText = null;
    target.ugcVideo = null;
  }
}

/*
 * Binds the nineteen child views of a normal shout row to the fields of
 * ShoutsStreamAdapter.ViewHolder, and later releases them. The constructor finds each view by id
 * inside the inflated source view and assigns it, checking its class. unbind() nulls every one of
 * those fields and the holder reference. It must run once at most per binding, and any later call
 * throws IllegalStateException.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import de.fenranex.obtavik.shoutsprojekt.ui.views.ShoutsImageButton;

public class ShoutsStreamAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is null after unbind(), which marks the binding as cleared.
   */
  private ShoutsStreamAdapter.ViewHolder target;

  @UiThread
  public ShoutsStreamAdapter$ViewHolder_ViewBinding(ShoutsStreamAdapter.ViewHolder target, View source) {
    this.target = target;

    // The view under relativelayout_outer must be a LinearLayout, because the typed lookup checks
    // the class and fails when the id is absent or the view has another type.
    target.outer = Utils.findRequiredViewAsType(source, R.id.relativelayout_outer, "field 'outer'", LinearLayout.class);
    target.relativeLayoutMessage = Utils.findRequiredViewAsType(source, R.id.relativeLayout_message, "field 'relativeLayoutMessage'", RelativeLayout.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textView_message, "field 'textViewMessage'", TextView.class);
    // Both vote buttons must be the custom ShoutsImageButton, not a plain ImageButton, or the
    // class check fails.
    target.btn_downvote = Utils.findRequiredViewAsType(source, R.id.shouts_btn_thumbs_down, "field 'btn_downvote'", ShoutsImageButton.class);
    target.btn_upvote = Utils.findRequiredViewAsType(source, R.id.shouts_btn_thumbs_up, "field 'btn_upvote'", ShoutsImageButton.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.shouts_txt_description, "field 'description'", TextView.class);
    target.votes = Utils.findRequiredViewAsType(source, R.id.shouts_txt_votes, "field 'votes'", TextView.class);
    target.replies = Utils.findRequiredViewAsType(source, R.id.shouts_txt_replies, "field 'replies'", TextView.class);
    target.topvotes = Utils.findRequiredViewAsType(source, R.id.shouts_txt_topvotes, "field 'topvotes'", TextView.class);
    // The time field expects the library RelativeTimeTextView, so the layout must declare that
    // view class under shouts_txt_time.
    target.time = Utils.findRequiredViewAsType(source, R.id.shouts_txt_time, "field 'time'", RelativeTimeTextView.class);
    // The spacer and the image overlay are taken as plain Views without a class check. Only their
    // presence is required.
    target.spacer = Utils.findRequiredView(source, R.id.shouts_spacer, "field 'spacer'");
    target.more = Utils.findRequiredViewAsType(source, R.id.shouts_more, "field 'more'", ImageView.class);
    // The user role row, profile picture, name and role icon are all required here, so a layout
    // variant that omits any of them cannot use this binding.
    target.linearLayoutUserRole = Utils.findRequiredViewAsType(source, R.id.linearlayout_user_role, "field 'linearLayoutUserRole'", LinearLayout.class);
    target.profilePicImageView = Utils.findRequiredViewAsType(source, R.id.profile_picture_imageview, "field 'profilePicImageView'", ImageView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.user_name_textview, "field 'usernameTextView'", TextView.class);
    target.userRoleImagView = Utils.findRequiredViewAsType(source, R.id.user_role_imageview, "field 'userRoleImagView'", ImageView.class);
    target.shoutImage = Utils.findRequiredViewAsType(source, R.id.shout_image, "field 'shoutImage'", ImageView.class);
    target.shoutImageOverlay = Utils.findRequiredView(source, R.id.shout_image_overlay, "field 'shoutImageOverlay'");
    target.textViewDescriptionBottom = Utils.findRequiredViewAsType(source, R.id.textView_description_bottom, "field 'textViewDescriptionBottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoutsStreamAdapter.ViewHolder target = this.target;
    // Detects a repeated unbind() through the null holder before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so if a later line throws, the binding still counts as
    // cleared.
    this.target = null;

    // Each field nulled here matches one assignment in the constructor. When a bound view is added
    // or removed, both lists must change together.
    target.outer = null;
    target.relativeLayoutMessage = null;
    target.textViewMessage = null;
    target.btn_downvote = null;
    target.btn_upvote = null;
    target.description = null;
    target.votes = null;
    target.replies = null;
    target.topvotes = null;
    target.time = null;
    target.spacer = null;
    target.more = null;
    target.linearLayoutUserRole = null;
    target.profilePicImageView = null;
    target.usernameTextView = null;
    target.userRoleImagView = null;
    target.shoutImage = null;
    target.shoutImageOverlay = null;
    target.textViewDescriptionBottom = null;
  }
}

/*
 * Binds the child views of the advertising row to the fields of
 * ShoutsStreamAdapter.ViewHolderAdvertising, and later clears them. The constructor finds each
 * view by id inside the source view and stores it on the holder. unbind() sets those same fields
 * to null and drops the holder reference. A binding can therefore be cleared once only, and a
 * second unbind() throws.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShoutsStreamAdapter$ViewHolderAdvertising_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views. It becomes null once unbind() runs, and that null is how a
   * repeated unbind() is detected.
   */
  private ShoutsStreamAdapter.ViewHolderAdvertising target;

  @UiThread
  public ShoutsStreamAdapter$ViewHolderAdvertising_ViewBinding(ShoutsStreamAdapter.ViewHolderAdvertising target,
      View source) {
    this.target = target;

    // Each required lookup fails at once if the id is absent from the source layout or the view is
    // not of the given class, so the layout must contain all nine ids.
    target.relativeLayoutWrapper = Utils.findRequiredViewAsType(source, R.id.relativelayout_wrapper, "field 'relativeLayoutWrapper'", RelativeLayout.class);
    target.imageViewBackground = Utils.findRequiredViewAsType(source, R.id.imageView_background, "field 'imageViewBackground'", ImageView.class);
    target.badgeChoiceAdRelativeLayout = Utils.findRequiredViewAsType(source, R.id.ad_choice_badge_relativelayout, "field 'badgeChoiceAdRelativeLayout'", RelativeLayout.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'textViewTitle'", TextView.class);
    target.textViewBody = Utils.findRequiredViewAsType(source, R.id.textview_body, "field 'textViewBody'", TextView.class);
    target.imageViewIcon = Utils.findRequiredViewAsType(source, R.id.imageView_icon, "field 'imageViewIcon'", ImageView.class);
    target.textViewBadge = Utils.findRequiredViewAsType(source, R.id.textview_badge, "field 'textViewBadge'", TextView.class);
    target.textViewCallToAction = Utils.findRequiredViewAsType(source, R.id.textview_callToAction, "field 'textViewCallToAction'", TextView.class);
    // The spacer is stored as a plain View, so any view type is accepted under that id.
    target.spacer = Utils.findRequiredView(source, R.id.shouts_spacer, "field 'spacer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoutsStreamAdapter.ViewHolderAdvertising target = this.target;
    // The holder is copied to a local and the field is nulled before the views are cleared, so a
    // second call reaches the throw instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayoutWrapper = null;
    target.imageViewBackground = null;
    target.badgeChoiceAdRelativeLayout = null;
    target.textViewTitle = null;
    target.textViewBody = null;
    target.imageViewIcon = null;
    target.textViewBadge = null;
    target.textViewCallToAction = null;
    target.spacer = null;
  }
}

/*
 * Binds DisclaimerActivity's content layout, title, description, accept button and blur image from
 * a source view. A click on the accept button calls onClickAccept. Every lookup is required, so
 * construction throws if a view is missing or has the wrong type. unbind nulls all five fields and
 * detaches the button's listener, and it may run only once.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CAButton;
import obtavik.com.crowdradiocore.ui.custom.CATextView;

public class DisclaimerActivity_ViewBinding implements Unbinder {
  private DisclaimerActivity target;

  private View view2131820797;

  @UiThread
  public DisclaimerActivity_ViewBinding(DisclaimerActivity target) {
    // The decor view is the search root, so the activity must have set its layout first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisclaimerActivity_ViewBinding(final DisclaimerActivity target, View source) {
    this.target = target;

    View view;
    target.relativeLayoutContent = Utils.findRequiredViewAsType(source, R.id.relativelayout_content, "field 'relativeLayoutContent'", RelativeLayout.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'textViewTitle'", CATextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textview_description, "field 'textViewDescription'", CATextView.class);
    // One lookup serves both the buttonAccept field and the click handler. The same view is
    // therefore cast, stored and given the listener.
    view = Utils.findRequiredView(source, R.id.button_accept, "field 'buttonAccept' and method 'onClickAccept'");
    // castView throws if the view found is not a CAButton, so a layout type mismatch fails here
    // rather than later in the activity.
    target.buttonAccept = Utils.castView(view, R.id.button_accept, "field 'buttonAccept'", CAButton.class);
    view2131820797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAccept();
      }
    });
    target.imageViewBlur = Utils.findRequiredViewAsType(source, R.id.imageview_blur, "field 'imageViewBlur'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisclaimerActivity target = this.target;
    // Clearing the target first turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayoutContent = null;
    target.textViewTitle = null;
    target.textViewDescription = null;
    target.buttonAccept = null;
    target.imageViewBlur = null;

    // The button was required at bind time, so this reference is non-null and needs no check
    // before its listener is removed.
    view2131820797.setOnClickListener(null);
    view2131820797 = null;
  }
}

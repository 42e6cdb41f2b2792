/*
 * Binds UserRegistrationSelectionActivity's five view fields and its click and touch handlers to
 * an inflated hierarchy, and removes them on unbind. The constructor fetches each required view
 * under the root, sets the matching field, and attaches listeners that forward to the activity.
 * The Facebook row gets both a click and a touch listener; the email button and the
 * already-registered text get only clicks. Each view with a listener is held in a field so unbind
 * can clear its listeners before dropping the reference.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CALoaderOverlay;
import obtavik.com.crowdradiocore.ui.custom.CANotification;

public class UserRegistrationSelectionActivity_ViewBinding implements Unbinder {
  private UserRegistrationSelectionActivity target;

  private View view2131820896;

  private View view2131820930;

  private View view2131820931;

  @UiThread
  public UserRegistrationSelectionActivity_ViewBinding(UserRegistrationSelectionActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run, as it does
    // in the activity's setupView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lint suppression covers the touch listener set below without a performClick call.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public UserRegistrationSelectionActivity_ViewBinding(final UserRegistrationSelectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.linearLayoutOuter = Utils.findRequiredViewAsType(source, R.id.linearlayout_outer, "field 'linearLayoutOuter'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.obtavik_toolbar, "field 'toolbar'", Toolbar.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.framelayout_loader_outer, "field 'loader'", CALoaderOverlay.class);
    target.notification = Utils.findRequiredViewAsType(source, R.id.linearlayout_notification_outer, "field 'notification'", CANotification.class);
    target.linearLayoutOauth = Utils.findRequiredViewAsType(source, R.id.linearlayout_oauth, "field 'linearLayoutOauth'", LinearLayout.class);
    // Both handlers share this one lookup; if any required view is missing, binding fails with the
    // quoted description.
    view = Utils.findRequiredView(source, R.id.linearlayout_facebook, "method 'onClickRegisterFacebook' and method 'onTouchRegisterFacebook'");
    view2131820896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegisterFacebook();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The activity's return value is passed through; because it returns false, Android goes on
        // to deliver the click to the listener above.
        return target.onTouchRegisterFacebook(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_register_email, "method 'onClickRegisterEmail'");
    view2131820930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegisterEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_already_registered, "method 'onClickAlreadyRegistered'");
    view2131820931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlreadyRegistered();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRegistrationSelectionActivity target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutOuter = null;
    target.toolbar = null;
    target.loader = null;
    target.notification = null;
    target.linearLayoutOauth = null;

    // The Facebook row carries two listeners, so both are removed.
    view2131820896.setOnClickListener(null);
    view2131820896.setOnTouchListener(null);
    view2131820896 = null;
    view2131820930.setOnClickListener(null);
    view2131820930 = null;
    view2131820931.setOnClickListener(null);
    view2131820931 = null;
  }
}

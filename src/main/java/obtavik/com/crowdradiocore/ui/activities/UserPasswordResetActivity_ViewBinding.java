/*
 * Connects UserPasswordResetActivity's fields to views in its inflated layout and routes
 * reset-button clicks to onClickButtonPasswordChange. unbind clears those fields and the click
 * listener, and it can be called only once.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.crowdradiocore.ui.custom.CANotification;

public class UserPasswordResetActivity_ViewBinding implements Unbinder {
  private UserPasswordResetActivity target;

  /**
   * The button is kept so that unbind can remove its listener.
   */
  private View buttonPasswordReset;

  @UiThread
  public UserPasswordResetActivity_ViewBinding(UserPasswordResetActivity target) {
    // Searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPasswordResetActivity_ViewBinding(final UserPasswordResetActivity target, View source) {
    this.target = target;

    // This is the only view looked up as optional, so the field is null when the layout has no
    // such id, whereas the required lookups below fail instead.
    target.linearLayoutOuter = Utils.findOptionalViewAsType(source, R.id.linearlayout_outer, "field 'linearLayoutOuter'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.obtavik_toolbar, "field 'toolbar'", Toolbar.class);
    target.edittextEmail = Utils.findRequiredViewAsType(source, R.id.edittext_email, "field 'edittextEmail'", CAEditText.class);
    target.notification = Utils.findRequiredViewAsType(source, R.id.linearlayout_notification_outer, "field 'notification'", CANotification.class);
    View view = Utils.findRequiredView(source, R.id.button_password_reset, "method 'onClickButtonPasswordChange'");
    buttonPasswordReset = view;
    // The debouncing listener drops rapid repeat clicks, which helps keep the confirmation dialog
    // from stacking.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonPasswordChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPasswordResetActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutOuter = null;
    target.toolbar = null;
    target.edittextEmail = null;
    target.notification = null;

    // Removing the listener drops the button's reference to the activity.
    buttonPasswordReset.setOnClickListener(null);
    buttonPasswordReset = null;
  }
}

/*
 * Connects UserPasswordChangeActivity's toolbar, both password fields and the notification view to
 * the views under a source view. It then installs debounced click listeners that call onClickSave
 * and onClickButtonPasswordForgot. The two clickable views are kept in fields so unbind can remove
 * their listeners. unbind clears every field it set and rejects a second call.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.crowdradiocore.ui.custom.CANotification;

public class UserPasswordChangeActivity_ViewBinding implements Unbinder {
  private UserPasswordChangeActivity target;

  private View view2131820906;

  private View view2131820901;

  @UiThread
  public UserPasswordChangeActivity_ViewBinding(UserPasswordChangeActivity target) {
    // Uses the window's decor view as the source, so the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPasswordChangeActivity_ViewBinding(final UserPasswordChangeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.obtavik_toolbar, "field 'toolbar'", Toolbar.class);
    target.edittextCurrentPassword = Utils.findRequiredViewAsType(source, R.id.edittext_password_current, "field 'edittextCurrentPassword'", CAEditText.class);
    target.edittextNewPassword = Utils.findRequiredViewAsType(source, R.id.edittext_password_new, "field 'edittextNewPassword'", CAEditText.class);
    target.notification = Utils.findRequiredViewAsType(source, R.id.linearlayout_notification_outer, "field 'notification'", CANotification.class);
    view = Utils.findRequiredView(source, R.id.button_save, "method 'onClickSave'");
    view2131820906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_password_forgot, "method 'onClickButtonPasswordForgot'");
    view2131820901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonPasswordForgot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPasswordChangeActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edittextCurrentPassword = null;
    target.edittextNewPassword = null;
    target.notification = null;

    // Listeners are removed before the view references are dropped, so the save button and link no
    // longer call into the activity.
    view2131820906.setOnClickListener(null);
    view2131820906 = null;
    view2131820901.setOnClickListener(null);
    view2131820901 = null;
  }
}

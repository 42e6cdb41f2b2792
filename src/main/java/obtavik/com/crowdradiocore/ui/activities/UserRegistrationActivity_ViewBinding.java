/*
 * Connects UserRegistrationActivity's six view fields to its layout. It routes clicks on the Next
 * button and the already-registered link to onClickButtonNext and onClickAlreadyRegistered through
 * debounced listeners. unbind undoes all of it, once only.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.crowdradiocore.ui.custom.CANotification;

public class UserRegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value makes a second unbind throw.
   */
  private UserRegistrationActivity target;

  /**
   * These hold the two clickable views so unbind can detach their listeners.
   */
  private View view2131820924;

  private View view2131820925;

  @UiThread
  public UserRegistrationActivity_ViewBinding(UserRegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup throws if source lacks the id or the view has another type, so the layout must
   * contain all six field views and both click targets.
   */
  @UiThread
  public UserRegistrationActivity_ViewBinding(final UserRegistrationActivity target, View source) {
    this.target = target;

    View view;
    target.scrollViewOuter = Utils.findRequiredViewAsType(source, R.id.scrollview_outer, "field 'scrollViewOuter'", ScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.obtavik_toolbar, "field 'toolbar'", Toolbar.class);
    target.edittextUsername = Utils.findRequiredViewAsType(source, R.id.edittext_username, "field 'edittextUsername'", CAEditText.class);
    target.edittextEmail = Utils.findRequiredViewAsType(source, R.id.edittext_email, "field 'edittextEmail'", CAEditText.class);
    target.edittextPassword = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field 'edittextPassword'", CAEditText.class);
    target.notification = Utils.findRequiredViewAsType(source, R.id.linearlayout_notification_outer, "field 'notification'", CANotification.class);
    // Next and the link have no activity fields; they are bound only for clicks, and debouncing
    // makes a quick double tap on Next call onClickButtonNext once.
    view = Utils.findRequiredView(source, R.id.button_next, "method 'onClickButtonNext'");
    view2131820924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearlayout_already_registered, "method 'onClickAlreadyRegistered'");
    view2131820925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlreadyRegistered();
      }
    });
  }

  /**
   * The first call nulls the activity's fields and removes both listeners; any later call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserRegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollViewOuter = null;
    target.toolbar = null;
    target.edittextUsername = null;
    target.edittextEmail = null;
    target.edittextPassword = null;
    target.notification = null;

    view2131820924.setOnClickListener(null);
    view2131820924 = null;
    view2131820925.setOnClickListener(null);
    view2131820925 = null;
  }
}

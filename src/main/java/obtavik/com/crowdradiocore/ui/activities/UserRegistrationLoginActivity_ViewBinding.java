/*
 * Wires UserRegistrationLoginActivity's annotated fields and click handlers to views in an
 * inflated hierarchy, and undoes that wiring on unbind. The constructor looks up each required
 * view under the given root, assigns the layout and toolbar fields, and attaches listeners that
 * forward taps on the register and login buttons to the activity's methods. The two clickable
 * views are kept in fields so unbind can detach their listeners.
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

public class UserRegistrationLoginActivity_ViewBinding implements Unbinder {
  private UserRegistrationLoginActivity target;

  private View view2131820821;

  private View view2131820822;

  @UiThread
  public UserRegistrationLoginActivity_ViewBinding(UserRegistrationLoginActivity target) {
    // With no root given, the search starts at the window's decor view, so the activity's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRegistrationLoginActivity_ViewBinding(final UserRegistrationLoginActivity target,
      View source) {
    this.target = target;

    View view;
    target.linearLayoutOuter = Utils.findRequiredViewAsType(source, R.id.linearlayout_outer, "field 'linearLayoutOuter'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.obtavik_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.button_register, "method 'onClickButtonRegister'");
    view2131820821 = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still pending, so a
    // quick double tap starts only one child activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "method 'onClickButtonLogin'");
    view2131820822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRegistrationLoginActivity target = this.target;
    // target is cleared first, so a second unbind fails with this exception instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutOuter = null;
    target.toolbar = null;

    view2131820821.setOnClickListener(null);
    view2131820821 = null;
    view2131820822.setOnClickListener(null);
    view2131820822 = null;
  }
}

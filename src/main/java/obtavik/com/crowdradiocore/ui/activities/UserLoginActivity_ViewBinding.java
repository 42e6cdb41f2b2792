/*
 * Connects UserLoginActivity's annotated fields and handlers to the views under a source view, and
 * undoes this on unbind. The constructor looks up each required view and assigns it to the
 * activity's field. It then installs click listeners that call the login, forgot-password,
 * new-account and Facebook handlers, plus a touch listener for the Facebook row. The four views
 * that get listeners are kept in fields so unbind can detach them. unbind clears every field and
 * listener and rejects a second call.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.crowdradiocore.ui.custom.CALoaderOverlay;
import obtavik.com.crowdradiocore.ui.custom.CANotification;
import obtavik.com.crowdradiocore.ui.custom.CATextView;

public class UserLoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null marks the bindings as cleared.
   */
  private UserLoginActivity target;

  /**
   * This field and the three below keep the views that have listeners, so unbind can remove the
   * listeners later.
   */
  private View view2131820822;

  private View view2131820901;

  private View view2131820902;

  private View view2131820896;

  @UiThread
  public UserLoginActivity_ViewBinding(UserLoginActivity target) {
    // Uses the window's decor view as the source, so the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Silences the lint warning raised by setting a touch listener on the Facebook row, which also
   * has a click listener.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public UserLoginActivity_ViewBinding(final UserLoginActivity target, View source) {
    this.target = target;

    View view;
    // A lookup fails with the quoted field name in its message when the view is missing or has a
    // different type.
    target.relativeLayoutOuter = Utils.findRequiredViewAsType(source, R.id.linearlayout_outer, "field 'relativeLayoutOuter'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.obtavik_toolbar, "field 'toolbar'", Toolbar.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.framelayout_loader_outer, "field 'loader'", CALoaderOverlay.class);
    target.edittextLogin = Utils.findRequiredViewAsType(source, R.id.edittext_login, "field 'edittextLogin'", CAEditText.class);
    target.edittextPassword = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field 'edittextPassword'", CAEditText.class);
    target.textViewNewAt = Utils.findRequiredViewAsType(source, R.id.textview_new_at, "field 'textViewNewAt'", TextView.class);
    target.notification = Utils.findRequiredViewAsType(source, R.id.linearlayout_notification_outer, "field 'notification'", CANotification.class);
    target.textviewLogin = Utils.findRequiredViewAsType(source, R.id.textview_login, "field 'textviewLogin'", CATextView.class);
    target.linearLayoutOauth = Utils.findRequiredViewAsType(source, R.id.linearlayout_oauth, "field 'linearLayoutOauth'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_login, "method 'onClickButtonLogin'");
    view2131820822 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap does not call
    // onClickButtonLogin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonLogin();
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
    view = Utils.findRequiredView(source, R.id.linearlayout_new_at, "method 'onClickNewAt'");
    view2131820902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewAt();
      }
    });
    // One view gets both a click and a touch listener; the quoted text names both handlers for the
    // failure message.
    view = Utils.findRequiredView(source, R.id.linearlayout_facebook, "method 'onClickLoginFacebook' and method 'onTouchLoginFacebook'");
    view2131820896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginFacebook();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Returns the handler's result; because it returns false, the click listener above still
        // receives the tap.
        return target.onTouchLoginFacebook(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLoginActivity target = this.target;
    // A second unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayoutOuter = null;
    target.toolbar = null;
    target.loader = null;
    target.edittextLogin = null;
    target.edittextPassword = null;
    target.textViewNewAt = null;
    target.notification = null;
    target.textviewLogin = null;
    target.linearLayoutOauth = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the activity.
    view2131820822.setOnClickListener(null);
    view2131820822 = null;
    view2131820901.setOnClickListener(null);
    view2131820901 = null;
    view2131820902.setOnClickListener(null);
    view2131820902 = null;
    view2131820896.setOnClickListener(null);
    view2131820896.setOnTouchListener(null);
    view2131820896 = null;
  }
}

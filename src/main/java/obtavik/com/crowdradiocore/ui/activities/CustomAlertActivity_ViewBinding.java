/*
 * Binds CustomAlertActivity's two title text views and its accept button from a source view. A
 * click on the button calls onClickButtonAccept. Every lookup is required, and unbind clears the
 * fields and detaches the listener once.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CATextView;

public class CustomAlertActivity_ViewBinding implements Unbinder {
  private CustomAlertActivity target;

  private View view2131820797;

  @UiThread
  public CustomAlertActivity_ViewBinding(CustomAlertActivity target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomAlertActivity_ViewBinding(final CustomAlertActivity target, View source) {
    this.target = target;

    View view;
    target.textViewTitleFirst = Utils.findRequiredViewAsType(source, R.id.textView_title_first, "field 'textViewTitleFirst'", CATextView.class);
    target.textViewTitleSecond = Utils.findRequiredViewAsType(source, R.id.textView_title_second, "field 'textViewTitleSecond'", CATextView.class);
    // A missing accept button throws at once. The stored reference is therefore never null when
    // unbind detaches its listener.
    view = Utils.findRequiredView(source, R.id.button_accept, "method 'onClickButtonAccept'");
    view2131820797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonAccept();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomAlertActivity target = this.target;
    // Nulling the target first means a second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitleFirst = null;
    target.textViewTitleSecond = null;

    view2131820797.setOnClickListener(null);
    view2131820797 = null;
  }
}

/*
 * Binds the two title text views and the camera button to CustomAlertShoutActivity. It attaches a
 * long-click handler to the button and a click handler to the outer layout, and keeps both views
 * so unbind can detach the handlers.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomAlertShoutActivity_ViewBinding implements Unbinder {
  private CustomAlertShoutActivity target;

  private View view2131558540;

  private View view2131558536;

  @UiThread
  public CustomAlertShoutActivity_ViewBinding(CustomAlertShoutActivity target) {
    // Looks up views in the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomAlertShoutActivity_ViewBinding(final CustomAlertShoutActivity target,
      View source) {
    this.target = target;

    View view;
    target.textViewTitleFirst = Utils.findRequiredViewAsType(source, R.id.textView_title_first, "field 'textViewTitleFirst'", TextView.class);
    target.textViewTitleSecond = Utils.findRequiredViewAsType(source, R.id.textView_title_second, "field 'textViewTitleSecond'", TextView.class);
    // The camera button is looked up once and used both as the bound field and as the long-click
    // source.
    view = Utils.findRequiredView(source, R.id.camera_fab, "field 'cameraFab' and method 'onCameraFabLongClick'");
    target.cameraFab = Utils.castView(view, R.id.camera_fab, "field 'cameraFab'", FloatingActionButton.class);
    view2131558540 = view;
    // A plain listener, not a debouncing one; the handler's return value is passed back, so
    // returning true consumes the long press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCameraFabLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLayout_outer, "method 'onClickRelativeLayoutOuter'");
    view2131558536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRelativeLayoutOuter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomAlertShoutActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitleFirst = null;
    target.textViewTitleSecond = null;
    target.cameraFab = null;

    // Detaching the handlers stops both views from referencing the activity.
    view2131558540.setOnLongClickListener(null);
    view2131558540 = null;
    view2131558536.setOnClickListener(null);
    view2131558536 = null;
  }
}

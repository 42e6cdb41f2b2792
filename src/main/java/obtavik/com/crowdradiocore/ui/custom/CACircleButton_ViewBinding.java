/*
 * Connects CACircleButton's imageView and textView fields to the views with the matching ids under
 * a source view, and sets them back to null on unbind.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class CACircleButton_ViewBinding implements Unbinder {
  private CACircleButton target;

  @UiThread
  public CACircleButton_ViewBinding(CACircleButton target) {
    // Uses the button itself as the root searched for both ids.
    this(target, target);
  }

  @UiThread
  public CACircleButton_ViewBinding(CACircleButton target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.detailviewbutton_imageview, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.detailviewbutton_textview, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CACircleButton target = this.target;
    // A second unbind throws. After unbind the button's view fields are null, so its methods that
    // use them must not be called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}

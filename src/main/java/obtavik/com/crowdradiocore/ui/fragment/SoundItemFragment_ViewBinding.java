/*
 * Sets SoundItemFragment.coverView from the inflated view and clears it again in unbind.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class SoundItemFragment_ViewBinding implements Unbinder {
  private SoundItemFragment target;

  @UiThread
  public SoundItemFragment_ViewBinding(SoundItemFragment target, View source) {
    this.target = target;

    // Throws if the cover_view id is missing or is not an ImageView.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'coverView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundItemFragment target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverView = null;
  }
}

/*
 * Generated ButterKnife binding. The constructor first binds the base class's views through the
 * parent binding, then looks up the spinner and the button by id, failing if either is missing or
 * of the wrong type. unbind clears these fields and then the parent's.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Spinner;

import butterknife.internal.Utils;

public class ShoutsBaseStreamCombinedFragment_ViewBinding extends ShoutsBaseStreamFragment_ViewBinding {
  private ShoutsBaseStreamCombinedFragment target;

  @UiThread
  public ShoutsBaseStreamCombinedFragment_ViewBinding(ShoutsBaseStreamCombinedFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.mSpinnerView = Utils.findRequiredViewAsType(source, R.id.shouts_spinner, "field 'mSpinnerView'", Spinner.class);
    target.mFabView = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFabView'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ShoutsBaseStreamCombinedFragment target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinnerView = null;
    target.mFabView = null;

    super.unbind();
  }
}

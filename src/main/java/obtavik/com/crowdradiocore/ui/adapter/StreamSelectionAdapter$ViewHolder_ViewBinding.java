/*
 * Binds the cover image and title of a stream selection row into StreamSelectionAdapter.ViewHolder
 * and clears them on unbind, which may run only once before it throws.
 */
package obtavik.com.crowdradiocore.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class StreamSelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StreamSelectionAdapter.ViewHolder target;

  @UiThread
  public StreamSelectionAdapter$ViewHolder_ViewBinding(StreamSelectionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the quoted field.
    target.imageViewCover = Utils.findRequiredViewAsType(source, R.id.imageview_cover, "field 'imageViewCover'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'textViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StreamSelectionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes any later unbind fail the check above.
    this.target = null;

    target.imageViewCover = null;
    target.textViewTitle = null;
  }
}

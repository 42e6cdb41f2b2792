package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

/**
 * Binds the full screen image, whose tap closes the activity.
 */
public class FullScreenImageActivity_ViewBinding implements Unbinder {
  private FullScreenImageActivity target;

  private View imageView;

  @UiThread
  public FullScreenImageActivity_ViewBinding(FullScreenImageActivity target) {
    // The decor view is the root, so the image is found anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenImageActivity_ViewBinding(final FullScreenImageActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the layout has no R.id.imageView; the text names the field and method in that
    // message.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'ugcImage' and method 'closeActivity'");
    target.ugcImage = Utils.castView(view, R.id.imageView, "field 'ugcImage'", ImageView.class);
    imageView = view;
    // Debouncing: a second tap straight after the first is dropped, so closeActivity runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenImageActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ugcImage = null;

    // The listener is cleared so the view no longer refers to the activity.
    imageView.setOnClickListener(null);
    imageView = null;
  }
}

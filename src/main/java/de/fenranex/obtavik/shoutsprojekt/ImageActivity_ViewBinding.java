package de.fenranex.obtavik.shoutsprojekt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the image view of ImageActivity, whose click closes the activity. unbind undoes both.
 */
public class ImageActivity_ViewBinding implements Unbinder {
  private ImageActivity target;

  private View viewImageView;

  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target) {
    // Looks the view up in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageActivity_ViewBinding(final ImageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onClickImage'");
    target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
    // Kept so unbind can remove the click listener after the target's field is nulled.
    viewImageView = view;
    // Clicks arriving together collapse into one onClickImage call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    // The anonymous listener holds the activity, so it must come off the view.
    viewImageView.setOnClickListener(null);
    viewImageView = null;
  }
}

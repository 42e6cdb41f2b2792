/*
 * Fills FeedbackFragment's view fields from its root view, wires four clickable views to the
 * fragment's handlers, and undoes both on unbind. A required lookup throws if its id is missing or
 * the view has the wrong type. Each view with a click handler is also kept in its own field, so
 * unbind can remove its listener after the fragment's fields are cleared.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  /**
   * Kept here because unbind nulls the fragment's fields before it removes the listeners.
   */
  private View imageViewPhotoPreviewView;
  private View buttonAbortView;
  private View buttonPhotoSendView;
  private View buttonSendView;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    target.itemsContainer = Utils.findRequiredViewAsType(source, R.id.linearlayout_items_container, "field 'itemsContainer'", LinearLayout.class);
    target.textviewTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'textviewTitle'", TextView.class);
    View view;
    // Looked up first as a plain View, so the same instance is both cast into the field and given
    // the listener. The quoted text names both in any error.
    view = Utils.findRequiredView(source, R.id.imageview_photo_preview, "field 'imageViewPhotoPreview' and method 'onClickPhoto'");
    target.imageViewPhotoPreview = Utils.castView(view, R.id.imageview_photo_preview, "field 'imageViewPhotoPreview'", ImageView.class);
    imageViewPhotoPreviewView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_abort, "field 'buttonAbort' and method 'onClickAbort'");
    target.buttonAbort = Utils.castView(view, R.id.button_abort, "field 'buttonAbort'", Button.class);
    buttonAbortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAbort();
      }
    });
    // Same handler as the preview image, so both views open the photo picker.
    view = Utils.findRequiredView(source, R.id.button_photo_send, "field 'buttonPhotoSend' and method 'onClickPhoto'");
    target.buttonPhotoSend = Utils.castView(view, R.id.button_photo_send, "field 'buttonPhotoSend'", Button.class);
    buttonPhotoSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send, "field 'buttonSend' and method 'onClickSend'");
    target.buttonSend = Utils.castView(view, R.id.button_send, "field 'buttonSend'", Button.class);
    buttonSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemsContainer = null;
    target.textviewTitle = null;
    target.imageViewPhotoPreview = null;
    target.buttonAbort = null;
    target.buttonPhotoSend = null;
    target.buttonSend = null;

    // Removing the listeners stops these views from keeping the fragment alive through the
    // anonymous listeners, which refer to it.
    imageViewPhotoPreviewView.setOnClickListener(null);
    imageViewPhotoPreviewView = null;
    buttonAbortView.setOnClickListener(null);
    buttonAbortView = null;
    buttonPhotoSendView.setOnClickListener(null);
    buttonPhotoSendView = null;
    buttonSendView.setOnClickListener(null);
    buttonSendView = null;
  }
}

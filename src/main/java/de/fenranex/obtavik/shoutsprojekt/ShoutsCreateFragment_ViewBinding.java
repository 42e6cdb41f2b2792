/*
 * Binds the views of ShoutsCreateFragment: the constructor looks up each view by id in the
 * inflated layout and stores it in the fragment's matching package-visible field, and unbind
 * clears them again. The two calls must come in order, and a second unbind is rejected.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.fenranex.obtavik.shoutsprojekt.ui.views.ShoutsEditText;

public final class ShoutsCreateFragment_ViewBinding implements Unbinder {
  private ShoutsCreateFragment target;

  @UiThread
  public ShoutsCreateFragment_ViewBinding(ShoutsCreateFragment target, View source) {
    this.target = target;

    // Each lookup is a required one: the field name in the string is what ButterKnife reports if
    // the id is missing or the view has another type.
    target.mContentView = Utils.findRequiredViewAsType(source, android.R.id.content, "field 'mContentView'", LinearLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, android.R.id.inputArea, "field 'mEditText'", ShoutsEditText.class);
    target.mTextViewRemainTop = Utils.findRequiredViewAsType(source, R.id.textView_remain_top, "field 'mTextViewRemainTop'", TextView.class);
    target.mTextViewRemainBottom = Utils.findRequiredViewAsType(source, R.id.textView_remain_bottom, "field 'mTextViewRemainBottom'", TextView.class);
    // Stored as a plain View, so no type cast is checked for this field.
    target.mWidgetFrame = Utils.findRequiredView(source, android.R.id.widget_frame, "field 'mWidgetFrame'");
    target.mButton = Utils.findRequiredViewAsType(source, android.R.id.button1, "field 'mButton'", Button.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.relativeLayoutPreviewOuter = Utils.findRequiredViewAsType(source, R.id.relativeLayout_preview_outer, "field 'relativeLayoutPreviewOuter'", RelativeLayout.class);
    target.imagePreviewImageView = Utils.findRequiredViewAsType(source, R.id.shout_image_preview_imageview, "field 'imagePreviewImageView'", ImageView.class);
    target.imageViewPreviewClose = Utils.findRequiredViewAsType(source, R.id.imageView_preview_close, "field 'imageViewPreviewClose'", ImageView.class);
    target.relativeLayoutCameraOuter = Utils.findRequiredViewAsType(source, R.id.camera_outer_relativelayout, "field 'relativeLayoutCameraOuter'", RelativeLayout.class);
    target.cameraBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.camera_background_imageview, "field 'cameraBackgroundImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShoutsCreateFragment target = this.target;
    // The target reference is cleared before the fields, so a repeated unbind reaches this check
    // and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment holds no views from the
    // discarded layout.
    target.mContentView = null;
    target.mEditText = null;
    target.mTextViewRemainTop = null;
    target.mTextViewRemainBottom = null;
    target.mWidgetFrame = null;
    target.mButton = null;
    target.scrollView = null;
    target.relativeLayoutPreviewOuter = null;
    target.imagePreviewImageView = null;
    target.imageViewPreviewClose = null;
    target.relativeLayoutCameraOuter = null;
    target.cameraBackgroundImageView = null;
  }
}

package obtavik.com.crowdradiocore.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.StreamBufferingLoadingView;

/**
 * Binds WebviewFragment's four view fields from its layout and clears them again in unbind.
 */
public class WebviewFragment_ViewBinding implements Unbinder {
  private WebviewFragment target;

  @UiThread
  public WebviewFragment_ViewBinding(WebviewFragment target, View source) {
    this.target = target;

    // Required views: a layout without one of these ids throws at bind time, so the fields are
    // never null while bound.
    target.bufferingOverlay = Utils.findRequiredView(source, R.id.webview_status_overlay, "field 'bufferingOverlay'");
    target.bufferingView = Utils.findRequiredViewAsType(source, R.id.webview_status_buffering, "field 'bufferingView'", StreamBufferingLoadingView.class);
    target.bufferingText = Utils.findRequiredViewAsType(source, R.id.webview_status_text, "field 'bufferingText'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebviewFragment target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the fragment's views are not held after unbinding.
    this.target = null;

    target.bufferingOverlay = null;
    target.bufferingView = null;
    target.bufferingText = null;
    target.webView = null;
  }
}

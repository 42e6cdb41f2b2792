/*
 * Connects RadioInsideTraffic to its inflated layout by finding each required view by id and
 * storing it in the fragment's fields; a missing id throws while binding. unbind clears those
 * fields and the target, so it works once and a second call throws IllegalStateException. Unlike
 * the list binding, it sets no listeners, since the fragment wires its WebView itself.
 */
package obtavik.com.crowdradiocore.ui.fragment.customerspecific;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.StreamBufferingLoadingView;

public class RadioInsideTraffic_ViewBinding implements Unbinder {
  private RadioInsideTraffic target;

  @UiThread
  public RadioInsideTraffic_ViewBinding(RadioInsideTraffic target, View source) {
    this.target = target;

    // webView is bound here and looked up again by the same id in onCreateView, which yields the
    // same view.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'webView'", WebView.class);
    target.bufferingOverlay = Utils.findRequiredView(source, R.id.webview_status_overlay, "field 'bufferingOverlay'");
    target.bufferingText = Utils.findRequiredViewAsType(source, R.id.webview_status_text, "field 'bufferingText'", TextView.class);
    target.bufferingView = Utils.findRequiredViewAsType(source, R.id.webview_status_buffering, "field 'bufferingView'", StreamBufferingLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioInsideTraffic target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.bufferingOverlay = null;
    target.bufferingText = null;
    target.bufferingView = null;
  }
}

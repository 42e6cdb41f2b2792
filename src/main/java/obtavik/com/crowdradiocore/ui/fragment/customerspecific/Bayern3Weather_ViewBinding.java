/*
 * Fills the weather fragment's four bound fields from the inflated layout and clears them again.
 * The constructor is called through ButterKnife.bind and throws when a required id is missing or
 * has the wrong type. unbind sets the fields to null and works only once; a second call throws
 * IllegalStateException.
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

public class Bayern3Weather_ViewBinding implements Unbinder {
  private Bayern3Weather target;

  @UiThread
  public Bayern3Weather_ViewBinding(Bayern3Weather target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'webView'", WebView.class);
    target.bufferingOverlay = Utils.findRequiredView(source, R.id.webview_status_overlay, "field 'bufferingOverlay'");
    target.bufferingText = Utils.findRequiredViewAsType(source, R.id.webview_status_text, "field 'bufferingText'", TextView.class);
    target.bufferingView = Utils.findRequiredViewAsType(source, R.id.webview_status_buffering, "field 'bufferingView'", StreamBufferingLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Bayern3Weather target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail instead of clearing the fields again.
    this.target = null;

    target.webView = null;
    target.bufferingOverlay = null;
    target.bufferingText = null;
    target.bufferingView = null;
  }
}

package de.fenranex.obtavik.shoutsprojekt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the content view and the web view of ShoutsGuidelineFragment. unbind() nulls them again.
 */
public class ShoutsGuidelineFragment_ViewBinding implements Unbinder {
  private ShoutsGuidelineFragment target;

  /**
   * There is no one-argument constructor; the caller supplies the source view.
   */
  @UiThread
  public ShoutsGuidelineFragment_ViewBinding(ShoutsGuidelineFragment target, View source) {
    this.target = target;

    // android.R.id.content is the platform's content frame. findRequiredView throws when the
    // source lacks it.
    target.mContentView = Utils.findRequiredView(source, android.R.id.content, "field 'mContentView'");
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.guidelines_web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoutsGuidelineFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mWebView = null;
  }
}

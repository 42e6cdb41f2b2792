/*
 * Connects the traffic fragment's annotated fields and its item-click handler to views in the
 * inflated layout, and undoes this on unbind. The constructor runs through ButterKnife.bind. It
 * looks up each required id, fails if a view is missing or has the wrong type, and routes list
 * taps to onItemClick. unbind clears the fields and the listener, and it works only once.
 */
package obtavik.com.crowdradiocore.ui.fragment.customerspecific;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.StreamBufferingLoadingView;

public class Bayern3Traffic_ViewBinding implements Unbinder {
  private Bayern3Traffic target;

  /**
   * Kept so that unbind can remove the click listener after the target's field has been nulled.
   */
  private View listView2;

  @UiThread
  public Bayern3Traffic_ViewBinding(final Bayern3Traffic target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.listView2, "field 'dataPullToRefreshListView' and method 'onItemClick'");
    target.dataPullToRefreshListView = Utils.castView(view, R.id.listView2, "field 'dataPullToRefreshListView'", ListView.class);
    listView2 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.bufferingOverlay = Utils.findRequiredView(source, R.id.webview_status_overlay, "field 'bufferingOverlay'");
    target.bufferingText = Utils.findRequiredViewAsType(source, R.id.webview_status_text, "field 'bufferingText'", TextView.class);
    target.bufferingView = Utils.findRequiredViewAsType(source, R.id.webview_status_buffering, "field 'bufferingView'", StreamBufferingLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Bayern3Traffic target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataPullToRefreshListView = null;
    target.bufferingOverlay = null;
    target.bufferingText = null;
    target.bufferingView = null;

    ((AdapterView<?>) listView2).setOnItemClickListener(null);
    listView2 = null;
  }
}

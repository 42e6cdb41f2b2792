/*
 * Connects KissFMTraffic to its inflated layout: the constructor finds each required view by id in
 * the source view, casts it and stores it in the fragment's field, then routes the list view's
 * item clicks to the fragment's onItemClick. unbind reverses this and works only once, since the
 * first call clears target and a second call throws IllegalStateException.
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

public class KissFMTraffic_ViewBinding implements Unbinder {
  private KissFMTraffic target;

  /**
   * Kept apart from target.listview so unbind can still remove the click listener after the
   * fragment's fields are cleared.
   */
  private View listviewView;

  @UiThread
  public KissFMTraffic_ViewBinding(final KissFMTraffic target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws at binding time if the layout lacks the id, so every view the
    // fragment uses must exist in fragment_traffic.
    view = Utils.findRequiredView(source, R.id.listView2, "field 'listview' and method 'onItemClick'");
    target.listview = Utils.castView(view, R.id.listView2, "field 'listview'", ListView.class);
    listviewView = view;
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
    KissFMTraffic target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.bufferingOverlay = null;
    target.bufferingText = null;
    target.bufferingView = null;

    ((AdapterView<?>) listviewView).setOnItemClickListener(null);
    listviewView = null;
  }
}

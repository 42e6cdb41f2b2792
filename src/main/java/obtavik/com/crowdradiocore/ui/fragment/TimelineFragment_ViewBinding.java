/*
 * Connects TimelineFragment to its layout: it looks up the list view and notification view and
 * stores them in the fragment's fields. The list's item clicks are sent to onTimeLineClick. unbind
 * clears those fields and the click listener and may be called only once.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CANotification;

public class TimelineFragment_ViewBinding implements Unbinder {
  private TimelineFragment target;

  private View listviewView;

  @UiThread
  public TimelineFragment_ViewBinding(final TimelineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.timeline_listview, "field 'listview' and method 'onTimeLineClick'");
    target.listview = Utils.castView(view, R.id.timeline_listview, "field 'listview'", ListView.class);
    listviewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onTimeLineClick(p0, p1, p2, p3);
      }
    });
    target.notification = Utils.findRequiredViewAsType(source, R.id.linearlayout_notification_outer, "field 'notification'", CANotification.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelineFragment target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.notification = null;

    ((AdapterView<?>) listviewView).setOnItemClickListener(null);
    listviewView = null;
  }
}

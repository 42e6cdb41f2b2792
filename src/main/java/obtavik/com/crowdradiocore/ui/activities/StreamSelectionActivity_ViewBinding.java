/*
 * Connects StreamSelectionActivity's annotated fields and handlers to its layout. The constructor
 * looks up the placeholder, outer layout, grid and close button, assigns the fields, and registers
 * listeners that call closeActivity for the outer layout and the close button and
 * onItemClickGridView for grid items. unbind reverses this by clearing the fields and listeners,
 * and it may run only once.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class StreamSelectionActivity_ViewBinding implements Unbinder {
  private StreamSelectionActivity target;

  private View layoutOuterView;

  private View gridViewView;

  private View closeButtonView;

  @UiThread
  public StreamSelectionActivity_ViewBinding(StreamSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StreamSelectionActivity_ViewBinding(final StreamSelectionActivity target, View source) {
    this.target = target;

    View view;
    // Lookups fail when a view with the id is missing; the description string names the field or
    // method in that error.
    target.textViewPlaceholder = Utils.findRequiredViewAsType(source, R.id.textview_placeholder, "field 'textViewPlaceholder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_outer, "field 'linearLayoutOuter' and method 'closeActivity'");
    target.linearLayoutOuter = Utils.castView(view, R.id.layout_outer, "field 'linearLayoutOuter'", LinearLayout.class);
    layoutOuterView = view;
    // Debouncing listeners make a quick double tap on the outer area or the close button call
    // closeActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.gridview, "field 'gridView' and method 'onItemClickGridView'");
    target.gridView = Utils.castView(view, R.id.gridview, "field 'gridView'", GridView.class);
    gridViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClickGridView(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.imagebutton_close, "method 'closeActivity'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StreamSelectionActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewPlaceholder = null;
    target.linearLayoutOuter = null;
    target.gridView = null;

    layoutOuterView.setOnClickListener(null);
    layoutOuterView = null;
    ((AdapterView<?>) gridViewView).setOnItemClickListener(null);
    gridViewView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}

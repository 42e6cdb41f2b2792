/*
 * Binds MainActivity's outer layout, fragment container, drawer, drawer list and toolbar parts
 * from a source view. Item clicks on the drawer list go to the activity's onItemClick. Every
 * lookup is required, so construction throws if any view is missing. unbind nulls all ten fields
 * and removes the list's item listener, and it may run only once.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131820817;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the search root, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.layoutOuter = Utils.findRequiredViewAsType(source, R.id.layout_outer, "field 'layoutOuter'", LinearLayout.class);
    target.frameLayoutFragment = Utils.findRequiredViewAsType(source, R.id.framelayout_fragment_container, "field 'frameLayoutFragment'", FrameLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // The drawer list takes an item click listener rather than a plain click listener. Parent, row
    // view, position and row id are all passed unchanged to the activity's onItemClick.
    view = Utils.findRequiredView(source, R.id.listview_drawer_menu, "field 'listviewDrawer' and method 'onItemClick'");
    target.listviewDrawer = Utils.castView(view, R.id.listview_drawer_menu, "field 'listviewDrawer'", ListView.class);
    // The list view is kept so unbind can remove the item listener through the same AdapterView
    // cast.
    view2131820817 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    // The remaining toolbar lookups come after the list wiring. Each throws on a missing view, so
    // no field here is left null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.obtavik_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarFullscreenIcon = Utils.findRequiredViewAsType(source, R.id.imageview_fullscreen_icon, "field 'toolbarFullscreenIcon'", ImageView.class);
    target.toolbarIcon = Utils.findRequiredViewAsType(source, R.id.imageview_icon, "field 'toolbarIcon'", ImageView.class);
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.action_bar_title, "field 'actionbarTitle'", TextView.class);
    target.toolbarHamburgerIcon = Utils.findRequiredViewAsType(source, R.id.imageview_hamburger_icon, "field 'toolbarHamburgerIcon'", ImageView.class);
    target.imageButtonStreamSelection = Utils.findRequiredViewAsType(source, R.id.imagebutton_stream_selection, "field 'imageButtonStreamSelection'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing the target first makes a second unbind throw instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutOuter = null;
    target.frameLayoutFragment = null;
    target.drawerLayout = null;
    target.listviewDrawer = null;
    target.toolbar = null;
    target.toolbarFullscreenIcon = null;
    target.toolbarIcon = null;
    target.actionbarTitle = null;
    target.toolbarHamburgerIcon = null;
    // After the fields are cleared, removing the item listener drops the anonymous listener's
    // reference to the activity, so the list no longer holds it.
    target.imageButtonStreamSelection = null;

    ((AdapterView<?>) view2131820817).setOnItemClickListener(null);
    view2131820817 = null;
  }
}

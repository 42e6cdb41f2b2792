/*
 * Binds a list of MenuItem objects to navigation drawer rows, using one of two row layouts
 * depending on whether the item is a subitem. It reports a matching view type for each item, so a
 * recycled row already has the right layout. Each row shows the item's title with its caps setting
 * and a badge when the item has one, then is styled by BrandTemplate. The selected position is
 * kept in a static field, so every adapter instance shares it and each constructor call overwrites
 * it.
 */
package obtavik.com.crowdradiocore.ui.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.data.BrandTemplate;
import obtavik.com.models.response.appstart.MenuItem;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<MenuItem> {

    private LayoutInflater inflater;
    private Context context;
    public static int selectedItem;


    public DrawerAdapter(Context _context, List<MenuItem> _menuItems, int selected) {
        // Resource id 0 is passed because getView inflates its own layouts and never uses
        // ArrayAdapter's default row layout.
        super(_context, 0, _menuItems);
        context = _context;
        selectedItem = selected;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for top-level items and 1 for subitems, which must stay within the two types
        // declared above.
        return getItem(position).isSubitem() ? 1 : 0;
    }

    public View getView(final int position, View _view, ViewGroup _viewGroup) {

        MenuItem menuItem = getItem(position);

        // The layout is chosen only when a new row is inflated. A recycled view is of the same
        // view type (getItemViewType), so it already has the right layout.
        if (_view == null) {
            int resource;
            if (menuItem.isSubitem()) {
                resource = R.layout.listview_drawer_subitem;
            } else {
                resource = R.layout.listview_drawer_item;
            }
            _view = inflater.inflate(resource, _viewGroup, false);
        }

        _view.setTag(position);

        TextView titleTextView = ButterKnife.findById(_view, R.id.listview_navigation_drawer_title);
        titleTextView.setText(menuItem.getTitle());
        titleTextView.setAllCaps(menuItem.isUppercase());

        ImageView iv_item_badge = ButterKnife.findById(_view, R.id.imageViewBadge);
        iv_item_badge.setVisibility(menuItem.isBadgeActive() ? View.VISIBLE : View.GONE);

        // Selection compares position + 1, so selectedItem is one-based: with selectedItem 3 the
        // row at position 2 is highlighted, and 0 highlights no row.
        new BrandTemplate().brandDrawerItem(context, _view, position + 1 == selectedItem, menuItem.isSubitem());
        return _view;
    }
}

/*
 * Serves the tabs of a menu as fragment pages: each MenuItem gives a page title and, through
 * NavigationKeyMapper, the Fragment class built for its key. getItem hands the fragment its menu
 * item as JSON plus its hash as a tag.
 */
package obtavik.com.crowdradiocore.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.google.gson.Gson;

import obtavik.com.crowdradiocore.ui.navigation.NavigationKeyMapper;
import obtavik.com.models.response.appstart.MenuItem;

import java.util.List;

public class TabsAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<MenuItem> tabs;

    public TabsAdapter(Context _context, FragmentManager _fragmentManager, List<MenuItem> _tabs) {
        super(_fragmentManager);
        tabs = _tabs;
        context = _context;
    }

    @Override
    public CharSequence getPageTitle(int _position) {
        MenuItem tab = tabs.get(_position);
        // toUpperCase without a locale uses the device's default locale.
        return tab.isUppercase() ? tab.getTitle().toUpperCase() : tab.getTitle();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    public MenuItem getMenuItem(int _position) {
        return tabs.get(_position);
    }

    @Override
    public Fragment getItem(int _position) {
        MenuItem menuItem = tabs.get(_position);
        // The mapped value must be a Class, else the cast throws. Its name is what
        // Fragment.instantiate loads by reflection, which needs a public no-argument constructor.
        String fragment = ((Class) NavigationKeyMapper.getInstance().getValue(menuItem.getKey())).getName();

        Bundle bundle = new Bundle();
        bundle.putString("KEY_MENU_ITEM", new Gson().toJson(menuItem));
        bundle.putBoolean("VISIBLE_ON_CREATION", false);
        bundle.putString("TAG", menuItem.getHash());
        return Fragment.instantiate(context, fragment, bundle);
    }

}

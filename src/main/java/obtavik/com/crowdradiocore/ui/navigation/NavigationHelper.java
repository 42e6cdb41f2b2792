/*
 * Static helpers that prepare menu data from the app-start models before it is shown. They filter
 * menu items by active flag, date window and a known key, and sort them by position. They also
 * look up tab-bar collections stored in shared preferences, insert the built-in shouts subitems,
 * classify a key as a MenuItemType, and narrow a StreamConfig down to one stream. The filtering,
 * sorting, inserting and stream methods change the list they are given in place. prepareMenuItems
 * calls NavigationKeyMapper.getValue, so NavigationKeyMapper.setup must have run first or that
 * call throws.
 */
package obtavik.com.crowdradiocore.ui.navigation;

import android.content.Context;
import android.support.annotation.Nullable;

import obtavik.com.crowdradiocore.R;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.FormatHelper;
import obtavik.com.helper.helper.RandomHelper;
import obtavik.com.models.response.appstart.MenuItem;
import obtavik.com.models.response.appstart.NavigationCollection;
import obtavik.com.models.response.appstart.StreamConfig;
import obtavik.com.models.response.appstart.StreamDescription;
import obtavik.com.sharedpreferences.NavigationSharedPreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class NavigationHelper {

    /**
     * Remove items, that are not active. Also remove ones that are off the designated startDate or endDate,
     * or whose key is not mapped.
     */
    public static List<MenuItem> prepareMenuItems(List<MenuItem> _menuItems) {

        if (_menuItems == null) {
            throw new IllegalArgumentException("invalid arguments");
        }

        Date currentDate = new Date();

        Iterator<MenuItem> iterator = _menuItems.iterator();
        while (iterator.hasNext()) {

            MenuItem menuItem = iterator.next();

            Date startDate = FormatHelper.getDate(menuItem.getStartDate());
            Date endDate = FormatHelper.getDate(menuItem.getEndDate());

            // An item is out of its window if its start is in the future or its end is in the
            // past. For example, a start of tomorrow or an end of yesterday removes it. A date for
            // which getDate returns null leaves that bound open.
            boolean isTimeBasedInactive = (startDate != null && startDate.after(currentDate)) || (endDate != null && endDate.before(currentDate));

            // getValue returns null for a key with no mapping, which drops the item. A null key,
            // or a mapper that was never set up, makes getValue throw IllegalArgumentException and
            // aborts the whole pass.
            if (!menuItem.isActive() || isTimeBasedInactive || NavigationKeyMapper.getInstance().getValue(menuItem.getKey()) == null) {

                iterator.remove();
            }

            // Every call gives each item a new random hash, so hashes from an earlier pass are not
            // kept.
            menuItem.setHash(RandomHelper.getRandomHexHash(16));
        }

        // The same list instance is returned after being filtered in place, so it must support
        // Iterator.remove.
        return _menuItems;
    }

    // region Sort

    public static void sortMenuItems(List<MenuItem> _menuItems, final boolean _asc) {

        if (_menuItems == null) {
            throw new IllegalArgumentException("invalid arguments");
        }

        // The sign flips the comparator's result. With positions 3 and 1, ascending gives
        // compare(3,1) = 1, so 1 comes first, and descending puts 3 first. Items with equal
        // positions compare as 0 and keep their input order, because Collections.sort is stable.
        final int sort = _asc ? 1 : -1;
        Collections.sort(_menuItems, new Comparator<MenuItem>() {
            @Override
            public int compare(MenuItem lhs, MenuItem rhs) {
                if (lhs.getPosition() > rhs.getPosition()) {
                    return sort;
                } else if (lhs.getPosition() < rhs.getPosition()) {
                    return sort * -1;
                } else {
                    return 0;
                }
            }
        });
    }

    // endregion

    public static List<MenuItem> getCollection(Context _context, MenuItem _menuItem) {

        if (_menuItem == null) {
            throw new IllegalArgumentException("invalid arguments");
        }

        // Both the key and the id of the item's collection must match a stored collection.
        String tabBarCollectionKey = _menuItem.getCollection().getKey();
        long collectionId = _menuItem.getCollection().getId();
        List<NavigationCollection> tabBarCollection = NavigationSharedPreferenceManager.getNavigation(_context).getTabBarCollection();

        // Returns the items of the first stored collection matching both id and key, or null when
        // none matches.
        for (NavigationCollection collection : tabBarCollection) {

            if (collection.getId() == collectionId && collection.getKey().equals(tabBarCollectionKey)) {

                return collection.getItems();
            }
        }

        return null;
    }

    public static void checkSubitems(Context context, List<MenuItem> _menuItems) {
        int shoutsMenuIndex = -1;
        // The loop does not stop at the first hit, so when several items have the shouts menu key,
        // the last one gets the subitems. Every item needs a non-null key here.
        for (int i = 0; i < _menuItems.size(); i++) {
            if (_menuItems.get(i).getKey().equals(NavigationKeyMapper.getInstance().SHOUTS_MENU)) {
                shoutsMenuIndex = i;
            }
        }
        if (shoutsMenuIndex >= 0) {
            List<MenuItem> list = getShoutsSubitems(context);
            for (MenuItem item : list) {
                // Incrementing before each insert places the subitems right after the shouts entry
                // in their built order. For example, a shouts entry at index 2 gets subitems at
                // indices 3, 4, 5 and 6.
                shoutsMenuIndex++;
                _menuItems.add(shoutsMenuIndex, item);
            }

        }
    }

    /**
     * Builds four subitems with localized titles, the subitem flag that selects the subitem row
     * layout in DrawerAdapter, and fresh hashes. Their keys are all listed as fragment types in
     * getMenuType.
     */
    private static List<MenuItem> getShoutsSubitems(Context context) {
        List<MenuItem> list = new ArrayList<>();

        MenuItem my_shouts = new MenuItem();
        my_shouts.setTitle(context.getString(R.string.shouts_title_my_shouts));
        my_shouts.setKey(NavigationKeyMapper.getInstance().SHOUTS_MY_SHOUTS);
        my_shouts.setSubitem(true);
        my_shouts.setHash(RandomHelper.getRandomHexHash(16));

        MenuItem my_replies = new MenuItem();
        my_replies.setTitle(context.getString(R.string.shouts_title_my_replies));
        my_replies.setKey(NavigationKeyMapper.getInstance().SHOUTS_MY_ANSWERS);
        my_replies.setSubitem(true);
        my_replies.setHash(RandomHelper.getRandomHexHash(16));

        MenuItem my_scorings = new MenuItem();
        my_scorings.setTitle(context.getString(R.string.shouts_title_my_scorings));
        my_scorings.setKey(NavigationKeyMapper.getInstance().SHOUTS_MY_VOTES);
        my_scorings.setSubitem(true);
        my_scorings.setHash(RandomHelper.getRandomHexHash(16));

        MenuItem guidelines = new MenuItem();
        guidelines.setTitle(context.getString(R.string.shouts_title_community_guidelines));
        guidelines.setKey(NavigationKeyMapper.getInstance().SHOUTS_GUIDELINES);
        guidelines.setSubitem(true);
        guidelines.setHash(RandomHelper.getRandomHexHash(16));

        list.add(my_shouts);
        list.add(my_replies);
        list.add(my_scorings);
        list.add(guidelines);

        return list;
    }

    // region Menutype

    public static MenuItemType getMenuType(MenuItem _menuItem) {

        if (_menuItem == null) {
            throw new IllegalArgumentException("menu-item cannot be null");
        }

        // Order matters here: a webview item marked clickout returns clickOutLink before the
        // fragment check, while a webview without clickout falls through to fragment. Keys not
        // listed in any branch give undefined.
        if (_menuItem.getKey().equals(NavigationKeyMapper.getInstance().WEBVIEW) && _menuItem.isClickout()) {
            return MenuItemType.clickOutLink;
        } else if (_menuItem.getKey().equals(NavigationKeyMapper.getInstance().FEED)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().WEBVIEW)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().SETTINGS)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().RADIO)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().CONTACT_NEW)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().TRAFFIC_BAYERN3)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().TRAFFIC_BERLIN)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().TRAFFIC_RADIO_INSIDE)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().WEATHER_BAYERN3)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().TABBAR)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().NAVI_BAR)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().ALARM)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().ALARM_V2)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().PODCAST_PLAYER)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().SHOUTS_TAB)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().SHOUTS_MENU)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().SHOUTS_MY_SHOUTS)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().SHOUTS_MY_ANSWERS)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().SHOUTS_MY_VOTES)
                || _menuItem.getKey().equals(NavigationKeyMapper.getInstance().SHOUTS_GUIDELINES)
                ) {
            return MenuItemType.fragment;
        } else if (_menuItem.getKey().equals(NavigationKeyMapper.getInstance().APP_SHARING)) {
            return MenuItemType.chooser;
        }


        return MenuItemType.undefined;
    }

    /**
     * The private constructor leaves only the static methods usable.
     */
    private NavigationHelper() {
    }

    /**
     * Keeps only the streams whose id equals streamConfigKey, removing the others from the
     * config's own list. For example, ids 1, 2 and 3 with key 2 leave only stream 2, and a key
     * that matches no stream leaves the list empty. A null config, or one with no streams, is
     * returned as it is.
     */
    public static StreamConfig removeStreams(@Nullable StreamConfig streamConfig, int streamConfigKey) {
        if (streamConfig != null && !Check.isEmpty(streamConfig.getStreams())) {
            Iterator<StreamDescription> iterator = streamConfig.getStreams().iterator();
            while (iterator.hasNext()) {
                StreamDescription streamDescription = iterator.next();
                if (streamDescription.getId() != streamConfigKey) {
                    iterator.remove();
                }
            }
        }

        return streamConfig;
    }

    // endregion
}

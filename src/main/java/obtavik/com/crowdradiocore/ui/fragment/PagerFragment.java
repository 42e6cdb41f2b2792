/*
 * Hosts a tabbed ViewPager whose pages come from sorted navigation menu items, with a sliding tab
 * strip styled from ColorMapper colors. setup runs inside onCreateView, and setupTabs needs the
 * fragment manager and tab colors that earlier steps provide. currentFragment is the page fragment
 * whose "TAG" argument equals the selected item's hash. Visibility changes, back presses, activity
 * results and tab re-clicks are forwarded to it. A static key set through swipeToTab(String) is
 * applied on the next onVisible, one second later.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.adapter.TabsAdapter;
import obtavik.com.crowdradiocore.ui.custom.PagerSlidingTabStrip;
import obtavik.com.crowdradiocore.ui.navigation.NavigationHelper;
import obtavik.com.crowdradiocore.ui.navigation.NavigationKeyMapper;
import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.appstart.MenuItem;

import java.util.List;

public class PagerFragment extends CAFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Holds the position of the first item whose key equals SHOUTS_TAB. It stays -1 until a match
     * is found, and it is static, so every instance shares it.
     */
    public static int indexOfShoutsTab = -1;

    @BindView(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip pagerSlidingTabStrip;

    private TabsAdapter adapter;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private List<MenuItem> menuItems;
    private int activeTabColor;
    private int inactiveTabColor;
    private Fragment currentFragment;

    /**
     * Static so a jump can be requested while no instance is visible. It is cleared only once a
     * tab with this key has been selected.
     */
    private static String swipeToTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        ButterKnife.bind(this, view);
        setup(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields such as currentFragment survive activity recreation, while the views are still
        // rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onPressedBack() {
        boolean result = false;
        // When there is no current page, or the page is not a CAFragment, false is returned.
        if (currentFragment instanceof CAFragment) {
            CAFragment fragment = (CAFragment) currentFragment;
            result = fragment.onPressedBack();
        }
        return result;
    }

    @Override
    public void onVisibleInitDelayed() {
        // Only the first delayed init selects page 0. Later calls keep whatever page is current.
        if (currentFragment == null) {
            setCurrentFragment(0);

            // setCurrentFragment may match no fragment, so currentFragment can still be null here.
            if (currentFragment != null) {
                currentFragment.onHiddenChanged(false);
            }
        }
    }

    @Override
    public void onVisible() {
        if (currentFragment != null) {
            currentFragment.onHiddenChanged(false);
        }

        if (swipeToTab != null) {
            swipeToTab();
        }
    }

    @Override
    public void onHidden() {
        if (currentFragment != null) {
            currentFragment.onHiddenChanged(true);
        }
    }

    @Override
    public void onClick(View v) {
        // A null or non-CAFragment page ends in a caught exception that is printed, so the click
        // does nothing further.
        try {
            ((CAFragment) currentFragment).onTabClicked();
        } catch (ClassCastException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selections made before any current page exists are ignored, and that includes the tab
        // highlight.
        if (currentFragment != null) {
            // The outgoing page must be hidden before currentFragment is reassigned, or it would
            // never receive the hidden event.
            currentFragment.onHiddenChanged(true);
            setCurrentFragment(position);
            currentFragment.onHiddenChanged(false);

            highlightActiveTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void swipeToPosition(int position) {
        viewPager.setCurrentItem(position);
    }

    public static void swipeToTab(String key) {
        // Only the key is stored; the pager does not move until onVisible calls swipeToTab().
        PagerFragment.swipeToTab = key;
    }

    private void setup(View view) {
        // Must stay before setupTabs, which builds the adapter from the fragment manager and
        // highlights tab 0 using the colors.
        setupBasic();
        setupFragmentManager();
        setupVariables();
        setupTabs(view);
        setupVisibilityOnStart();
    }

    private void setupFragmentManager() {
        this.fragmentManager = getActivity().getSupportFragmentManager();
    }

    private void setupVariables() {
        activeTabColor = ColorMapper.get(ColorConstants.mapTabbarHighlightFontColor);
        inactiveTabColor = ColorMapper.get(ColorConstants.mapTabbarFontColor);
    }

    private void setupTabs(View view) {
        /* init view pager */
        viewPager = (ViewPager) ButterKnife.findById(view, R.id.viewPager);

        /* get menu items */
        menuItems = NavigationHelper.getCollection(getContext(), menuItem);
        // After preparing and sorting in place, an item's index in this list is its tab position
        // everywhere in this class.
        menuItems = NavigationHelper.prepareMenuItems(menuItems);
        NavigationHelper.sortMenuItems(menuItems, true);

        /* Get index for shouts tab */
        for (int i = 0; i < menuItems.size(); i++) {
            // The break keeps the first matching position.
            if (menuItems.get(i).getKey().equals(NavigationKeyMapper.getInstance().SHOUTS_TAB)) {
                indexOfShoutsTab = i;
                break;
            }
        }

        adapter = new TabsAdapter(getContext(), fragmentManager, menuItems);

        // Expanded tabs fill the strip width, so their horizontal padding is dropped.
        if (getResources().getBoolean(R.bool.menu_tabs_expand)) {
            pagerSlidingTabStrip.setShouldExpand(true);
            pagerSlidingTabStrip.setTabPaddingLeftRight(0);

        } else {
            pagerSlidingTabStrip.setShouldExpand(false);
        }

        pagerSlidingTabStrip.delegateClickListener = this;
        // Converts 12sp into pixels for the current display and truncates the result to an int.
        pagerSlidingTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        pagerSlidingTabStrip.setIndicatorHeight(16);
        pagerSlidingTabStrip.setAllCaps(false);
        pagerSlidingTabStrip.setIndicatorColor(ColorMapper.get(ColorConstants.mapTabbarHighlightIconColor));
        pagerSlidingTabStrip.setBackgroundColor(ColorMapper.get(ColorConstants.mapTabbarBgColorAndroid));
        pagerSlidingTabStrip.setTextColor(ColorMapper.get(ColorConstants.mapTabbarFontColor));
        pagerSlidingTabStrip.setOnPageChangeListener(this);

        viewPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current page alive, so their fragments stay
        // in the fragment manager where setCurrentFragment can find them.
        viewPager.setOffscreenPageLimit(5);
        pagerSlidingTabStrip.setViewPager(viewPager);

        highlightActiveTab(0);
    }

    /**
     * Child i of the strip's first child is taken as the TextView for item i. For position 2 of 4
     * items, tab 2 gets activeTabColor and tabs 0, 1 and 3 get inactiveTabColor. A negative
     * position changes nothing.
     */
    private void highlightActiveTab(int position) {
        if (menuItems != null && position >= 0) {
            for (int i = 0; i < menuItems.size(); i++) {
                ViewGroup linearLayout = (ViewGroup) pagerSlidingTabStrip.getChildAt(0);
                TextView textView = (TextView) linearLayout.getChildAt(i);

                if (textView != null) {
                    textView.setTextColor(i == position ? activeTabColor : inactiveTabColor);
                }
            }
        }
    }

    private void setCurrentFragment(int position) {
        // Scans every fragment held by the activity's manager, not only the pages. If several
        // fragments match, the last one wins; if none matches, currentFragment keeps its previous
        // value.
        List<Fragment> fragments = fragmentManager.getFragments();

        if (!Check.isEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    String tag = fragment.getArguments().getString("TAG");

                    if (tag != null) {
                        if (tag.equals(menuItems.get(position).getHash())) {
                            currentFragment = fragment;
                        }
                    }
                }
            }
        }
    }

    private void swipeToTab() {
        if (swipeToTab != null) {

            // Posts to the calling thread's looper and runs one second later, by which time the
            // flag may have changed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int position = -1;
                    for (int i = 0; i < adapter.getCount(); i++) {
                        // Compares against the adapter's items by key and stops at the first
                        // match.
                        if (adapter.getMenuItem(i).getKey().equals(PagerFragment.swipeToTab)) {
                            position = i;
                            break;
                        }
                    }

                    // With no matching tab, the key is kept and tried again on the next onVisible.
                    if (position >= 0) {
                        viewPager.setCurrentItem(position);
                        swipeToTab = null;
                    }
                }
            }, 1000);
        }
    }
}

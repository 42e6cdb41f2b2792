/*
 * Runs the app's main screen: a navigation drawer whose menu, read from stored navigation data,
 * swaps fragments into one container, under a toolbar colored from stored branding. onCreate runs
 * a fixed chain of setup steps that ends by clicking the first menu entry. Later drawer taps, push
 * notifications and switchToNavigationItem calls all go through clickOnMenuItem. The activity
 * starts and binds the stream player service, keeps it in a static field, and passes each player
 * callback to the RadioFragment instances on the main thread. It also fills the shouts module's
 * static hooks with colors, ad views and push prompts, and observes the push service to put badges
 * on menu entries.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.example.database.ContainerDataSource;
import com.example.database.Database;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import obtavik.com.advertisingutils.IAdvertisingCallback;
import obtavik.com.advertisingutils.model.AdvertisingResponse;
import obtavik.com.advertisingutils.model.EAdvertisingType;
import obtavik.com.advertisingutils.model.EState;
import obtavik.com.crowdradiocore.ObtaVikApplication;
import obtavik.com.crowdradiocore.Helper.AdvertisingHelper;
import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.CustomAlertHelper;
import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.Helper.PushNotificationHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.IStreamPlayerClient;
import obtavik.com.crowdradiocore.audio.StreamPlayerService;
import obtavik.com.crowdradiocore.controller.advertising.Advertising;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.controller.pushService.PushService;
import obtavik.com.crowdradiocore.data.BrandTemplate;
import obtavik.com.crowdradiocore.device.WiFiChangedReceiver;
import obtavik.com.crowdradiocore.ui.fragment.AlarmFragment;
import obtavik.com.crowdradiocore.ui.fragment.CAFragment;
import obtavik.com.crowdradiocore.ui.fragment.PagerFragment;
import obtavik.com.crowdradiocore.ui.fragment.RadioFragment;
import obtavik.com.crowdradiocore.ui.navigation.DrawerAdapter;
import obtavik.com.crowdradiocore.ui.navigation.NavigationHelper;
import obtavik.com.crowdradiocore.ui.navigation.NavigationKeyMapper;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.ColorHelper;
import obtavik.com.helper.helper.PermissionHelper;
import obtavik.com.helper.helper.StatusbarHelper;
import obtavik.com.helper.helper.StringHelper;
import obtavik.com.models.response.appstart.AdvertisingConfig;
import obtavik.com.models.response.appstart.AppBranding;
import obtavik.com.models.response.appstart.Crosspromotion;
import obtavik.com.models.response.appstart.MenuItem;
import obtavik.com.models.response.appstart.Navigation;
import obtavik.com.models.response.appstart.StreamDescription;
import obtavik.com.models.response.streams.StreamMetaData;
import obtavik.com.network.IResponseCallback;
import obtavik.com.sharedpreferences.AppStartSharedPreferenceManager;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.NavigationSharedPreferenceManager;
import obtavik.com.sharedpreferences.NuggadSharedPreferenceManager;
import obtavik.com.sharedpreferences.PushServiceSharedPreferenceManager;
import obtavik.com.sharedpreferences.SettingsSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingInterface;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import de.fenranex.obtavik.shoutsprojekt.ShoutsFragment;
import de.fenranex.obtavik.shoutsprojekt.ShoutsIntegration;
import de.fenranex.obtavik.shoutsprojekt.ShoutsMyAnswersFragment;
import de.fenranex.obtavik.shoutsprojekt.ShoutsMyShoutsCombinedFragment;
import de.fenranex.obtavik.shoutsprojekt.ShoutsStreamAdapter;
import de.fenranex.obtavik.shoutsprojekt.ShoutsStreamCombinedFragment;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import timber.log.Timber;

/**
 * Implements the player client and service connection so the bound service can call back into it,
 * and Observer so the push service can hand notification types to update().
 */
public class MainActivity extends ObtaVikTrackingActivity
        implements
        IStreamPlayerClient,
        ServiceConnection,
        AlarmFragment.IMenuDrawerCallback,
        ShoutsIntegration.ShoutsIntegrationActivity,
        RadioFragment.IStreamSelection,
        Observer
{
    public final static String DEBUG_TAG = "ObtaVik App";
    private static final String OPEN_NAVIGATION_ITEM = "navigation_item";
    /**
     * Set by code outside this class before the activity resumes; resumeByPush reads it and resets
     * it to false on every resume.
     */
    public static boolean openedByPush = false;
    /**
     * Shout identifier handed to the shouts fragments by resumeByPush; unlike pushType it is not
     * cleared after use.
     */
    public static String vibeId = null;
    /**
     * Notification type read by resumeByPush: "influencer", "creator", any other non-empty value,
     * or empty/null for content pushes; cleared on every resume.
     */
    public static String pushType = null;
    @BindView(R.id.action_bar_title)
    TextView actionbarTitle;
    @BindView(R.id.imageview_fullscreen_icon)
    ImageView toolbarFullscreenIcon;
    @BindView(R.id.imageview_icon)
    ImageView toolbarIcon;
    @BindView(R.id.imageview_hamburger_icon)
    ImageView toolbarHamburgerIcon;
    @BindView(R.id.imagebutton_stream_selection)
    ImageButton imageButtonStreamSelection;
    @BindView(R.id.listview_drawer_menu)
    ListView listviewDrawer;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.obtavik_toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_outer)
    LinearLayout layoutOuter;
    @BindView(R.id.framelayout_fragment_container)
    FrameLayout frameLayoutFragment;
    /**
     * Static so getmService can hand the bound service to code that holds no reference to this
     * activity; set in onServiceConnected and kept across activity recreation.
     */
    private static StreamPlayerService mService;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerAdapter adapter;
    /**
     * The prepared and sorted menu shown by the drawer adapter; update() walks it to set badges.
     */
    private List<MenuItem> menuItems;
    private WiFiChangedReceiver wiFiChangedReceiver;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    /**
     * A ListView position, so it counts the drawer header: 1 is the first menu entry. A tap on the
     * position already stored here is ignored.
     */
    private int currentMenuItemPosition;
    private boolean mBound;
    /**
     * True from onCreate until the first resume, so that resume does not report a visibility
     * change to the fragment that was only just added.
     */
    private boolean initialStart;

    /**
     * Entry point that adds no extras, so the activity opens on its first menu entry.
     */
    public static void start(Context _context) {
        Intent starterIntent = new Intent(_context, MainActivity.class);
        _context.startActivity(starterIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    @Override
    protected void onResume() {
        // Fragment visibility, service binding and push navigation all happen in resume(), before
        // the base class resumes.
        resume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Paired with resumeFragment: the visible fragment is told it is hidden whenever the
        // activity stops.
        stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // destroyActivity releases the player, the WiFi receiver and the push observer set up
        // during onCreate.
        destroyActivity();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands a fragment's own requests back to it; the visible fragment gets every result.
        super.onActivityResult(requestCode, resultCode, data);
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the drawer toggle's indicator in line with the drawer's state after any
        // restoration in onCreate.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        boolean handled = true;
        // The drawer toggle gets the item first; anything it does not consume goes to the default
        // handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Counts granted entries so the location case can demand that every requested permission
        // was granted, e.g. 2 requested and 2 granted; an empty result, as for an interrupted
        // request, never qualifies.
        int grantetResults = 0;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                grantetResults++;
            }
        }
        switch (requestCode) {
            case PermissionHelper.PERMISSION_REQUEST_CODE_LOCATION:
                if (grantResults.length > 0 && grantResults.length == grantetResults) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A CAFragment may consume the back press itself; only when onPressedBack returns false
        // does the default back handling run.
        if (currentFragment instanceof CAFragment) {
            CAFragment caFragment = (CAFragment) currentFragment;
            if (!caFragment.onPressedBack()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each player callback maps to one playerStatus and goes through
     * updatePlayerStatusOfChildFragments, which switches to the main thread.
     */
    @Override
    public void onPlayerPrepare(StreamDescription streamdescription) {
        Timber.d("MainAct: onPlayerPrepare");
        updatePlayerStatusOfChildFragments(streamdescription, StreamPlayerService.playerStatus.PREPARING);

    }

    @Override
    public void onPlayerStart(StreamDescription streamdescription) {
        Timber.d("MainAct: onPlayerStart");
        updatePlayerStatusOfChildFragments(streamdescription, StreamPlayerService.playerStatus.PLAYING);

    }

    @Override
    public void onPlayerNewCurrentSong(StreamDescription streamdescription, StreamMetaData newSong) {
        Timber.d("MainAct: onPlayerNewCurrentSong");
        updatePlayerStatusOfChildFragments(streamdescription, StreamPlayerService.playerStatus.PLAYING);
    }

    @Override
    public void onPlayerPause(StreamDescription streamdescription) {
        Timber.d("MainAct: onPlayerPause");
        updatePlayerStatusOfChildFragments(streamdescription, StreamPlayerService.playerStatus.PAUSED);
    }

    @Override
    public void onPlayerStop(StreamDescription streamdescription) {
        Timber.d("MainAct: onPlayerStop");
        updatePlayerStatusOfChildFragments(streamdescription, StreamPlayerService.playerStatus.STOPPED);
    }

    @Override
    public void onPlayerError(StreamDescription streamdescription) {
        Timber.d("MainAct: onPlayerError");
        // ignoreErrors suppresses exactly one error message and is reset here; the ERROR status is
        // forwarded in both cases.
        if (!StreamPlayerService.ignoreErrors) {
            viewHelper.showNotificationShort(this, getString(R.string.stream_error_unknown));
        } else {
            StreamPlayerService.ignoreErrors = false;
        }
        updatePlayerStatusOfChildFragments(streamdescription, StreamPlayerService.playerStatus.ERROR);
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
        Timber.d("onServiceConnected");
        // Bound to the player service, get its instance from the binder
        StreamPlayerService.StreamPlayerBinder binder = (StreamPlayerService.StreamPlayerBinder) serviceBinder;
        mService = binder.getService();
        // Registering as client is what routes this service's onPlayer callbacks to this activity.
        mService.setStreamPlayerClient(this);
        mBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        // Only the flag is reset; mService keeps the last instance.
        mBound = false;
    }

    @Override
    public void openDawerMenu() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void setActionBarTitle(@Nullable String title) {
        if (title != null) {
            actionbarTitle.setText(title);
            toolbarIcon.setVisibility(View.GONE);
            toolbarFullscreenIcon.setVisibility(View.GONE);
        } else {
            actionbarTitle.setText(null);
            if (getResources().getBoolean(R.bool.uses_full_screen_icon)) {
                toolbarIcon.setVisibility(View.GONE);
                toolbarFullscreenIcon.setVisibility(View.VISIBLE);
            } else {
                toolbarIcon.setVisibility(View.VISIBLE);
                toolbarFullscreenIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setOnClickCallback(View.OnClickListener _onClickListener) {
        imageButtonStreamSelection.setOnClickListener(_onClickListener);
    }

    @Override
    public void showIcon(boolean _state) {
        imageButtonStreamSelection.setVisibility(_state ? View.VISIBLE : View.GONE);
    }

    @OnItemClick(R.id.listview_drawer_menu)
    void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions include the header, so the first menu entry is 1; the header is added as
        // non-selectable and gives no item click. Tapping the current entry again does nothing, so
        // its fragment is not rebuilt.
        if (currentMenuItemPosition != position) {
            // DrawerAdapter.selectedItem is static and uses the same header-inclusive numbering.
            DrawerAdapter.selectedItem = position;
            adapter.notifyDataSetChanged();
            // The ListView's wrapping adapter shifts the position past the header, so this returns
            // the menu item itself.
            MenuItem menuItem = (MenuItem) adapterView.getItemAtPosition(position);
            // Opening an entry clears the badge that update() may have set on it.
            if (menuItem.isBadgeActive()) {
                menuItem.setBadgeActive(false);
            }
            clickOnMenuItem(menuItem, position);
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Order matters. Binding must come first because later steps use the bound views.
     * setupNavigation creates the drawer toggle that setupToolbarBehavior configures. The fragment
     * manager must exist before setupFirstPage clicks the first entry. setupPush reads the success
     * flag before setupSuccessfulStart sets it for this start.
     */
    private void setup() {
        setupView();
        setupVariables();
        setupNavigation();
        setupCrosspromotion();
        setupTracking();
        setupStatus();
        setupToolbarBehavior();
        setupToolbarBranding();
        setupAppStartCounter();
        setupFragmentManager();
        setupWifiListener();
        setupShoutcast();
        setupShouts();
        setupGoogleAdId();
        setupPush();
        setupSuccessfulStart();
        setupObserver();
        setupFirstPage();
    }

    @Override
    public void update(Observable _observer, Object _object) {
        // The argument must be a String. "influencer" badges shoutsMenu, "creator" badges
        // shoutsMyShouts, and any other non-empty type badges shoutsMyAnswers; an empty or null
        // type changes nothing. Every menu item with the matching key gets the badge.
        String notificationType = (String) _object;
        String notificationKey;
        if (Check.notEmpty(notificationType)) {
            if (notificationType.equals("influencer")) {
                notificationKey = "shoutsMenu";
            } else if (notificationType.equals("creator")) {
                notificationKey = "shoutsMyShouts";
            } else {
                notificationKey = "shoutsMyAnswers";
            }

            for (MenuItem menuItem : menuItems) {
                if (menuItem.getKey().equals(notificationKey)) {
                    menuItem.setBadgeActive(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void setupView() {
        setContentView(R.layout.activity_main);
        // ButterKnife.bind needs the inflated layout, so it follows setContentView; every
        // @BindView field is null before it.
        ButterKnife.bind(this);
    }

    private void setupVariables() {
        initialStart = true;
    }

    private void setupNavigation() {
        // The two strings are the accessibility texts for opening and closing; the overrides only
        // rebuild the options menu when the drawer opens or closes.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };

        drawerLayout.addDrawerListener(mDrawerToggle);

        // With no stored navigation the drawer gets no header, menu or adapter, and menuItems and
        // adapter stay null.
        Navigation navigation = NavigationSharedPreferenceManager.getNavigation(this);
        if (navigation != null) {
            // Prepares the key-to-class mapping that clickOnMenuItem uses to find each entry's
            // fragment or activity.
            NavigationKeyMapper.getInstance().setup();

            View header = new BrandTemplate().getCustomNavigationDrawerHeader(this);

            if (getResources().getBoolean(R.bool.navigation_drawer_header_clickable)) {
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Simulates a tap on position 1, the first menu entry, so the header acts
                        // as a shortcut to it.
                        listviewDrawer.performItemClick(null, 1, 0);
                    }
                });
            }

            // Added before setAdapter and with isSelectable false, so the header takes position 0
            // and every menu entry sits one position above its index in menuItems.
            listviewDrawer.addHeaderView(header, null, false);
            listviewDrawer.setBackgroundColor(ColorMapper.get(ColorConstants.mapMenuBgColor));
            menuItems = navigation.getMenu();
            // The prepared list replaces the raw menu; sorting and the subitem check then work on
            // that list in place.
            menuItems = NavigationHelper.prepareMenuItems(menuItems);
            NavigationHelper.sortMenuItems(menuItems, true);
            NavigationHelper.checkSubitems(this, menuItems);
            // 0 is the header's position, so the first click on position 1 is never treated as a
            // repeat.
            currentMenuItemPosition = 0;
            adapter = new DrawerAdapter(this, menuItems, currentMenuItemPosition);
            listviewDrawer.setAdapter(adapter);
        }
    }

    private void setupCrosspromotion() {
        // Each crosspromotion entry is handed to BrandTemplate along with the drawer list; nothing
        // is requested when navigation or its crosspromotion list is null.
        Navigation navigation = NavigationSharedPreferenceManager.getNavigation(this);
        if (navigation != null && navigation.getCrosspromotion() != null) {
            for (Crosspromotion crosspromotion : navigation.getCrosspromotion()) {
                new BrandTemplate().retrieveCrosspromotion(this, crosspromotion, listviewDrawer);
            }
        }
    }

    private void setupTracking() {
        // The brand supplies the tracking backends; the stored user setting decides whether
        // tracking is enabled, with the brand default passed as the fallback value.
        List<TrackingInterface> trackingInterfaces = new BrandTemplate().getTrackingInterfaces(getApplicationContext());

        TrackingManager.getInstance().setup(trackingInterfaces);
        TrackingManager.getInstance().initialize(this);
        boolean isTracking = SettingsSharedPreferenceManager.isTrackingEnabled(this, BrandHelper.isTrackingDefaultEnabled(this));
        TrackingManager.getInstance().enableTracking(isTracking);
    }

    private void setupStatus() {
        // The status bar uses the navigation bar tint darkened by a factor of 0.8.
        StatusbarHelper.setColor(this.getWindow(), ColorHelper.darken(ColorMapper.get(ColorConstants.mapNaviBarTintColor), 0.8f));
    }

    private void setupToolbarBehavior() {
        // Use the toolbar as action bar, the drawer is opened by the custom hamburger icon
        setSupportActionBar(toolbar);
        // Disabling the indicator hides the toggle's built-in icon; the hamburger ImageView below
        // opens the drawer instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.setHomeAsUpIndicator(null);
        toolbarHamburgerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    private void setupToolbarBranding() {
        // Without stored branding the toolbar keeps its layout defaults.
        AppBranding branding = ConfigSharedPreferenceManager.getBranding(this);
        if (branding != null) {
            // In the full-screen-icon layout, any missing color is derived from the icon's
            // top-left pixel so the bar matches the artwork.
            if (getResources().getBoolean(R.bool.uses_full_screen_icon)) {
                toolbarIcon.setVisibility(View.GONE);
                // Color strings must be parseable by Color.parseColor, e.g. "#FF8800"; otherwise
                // it throws IllegalArgumentException.
                if (Check.notEmpty(branding.getHeaderBackgroundColor())) {
                    toolbar.setBackgroundColor(Color.parseColor(branding.getHeaderBackgroundColor()));
                } else {
                    int pixel = ImageHelper.getColorFromPixel(toolbarFullscreenIcon, 0, 0);
                    toolbar.setBackgroundColor(pixel);
                }
                if (Check.notEmpty(branding.getHeaderButtonColor())) {
                    actionbarTitle.setTextColor(Color.parseColor(branding.getHeaderButtonColor()));
                    toolbarHamburgerIcon.setColorFilter(Color.parseColor(branding.getHeaderButtonColor()), PorterDuff.Mode.MULTIPLY);
                    imageButtonStreamSelection.setColorFilter(Color.parseColor(branding.getHeaderButtonColor()));
                } else {
                    int pixel = ImageHelper.getColorFromPixel(toolbarFullscreenIcon, 0, 0);
                    // Bright pixels get dark controls: a brightness of 200 gives black, 100 gives
                    // white, and 127 itself still gives white.
                    int brightness = ColorHelper.getBrightness(pixel);
                    int color = brightness > 127 ? Color.BLACK : Color.WHITE;
                    actionbarTitle.setTextColor(color);
                    toolbarHamburgerIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                    imageButtonStreamSelection.setColorFilter(color);
                }
            } else {
                toolbarFullscreenIcon.setVisibility(View.GONE);
                if (Check.notEmpty(branding.getHeaderBackgroundColor())) {
                    toolbar.setBackgroundColor(Color.parseColor(branding.getHeaderBackgroundColor()));
                } else {
                    // Without branded colors this layout falls back to the ColorMapper values for
                    // the bar and its controls.
                    toolbar.setBackgroundColor(ColorMapper.get(ColorConstants.mapNaviBarTintColor));
                }
                if (Check.notEmpty(branding.getHeaderButtonColor())) {
                    actionbarTitle.setTextColor(Color.parseColor(branding.getHeaderButtonColor()));
                    toolbarHamburgerIcon.setColorFilter(Color.parseColor(branding.getHeaderButtonColor()), PorterDuff.Mode.MULTIPLY);
                    imageButtonStreamSelection.setColorFilter(Color.parseColor(branding.getHeaderButtonColor()), PorterDuff.Mode.MULTIPLY);
                } else {
                    actionbarTitle.setTextColor(ColorMapper.get(ColorConstants.mapNaviBarDrawerColor));
                    toolbarHamburgerIcon.setColorFilter(ColorMapper.get(ColorConstants.mapNaviBarDrawerColor), PorterDuff.Mode.MULTIPLY);
                    imageButtonStreamSelection.setColorFilter(ColorMapper.get(ColorConstants.mapNaviBarDrawerColor), PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }

    private void setupAppStartCounter() {
        // Runs on every activity creation, so a recreated activity counts as another start.
        AppStartSharedPreferenceManager.increaseAppStartNumber(this);
    }

    private void setupFragmentManager() {
        fragmentManager = getSupportFragmentManager();
    }

    private void setupWifiListener() {
        // Registered here and unregistered in destroyActivity, so the receiver lives as long as
        // this activity instance.
        wiFiChangedReceiver = new WiFiChangedReceiver();
        IntentFilter wifi = new IntentFilter();
        wifi.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wiFiChangedReceiver, wifi);
    }

    private void setupShoutcast() {
        // The JVM accepts a URL stream handler factory only once per process. A second call, e.g.
        // after this activity is recreated, throws an Error, which is why Throwable is caught and
        // only logged.
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {

                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    // Only "icy" URLs get the special handler; returning null leaves every other
                    // protocol to the default handlers.
                    return "icy".equals(protocol) ? new IcyURLStreamHandler() : null;
                }
            });

        } catch (Throwable t) {
            Timber.e(String.format("Cannot set the ICY URLStreamHandler - maybe already set ? - %s", t));
        }
    }

    private void setupShouts() {
        // Each branding color must be present and parseable, since Color.parseColor throws
        // otherwise; without branding no shouts colors are set.
        AppBranding branding = ConfigSharedPreferenceManager.getBranding(this);
        if (branding != null) {
            ShoutsIntegration.setKeyColor1(Color.parseColor(branding.getPrimaryColor()));
            ShoutsIntegration.setKeyColor2(Color.parseColor(branding.getSecondaryColor()));
            ShoutsIntegration.setBackgroundColor(Color.parseColor(branding.getBackgroundColor()));
            ShoutsIntegration.setFontKeyColor1(Color.parseColor(branding.getMainTextColor()));
            ShoutsIntegration.setFontKeyColor2(Color.parseColor(branding.getSecondaryTextColor()));
            ShoutsIntegration.setColorForCellHeadline(Color.parseColor(branding.getPrimaryTextColor()));
        }

        ShoutsIntegration.setAppIconResource(R.drawable.ic_launcher);

        // The shouts module calls these static hooks; they capture this activity, so each creation
        // replaces them with hooks tied to the new instance.
        ShoutsIntegration.sAdvertisingCallback = new ShoutsIntegration.IAdvertisingCallback() {
            @Override
            public void onDetailShoutStarted() {
                // Resumes advertising for the detail screen, then asks the helper for an ad on
                // return; once that ad reaches the REQUEST state, advertising is paused again.
                // Failures are ignored.
                Advertising.getInstance().onResume(MainActivity.this);
                AdvertisingHelper.showAdvertisingOnDetailviewReturn(MainActivity.this, new IAdvertisingCallback() {
                    @Override
                    public void onResponse(AdvertisingResponse _response) {
                        if (_response.getState() == EState.REQUEST) {
                            Advertising.getInstance().onPaused(MainActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(String _message) {

                    }
                });
            }

            @Override
            public View getView(final ShoutsStreamAdapter.ViewHolderAdvertising _holder) {
                // Builds the ad cell for the shouts list from the shared current ad response. Only
                // banner, native and interscroller types are shown; any other type, or no
                // response, yields an empty 0x0 view.
                AdvertisingResponse response = Advertising.getInstance().getResponse();
                View view;
                if (response != null && (response.getType() == EAdvertisingType.BANNER || response.getType() == EAdvertisingType.NATIVE_AD || response.getType() == EAdvertisingType.INTERSCROLLER)) {
                    view = response.getView();
                    // A view can have only one parent and addView throws if it already has one, so
                    // the ad view is detached from its previous cell before reuse.
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }

                    if (response.getType() == EAdvertisingType.BANNER) {
                        // Converts the height from dp to pixels, e.g. 50 at a density of 3.0 gives
                        // 150 px.
                        int heightInPx = (int) (response.getViewHeight() * viewHelper.getDisplayMetrics(MainActivity.this).density);

                        // Negative heights are layout constants such as MATCH_PARENT (-1) or
                        // WRAP_CONTENT (-2) and are passed through unscaled.
                        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, response.getViewHeight() < 0 ? response.getViewHeight() : heightInPx));
                        _holder.relativeLayoutWrapper.removeAllViews();
                        _holder.relativeLayoutWrapper.addView(view);
                        _holder.relativeLayoutWrapper.setBackgroundColor(ShoutsIntegration.getBackgroundColor());

                    } else if (response.getType() == EAdvertisingType.NATIVE_AD) {
                        // For native ads the response view must be an ImageView, or this cast
                        // throws.
                        ImageView imageView = (ImageView) response.getView();
                        imageView.setScaleType(ImageView.ScaleType.FIT_START);
                        imageView.setAdjustViewBounds(true);
                        // The ad's view lies over the ad's picture, so a tap on the picture is the ad's click.
                        RelativeLayout.LayoutParams cover = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
                        // Height 0 plus top and bottom alignment with the background image makes
                        // the overlay exactly as tall as that image.
                        cover.addRule(RelativeLayout.ALIGN_TOP, _holder.imageViewBackground.getId());
                        cover.addRule(RelativeLayout.ALIGN_BOTTOM, _holder.imageViewBackground.getId());

                        _holder.relativeLayoutWrapper.addView(imageView, cover);

                        if (response.getAdChoiceBadgeView() != null) {
                            _holder.badgeChoiceAdRelativeLayout.setVisibility(View.VISIBLE);
                            // The badge's previous parent is emptied so the badge can be added to
                            // this cell.
                            ViewGroup parentAdChoiceView = (ViewGroup) response.getAdChoiceBadgeView().getParent();
                            if (parentAdChoiceView != null) {
                                parentAdChoiceView.removeAllViews();
                            }
                            _holder.badgeChoiceAdRelativeLayout.addView(response.getAdChoiceBadgeView());
                        }

                        if (Check.isEmpty(response.getTitle())) {
                            _holder.textViewTitle.setVisibility(View.GONE);
                        } else {
                            _holder.textViewTitle.setVisibility(View.VISIBLE);
                            _holder.textViewTitle.setTypeface(null, Typeface.BOLD);
                            // Title and body are shortened via getAbbreviation with limits of 20
                            // and 60; the title row disappears when the title is empty.
                            _holder.textViewTitle.setText(StringHelper.getAbbreviation(response.getTitle(), 20));
                        }
                        _holder.textViewBody.setText(StringHelper.getAbbreviation(response.getSubtitle(), 60));
                        _holder.textViewBadge.setText(getString(R.string.ad_identification));

                        if (Check.isEmpty(response.getCallToAction())) {
                            _holder.textViewCallToAction.setVisibility(View.GONE);
                        } else {
                            _holder.textViewCallToAction.setVisibility(View.VISIBLE);
                            _holder.textViewCallToAction.setTypeface(null, Typeface.BOLD);
                            _holder.textViewCallToAction.setText(response.getCallToAction());
                        }

                        Picasso.with(MainActivity.this).load(response.getImageUrl()).into(_holder.imageViewBackground);
                        if (Check.isEmpty(response.getIconUrl())) {
                            _holder.imageViewIcon.setVisibility(View.GONE);
                        } else {
                            _holder.imageViewIcon.setVisibility(View.VISIBLE);
                            Picasso.with(MainActivity.this).load(response.getIconUrl()).into(new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    // An icon bitmap only 1 pixel wide counts as no icon and is
                                    // hidden, as happens when the load fails.
                                    if (bitmap.getWidth() > 1) {
                                        _holder.imageViewIcon.setImageBitmap(bitmap);
                                    } else {
                                        _holder.imageViewIcon.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    _holder.imageViewIcon.setVisibility(View.GONE);
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }
                            });
                        }
                    } else {
                        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        _holder.relativeLayoutWrapper.removeAllViews();
                        _holder.relativeLayoutWrapper.addView(view);
                    }
                    // Resets the wrapper to full width and wrap content, undoing the 0x0 size a
                    // recycled cell may carry from an earlier empty ad.
                    _holder.relativeLayoutWrapper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    _holder.spacer.setBackgroundColor(ShoutsIntegration.getKeyColor1());
                } else {
                    // Collapsing the wrapper and the returned view to 0x0 hides the ad cell
                    // without removing it from the list.
                    _holder.relativeLayoutWrapper.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                    view = new View(MainActivity.this);
                    view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                }
                return view;
            }
        };
        AdvertisingConfig advertisingConfig = ConfigSharedPreferenceManager.getAdvertisingConfig(this);
        if (advertisingConfig != null) {
            // Applied only when an ad config is stored; the interval is doubled, so a repeat
            // interval of 5 becomes 10.
            ShoutsIntegration.advertisingIsActive = advertisingConfig.isActive();
            ShoutsIntegration.advertisingInitialPosition = advertisingConfig.getInitialPosition();
            ShoutsIntegration.advertisingInterval = advertisingConfig.getRepeatInterval() * 2;
        }
        // Ads follow the shouts screen's visibility. Hiding detaches the shouts observer and
        // pauses requests; showing reattaches the observer when one exists and restarts the
        // request cycle.
        ShoutsIntegration.sVisibilityCallback = new ShoutsIntegration.IVisibilityCallback() {
            @Override
            public void onHidden() {
                Advertising.getInstance().deleteObserver(ShoutsIntegration.observer);
                Advertising.getInstance().onPaused(MainActivity.this);
                Advertising.getInstance().pauseRequestCycle();
            }

            @Override
            public void onVisible() {
                if (ShoutsIntegration.observer != null) Advertising.getInstance().addObserver(ShoutsIntegration.observer);
                Advertising.getInstance().onResume(MainActivity.this);
                Advertising.getInstance().startRequestCycle();
            }
        };
        ShoutsIntegration.sAdvertisingType = new ShoutsIntegration.IAdvertisingType() {
            @Override
            public int getType(Object _object) {
                // Maps the ad state to the numbers the shouts module expects: PRE_REQUEST gives 1,
                // REQUEST 2, RESPONSE 3, and a null response, a null state or any other state
                // gives -1.
                AdvertisingResponse response = (AdvertisingResponse) _object;
                if (response != null && response.getState() != null) {
                    switch (response.getState()) {
                        case PRE_REQUEST:
                            return 1;
                        case REQUEST:
                            return 2;
                        case RESPONSE:
                            return 3;
                        default:
                            break;
                    }
                }
                return -1;
            }
        };
        ShoutsIntegration.sPush = new ShoutsIntegration.IPush() {
            @Override
            public void showPushAlert() {
                // Only the first matching branch runs, and all three need the push service and a
                // stored app id. The full alert shows while it has not been shown and the system
                // allows push. Otherwise a one-time hint points to the app settings if the user
                // turned options off, or to the device settings if the system blocks push. Both
                // hints share one flag, so once either appears neither shows again.
                if (BrandHelper.usesPushService() && PushServiceSharedPreferenceManager.getAppId(MainActivity.this) != null && PushNotificationHelper.isPushAllowedBySystem(MainActivity.this) && !PushServiceSharedPreferenceManager.isAlertShown(MainActivity.this)) {
                    PushNotificationHelper.showPushNotificationAlert(MainActivity.this, null);

                } else if (BrandHelper.usesPushService() && PushServiceSharedPreferenceManager.getAppId(MainActivity.this) != null && PushNotificationHelper.isPushAllowedBySystem(MainActivity.this) && PushServiceSharedPreferenceManager.userDeaktivatedOptions(MainActivity.this) && !PushServiceSharedPreferenceManager.isHintShown(MainActivity.this)) {
                    CustomAlertHelper.show(MainActivity.this, R.string.shouts_push_notifications_alert_title, R.string.shouts_push_notifications_alert_description_settings);
                    PushServiceSharedPreferenceManager.setIsHintShown(MainActivity.this, true);
                } else if (BrandHelper.usesPushService() && PushServiceSharedPreferenceManager.getAppId(MainActivity.this) != null && !PushNotificationHelper.isPushAllowedBySystem(MainActivity.this) && !PushServiceSharedPreferenceManager.isHintShown(MainActivity.this)) {
                    CustomAlertHelper.show(MainActivity.this, R.string.shouts_push_notifications_alert_title, R.string.shouts_push_notifications_alert_description_device);
                    PushServiceSharedPreferenceManager.setIsHintShown(MainActivity.this, true);
                }
            }
        };
    }

    private void setupGoogleAdId() {
        // Fetched only while no advertising id is stored; a failure stores nothing, so the next
        // creation tries again.
        if (!Check.notEmpty(NuggadSharedPreferenceManager.getAdvertisingId(this))) {
            // getAdvertisingIdInfo blocks and must not run on the main thread, so it runs as a
            // background task.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Hyphens are stripped before storing, e.g. "12ab-34cd" becomes
                        // "12ab34cd".
                        String advertId = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this).getId().replaceAll("-", "");
                        NuggadSharedPreferenceManager.setAdvertisingId(MainActivity.this, advertId);
                    } catch (Exception _exception) {
                        _exception.printStackTrace();
                    }
                }
            });
        }
    }

    private void setupPush() {
        if (BrandHelper.usesPushService()) {
            // setupSuccessfulStart runs later in setup, so this tag sync runs only when an earlier
            // start already stored the flag.
            if (AppStartSharedPreferenceManager.getAppStartedSuccessfully(this)) {
                PushService.getInstance().getTags(new IResponseCallback() {
                    @Override
                    public void onResponse(Object _object) {
                        if (_object != null) {
                            // The push service's tags are compared with the tags stored from the
                            // API, and the comparison's result is sent back; a null result or a
                            // failure sends nothing.
                            HashMap<String, String> oneSignalTags = (HashMap<String, String>) _object;
                            HashMap<String, String> tags = PushNotificationHelper.compareTags(PushServiceSharedPreferenceManager.getApiTags(MainActivity.this), oneSignalTags);
                            PushService.getInstance().sendTags(tags);
                        }
                    }

                    @Override
                    public void onFailure(String _errorMessage) {

                    }
                });
            }
        }
    }

    private void setupSuccessfulStart() {
        // Reached only when every earlier setup step returned without throwing, so the flag marks
        // a start that got this far.
        AppStartSharedPreferenceManager.putAppStartedSuccessfully(this, true);
    }

    private void setupObserver() {
        // Removed again in destroyActivity; until then update() receives every push notification
        // type.
        PushService.getInstance().addObserver(this);
    }

    private void setupFirstPage() {
        // Position 1 is the first menu entry because the header holds position 0; this click
        // builds and shows the first fragment.
        listviewDrawer.performItemClick(null, 1, 0);
    }

    private void resume() {
        // Fragment visibility comes first, then service binding, then push navigation, which needs
        // the drawer adapter and schedules its menu switch one second later.
        resumeFragment();
        setupServices();
        resumeByPush();
    }

    private void resumeFragment() {
        // Skipped on the first resume, when the fragment was just added; later resumes reverse the
        // hidden state that stop() reported.
        if (!initialStart) {
            currentFragment.onHiddenChanged(false);
        } else {
            initialStart = false;
        }
    }

    private void setupServices() {
        // mBound stays false until onServiceConnected runs, so a resume before the connection
        // arrives binds again.
        if (!mBound) {
            bindToService();
        }

        if (getmService() != null) {
            // When the service holds an alarm-clock stream, resuming binds again and starts
            // playback at once.
            if (getmService().isStreamIsAlarmClock()) {
                bindToService();
                mService.startPlayer();
            }
        }
    }

    private void resumeByPush() {
        // Tracks the tap on the notification and, for shouts types, opens the matching screen:
        // "influencer" goes to the navibar entry and its shouts tab, "creator" to shoutsMyShouts,
        // any other type to shoutsMyAnswers. An empty type is tracked as new multimedia content.
        if (openedByPush) {
            HashMap<String, String> values = new HashMap<>();
            values.put("Category", "interaction");
            values.put("Action", "clickPushNotification");
            if (Check.notEmpty(pushType)) {
                if (pushType.equals("influencer")) {
                    switchToNavigationItem("navibar");
                    PagerFragment.swipeToTab("shoutsTab");
                    // The shout id is handed to the target fragment statically, so the fragment
                    // can open the shout once shown; the menu switch itself happens a second
                    // later.
                    ShoutsStreamCombinedFragment.openShoutId(vibeId);
                    values.put("Label", "vibeCreator");
                } else if (pushType.equals("creator")) {
                    ShoutsMyShoutsCombinedFragment.openShoutId(vibeId);
                    switchToNavigationItem("shoutsMyShouts");
                    values.put("Label", "vibeAnswer");
                } else {
                    ShoutsMyAnswersFragment.openShoutId(vibeId);
                    switchToNavigationItem("shoutsMyAnswers");
                    values.put("Label", "vibeAnswer");
                }
            } else {
                values.put("Label", "newMultimediaContent");
            }
            TrackingManager.getInstance().trackUserEventWithValues(values);
        }
        // Reset on every resume, whether or not a push opened the app, so each notification is
        // handled only once.
        pushType = null;
        openedByPush = false;
    }

    private void stop() {
        // Reports the visible fragment as hidden while the activity is stopped; resumeFragment
        // reports it visible again.
        currentFragment.onHiddenChanged(true);
    }

    private void destroyActivity() {
        // Releasing the player also unbinds; the service was both started and bound, so
        // stopService is what finally ends it.
        releasePlayer();
        stopService();
        unregisterReceivers();
        PushService.getInstance().deleteObserver(this);
        // Cleans the local database through ContainerDataSource using the application context,
        // which outlives this activity.
        ContainerDataSource.clean(ObtaVikApplication.getContext(), Database.DATABASE_CLEAN_REMAIN_OBJECTS);
    }

    private void releasePlayer() {
        if (mBound) {
            // Failures while stopping or releasing are ignored so the unbind and flag reset below
            // still happen.
            try {
                mService.stopPlayer();
                mService.releasePlayer();
            } catch (Exception e) {
            }
            unbindService(this);
            mBound = false;
        }
    }

    private void stopService() {
        Intent streamService = new Intent(this, StreamPlayerService.class);
        stopService(streamService);
    }

    private void unregisterReceivers() {
        unregisterReceiver(wiFiChangedReceiver);
    }

    public void clickOnMenuItem(MenuItem _item, int _position) {
        // _position is recorded only for chooser and fragment entries; activity and link entries
        // open elsewhere and leave the drawer selection as it was.
        switch (NavigationHelper.getMenuType(_item)) {
            case chooser:
                showSharingOptions(_item);
                currentMenuItemPosition = _position;
                break;
            case fragment:
                currentMenuItemPosition = _position;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment fragment = fragmentManager.findFragmentByTag(_item.getHash());
                //Fragment was already called
                if (fragment != null) {
                    // Fragments are hidden and shown rather than replaced, so each entry keeps its
                    // state; the tag is the item's hash.
                    transaction.hide(currentFragment);
                    transaction.show(fragment);
                    currentFragment = fragment;
                }
                //Fragment wasn't called yet
                else {
                    Bundle mBundle = new Bundle();
                    // Entries inside a collection use the collection's key to find their fragment
                    // class.
                    String key = _item.getCollection() != null ? _item.getCollection().getKey() : _item.getKey();
                    Object value = NavigationKeyMapper.getInstance().getValue(key);
                    // An unmapped key leaves without committing, so the visible fragment stays.
                    if (value == null) {
                        break;
                    }
                    if (currentFragment != null) {
                        transaction.hide(currentFragment);
                    }
                    // Fragment.instantiate creates the class through its public no-argument
                    // constructor, so data must come in through the arguments bundle.
                    fragment = Fragment.instantiate(this, ((Class<Fragment>) value).getName());

                    if (fragment != null) {
                        // The whole menu item travels as JSON under KEY_MENU_ITEM for the fragment
                        // to read back.
                        String json = new Gson().toJson(_item);
                        mBundle.putString("KEY_MENU_ITEM", json);
                        fragment.setArguments(mBundle);

                        // The tag lets the next tap on this entry find the fragment again instead
                        // of creating a second one.
                        transaction.add(R.id.framelayout_fragment_container, fragment, _item.getHash());
                        // Shouts fragments are told directly that they are visible, before the
                        // transaction is committed.
                        if (fragment instanceof ShoutsFragment) {
                            ((ShoutsFragment) fragment).onVisible();
                        }
                        currentFragment = fragment;
                    }
                }
                transaction.commit();
                break;
            case activity:
                // Activities are looked up by the item key only, never by a collection key, and
                // started without extras.
                Object value = NavigationKeyMapper.getInstance().getValue(_item.getKey());
                Intent intent = new Intent(this, (Class<?>) value);
                startActivity(intent);
                break;
            case clickOutLink:
                // Opens the item's URL in whichever app handles it, then tracks the click with the
                // URL under key "2".
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_item.getUrl())));
                HashMap<String, String> values = new HashMap<>();
                values.put("Views", "clickoutLink");
                values.put("2", _item.getUrl());
                TrackingManager.getInstance().trackViewEventWithValues(values);
                break;
            default:
                break;
        }
    }

    public void switchToNavigationItem(String _item) {
        final String item = _item;
        // Runs after a one-second delay on a Handler for the calling thread's looper, which is the
        // main thread when called from onResume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int selectedItem = -1;
                // Searches the adapter's own indexes, which do not count the header, and stops at
                // the first matching key; no match does nothing.
                for (int counter = 0; counter < adapter.getCount(); counter++) {
                    if (((MenuItem) adapter.getItem(counter)).getKey().equals(item)) {
                        selectedItem = counter;
                        break;
                    }
                }
                if (selectedItem >= 0) {
                    // Adding 1 turns the adapter index into the header-inclusive drawer position,
                    // e.g. index 2 becomes position 3.
                    DrawerAdapter.selectedItem = selectedItem + 1;
                    adapter.notifyDataSetChanged();
                    clickOnMenuItem((MenuItem) adapter.getItem(selectedItem), selectedItem);
                    // clickOnMenuItem stored the raw index; it is overwritten with the
                    // header-inclusive value so later taps compare correctly.
                    currentMenuItemPosition = selectedItem + 1;
                    drawerLayout.closeDrawer(Gravity.START);
                }
            }
        }, 1000);
    }

    private void showSharingOptions(MenuItem _menuItem) {
        // Dots in the app name become hyphens, e.g. "my.app" becomes "my-app"; the result serves
        // as subject, chooser title and first format argument.
        String appTitle = getString(R.string.app_name).replace(".", "-");
        boolean isObtaVik = BrandHelper.isObtaVik();
        // The brand decides which share template is used; the template takes the title and the
        // item's URL as its two arguments.
        String appLink = isObtaVik ? getResources().getString(R.string.share_crowd_radio) : getResources().getString(R.string.share_crowd_tv);
        appLink = String.format(appLink, appTitle, _menuItem.getUrl());
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, appTitle);
            intent.putExtra(Intent.EXTRA_TEXT, appLink);
            // The chooser opens only when some app can receive plain text; the share is tracked
            // either way.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, appTitle));
            }
            HashMap<String, String> values = new HashMap<>();
            values.put("Views", "promote");
            values.put("2", getString(R.string.app_name));
            TrackingManager.getInstance().trackViewEventWithValues(values);
        } catch (Exception e) {
            Timber.e("Share Error", e.toString());
        }
    }

    public void bindToService() {
        // Reattaches the client to an existing service at once, then starts and binds it. Starting
        // keeps the service running after an unbind until destroyActivity stops it;
        // BIND_AUTO_CREATE creates it if needed, and onServiceConnected sets the client again.
        if (mService != null) {
            mService.setStreamPlayerClient(this);
        }
        Intent streamService = new Intent(this, StreamPlayerService.class);
        startService(streamService);
        bindService(streamService, this, Context.BIND_AUTO_CREATE);
    }

    private void updatePlayerStatusOfChildFragments(final StreamDescription streamDescription, final StreamPlayerService.playerStatus status) {
        // runOnUiThread runs at once on the main thread and posts otherwise, so fragments are
        // updated on the main thread whatever thread the player calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only fragments held directly by this activity's manager are checked, and only
                // RadioFragment instances get the status; the null check covers a manager that
                // reports no list.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                Timber.d("main activity, message arrived. status: " + status.toString());
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof RadioFragment) {
                            ((RadioFragment) fragment).updatePlayerStatusOfChildFragments(streamDescription, status);
                        }
                    }
                }
            }
        });
    }

    public Bitmap getScreenshot(boolean _withToolbar) {
        // With the toolbar the whole outer layout is captured, otherwise only the fragment
        // container.
        return viewHelper.takeScreenshot(_withToolbar ? layoutOuter : frameLayoutFragment);
    }

    public LinearLayout getLayoutOuter() {
        return layoutOuter;
    }

    public StreamMetaData getCurrentSong() {
        // Null until a service instance has been connected.
        if (mService != null) {
            return mService.getCurrentSong();
        }
        return null;
    }

    public void setCurrentSong(StreamDescription streamDescription, StreamMetaData _currentSong) {
        if (mService != null) {
            // The song is stored only when the service's player was initialized for the given
            // stream.
            if (mService.isPlayerInitialized(streamDescription)) {
                mService.setCurrentSong(_currentSong);
            }
        }
    }

    public static StreamPlayerService getmService() {
        return mService;
    }
}

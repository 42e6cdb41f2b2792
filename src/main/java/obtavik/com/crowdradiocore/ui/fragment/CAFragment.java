/*
 * Base for fragments that are shown and hidden rather than recreated. It turns hide/show changes
 * into a one-time init, a one-time delayed init and a per-show onVisible hook. Subclasses call
 * setupBasic, which parses their MenuItem from the arguments and builds the tracking map, and
 * later setupVisibilityOnStart. Either that call or the first onHiddenChanged(false) fires the
 * init hooks. Both paths share the two flags, so each init hook runs at most once per instance,
 * and onVisible reports a view event on every show.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.gson.Gson;

import obtavik.com.crowdradiocore.ui.navigation.NavigationKeyMapper;
import obtavik.com.models.response.appstart.MenuItem;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import java.util.HashMap;

public abstract class CAFragment extends Fragment {

    /**
     * Argument key. When it is absent, setupVisibilityOnStart treats the fragment as visible,
     * because the default is true.
     */
    public static final String VISIBLE_ON_CREATION = "VISIBLE_ON_CREATION";
    /**
     * Milliseconds between the first time the fragment is visible and onVisibleInitDelayed.
     */
    private static final int INIT_DELAY = 500;

    protected String logTag;
    protected HashMap<String, String> trackingValues;
    protected MenuItem menuItem;
    /**
     * Set once a hook has been scheduled or run, and never reset, so a later show does not repeat
     * it.
     */
    private boolean calledVisibleInit = false;
    private boolean calledVisibleInitDelayed = false;

    @Override
    public void onHiddenChanged(boolean _isHidden) {
        if (_isHidden) {
            onHidden();
        } else {
            // Both init calls run before onVisible, so a subclass's onVisible can rely on
            // onVisibleInit having run.
            callOnVisibleInit();
            callOnVisibleInitDelayed();
            onVisible();
        }
    }

    /**
     * it's only called once during fragment lifetime
     */
    protected void onVisibleInit() {
        Log.d(logTag, "visible init");
    }

    /**
     * it's only called once during fragment lifetime
     */
    protected void onVisibleInitDelayed() {
        Log.d(logTag, "visible init delayed");
    }

    /**
     * it's called every time the fragment becomes visible
     */
    protected void onVisible() {
        Log.d(logTag, "visible");
        // Sends the map from setupTracking, for example {Views=<menu item tracking key>}, or an
        // empty map when no menu item was passed.
        TrackingManager.getInstance().trackViewEventWithValues(trackingValues);
    }

    protected void onHidden() {
        Log.d(logTag, "hidden");
    }

    /**
     * @return true if the back-button functionality is handled by the fragment
     */
    public boolean onPressedBack() {
        Log.d(logTag, "pressed back-button");
        return false;
    }

    protected void onTabClicked() {
        Log.d(logTag, "click on tab");
    }

    protected void setupBasic() {
        // Order matters: setupTracking reads menuItem, which setupVariables fills in.
        setupVariables();
        setupTracking();
    }

    private void setupVariables() {
        Gson gson = new Gson();
        // The menu item arrives as a JSON string. If no string is stored under the key, Gson
        // returns null and menuItem stays null.
        menuItem = gson.fromJson(getArguments().getString(NavigationKeyMapper.getInstance().KEY_MENU_ITEM), MenuItem.class);
    }

    private void setupTracking() {
        trackingValues = new HashMap<>();
        if (menuItem != null) {
            trackingValues.put("Views", menuItem.getTrackingKey());
        }
    }

    protected void setupVisibilityOnStart() {
        // A fragment created hidden passes false here and gets its init calls from onHiddenChanged
        // when it is first shown.
        if (getArguments().getBoolean(VISIBLE_ON_CREATION, true)) {
            callOnVisibleInit();
            callOnVisibleInitDelayed();
            onVisible();
        }
    }

    private void callOnVisibleInit() {
        if (!calledVisibleInit) {
            onVisibleInit();
            calledVisibleInit = true;
        }
    }

    private void callOnVisibleInitDelayed() {
        if (!calledVisibleInitDelayed) {
            // A Handler created this way posts to the current thread's looper, which is the UI
            // thread for these lifecycle calls.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Not for a screen that was left in the meantime.
                    if (getActivity() != null) {
                        onVisibleInitDelayed();
                    }
                }
            }, INIT_DELAY);
            // The flag is set when the call is scheduled, not when it runs. Showing the fragment
            // again within 500 ms queues nothing more, and if the activity is gone when the timer
            // fires, the hook is skipped for good.
            calledVisibleInitDelayed = true;
        }
    }
}

/*
 * A lazily created singleton that holds the string keys used for menu items and maps each key to
 * the class that handles it. Most keys map to fragment classes, while the app-sharing and
 * navigation-bar keys map to Object.class. The map is empty of meaning until setup runs, and
 * getValue throws until then. NavigationHelper reads the key constants to classify items and calls
 * getValue to drop items whose key has no mapping.
 */
package obtavik.com.crowdradiocore.ui.navigation;

import obtavik.com.crowdradiocore.ui.fragment.AlarmClockFragment;
import obtavik.com.crowdradiocore.ui.fragment.AlarmFragment;
import obtavik.com.crowdradiocore.ui.fragment.FeedbackFragment;
import obtavik.com.crowdradiocore.ui.fragment.PagerFragment;
import obtavik.com.crowdradiocore.ui.fragment.PodcastPlayer;
import obtavik.com.crowdradiocore.ui.fragment.RadioFragment;
import obtavik.com.crowdradiocore.ui.fragment.SettingsFragment;
import obtavik.com.crowdradiocore.ui.fragment.TimelineFragment;
import obtavik.com.crowdradiocore.ui.fragment.WebviewFragment;
import obtavik.com.crowdradiocore.ui.fragment.customerspecific.Bayern3Traffic;
import obtavik.com.crowdradiocore.ui.fragment.customerspecific.Bayern3Weather;
import obtavik.com.crowdradiocore.ui.fragment.customerspecific.KissFMTraffic;
import obtavik.com.crowdradiocore.ui.fragment.customerspecific.RadioInsideTraffic;

import de.fenranex.obtavik.shoutsprojekt.ShoutsFragment;
import de.fenranex.obtavik.shoutsprojekt.ShoutsGuidelineFragment;
import de.fenranex.obtavik.shoutsprojekt.ShoutsMyAnswersFragment;
import de.fenranex.obtavik.shoutsprojekt.ShoutsMyShoutsCombinedFragment;
import de.fenranex.obtavik.shoutsprojekt.ShoutsMyVotesFragment;

import java.util.HashMap;

/**
 * Class that maps the keys to classes e.g: webview => WebviewFragment.java
 */
public class NavigationKeyMapper {

    // region definitions

    public final String KEY_MENU_ITEM = "KEY_MENU_ITEM";

    /**
     * Keys without a public modifier are package-private instance fields, read through
     * getInstance() only by classes in this package.
     */
    final String FEED = "feed";
    final String WEBVIEW = "webview";
    final String SETTINGS = "settings";
    final String CONTACT_NEW = "feedbackNew";
    final String RADIO = "radio";
    final String ALARM = "alarm";
    final String ALARM_V2 = "alarmV2";
    final String PODCAST_PLAYER = "podcastPlayer";
    final String APP_SHARING = "appSharing";

    public final String SHOUTS_TAB = "shoutsTab";
    public final String SHOUTS_MENU = "shoutsMenu";
    public final String SHOUTS_MY_SHOUTS = "shoutsMyShouts";
    public final String SHOUTS_MY_ANSWERS = "shoutsMyAnswers";
    final String SHOUTS_MY_VOTES = "shoutsMyVotes";
    final String SHOUTS_GUIDELINES = "shoutsGuideline";

    final String TRAFFIC_BAYERN3 = "trafficBayern3";
    final String TRAFFIC_BERLIN = "trafficBerlin";
    final String TRAFFIC_RADIO_INSIDE = "trafficWebviewRadioInside";
    final String WEATHER_BAYERN3 = "weatherWebviewBayern3";

    public final String NAVI_BAR = "navibar";
    final String TABBAR = "tabBar";


    /**
     * Null until setup runs; getValue checks for this.
     */
    private HashMap<String, Object> values;

    // endregion

    // region singleton

    private static NavigationKeyMapper instance = null;

    /**
     * The first call creates the instance; later calls return the same one, so the map filled by
     * setup is shared by every caller.
     */
    public static NavigationKeyMapper getInstance() {
        if (instance == null) {
            instance = new NavigationKeyMapper();
        }
        return instance;
    }

    /**
     * Each call builds a new map, so calling setup again resets the map to these entries.
     */
    public void setup() {
        values = new HashMap<>();

        // region fill map

        // Basic
        values.put(FEED, TimelineFragment.class);
        values.put(WEBVIEW, WebviewFragment.class);
        values.put(SETTINGS, SettingsFragment.class);
        values.put(RADIO, RadioFragment.class);
        values.put(ALARM, AlarmClockFragment.class);
        values.put(ALARM_V2, AlarmFragment.class);

        // Communication
        values.put(CONTACT_NEW, FeedbackFragment.class);

        // Podcasts
        values.put(PODCAST_PLAYER, PodcastPlayer.class);

        // Sharing
        values.put(APP_SHARING, Object.class);

        // Shouts
        values.put(SHOUTS_TAB, ShoutsFragment.class);
        // The tab key and the menu key both open the same shouts fragment class.
        values.put(SHOUTS_MENU, ShoutsFragment.class);
        values.put(SHOUTS_MY_SHOUTS, ShoutsMyShoutsCombinedFragment.class);
        values.put(SHOUTS_MY_ANSWERS, ShoutsMyAnswersFragment.class);
        values.put(SHOUTS_MY_VOTES, ShoutsMyVotesFragment.class);
        values.put(SHOUTS_GUIDELINES, ShoutsGuidelineFragment.class);

        // Customer specific
        values.put(TRAFFIC_BAYERN3, Bayern3Traffic.class);
        values.put(TRAFFIC_BERLIN, KissFMTraffic.class);
        values.put(TRAFFIC_RADIO_INSIDE, RadioInsideTraffic.class);
        values.put(WEATHER_BAYERN3, Bayern3Weather.class);

        // Navigation
        values.put(NAVI_BAR, Object.class);
        values.put(TABBAR, PagerFragment.class);

        // endregion
    }

    /**
     * A null key, or a call made before setup, throws IllegalArgumentException. A key that is not
     * in the map returns null, which prepareMenuItems uses to remove the item.
     */
    public Object getValue(String _key) {
        if (_key == null || values == null) {
            throw new IllegalArgumentException("invalid arguments");
        }

        return values.get(_key);
    }

    // endregion

    private NavigationKeyMapper() {

    }
}

/*
 * Google Analytics backend that turns view events into screen view hits and user events into event
 * hits, translating codes through a mapping table loaded from a resource. The constructor creates
 * the tracker and the table. Each tracking method checks the tracker and the EXCLUDE entry, then
 * builds and sends one hit. Lifecycle, stream and video calls do nothing here.
 */
package obtavik.com.tracking.controller.wrapper;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import obtavik.com.tracking.controller.tracking.TrackingInterface;
import obtavik.com.tracking.data.TrackingConstants;
import obtavik.com.tracking.helper.PlistHelper;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class GoogleAnalyticsWrapper implements TrackingInterface
{
    private Tracker tracker;
    private Map<String, Object> mapping;

    public GoogleAnalyticsWrapper(Context _context, String _trackingID, int _mappingResourceID, String _appName, String _appVersion)
    {
        // If any argument check fails, tracker and mapping stay null, and both track methods
        // return early after a log line.
        if (_context != null && _trackingID != null && !_trackingID.isEmpty() && _mappingResourceID != 0)
        {

            this.tracker = GoogleAnalytics.getInstance(_context).newTracker(_trackingID);
            // Screens are reported only through trackViewEventWithValues, so automatic activity
            // hits are turned off.
            this.tracker.enableAutoActivityTracking(false);
            this.tracker.setAppName(_appName);
            this.tracker.setAppVersion(_appVersion);
            this.tracker.setAnonymizeIp(true);
            this.tracker.enableAdvertisingIdCollection(true);

            // The table maps a category name such as Views or Category to a nested map from event
            // codes to the strings that are sent.
            this.mapping = PlistHelper.convertToHashMap(_context, _mappingResourceID);
        }
    }

    @Override
    public void initialize(Context _context)
    {

    }

    @Override
    public void onActivityPause(Activity pausedActivity)
    {

    }

    @Override
    public void onActivityResume(Activity resumedActivity)
    {

    }

    @Override
    public void trackViewEventWithValues(HashMap<String, String> _values)
    {
        if (this.tracker == null)
        {
            Timber.d("trackViewEventWithValues - invalid GA tracker");
            return;
        }

        // This is a substring match of the EXCLUDE value against this class's simple name, so a
        // comma-separated value that names this wrapper among others still skips it.
        if (_values.containsKey(TrackingConstants.EXCLUDE) && _values.get(TrackingConstants.EXCLUDE).contains(getClass().getSimpleName()))
        {
            Timber.d("trackViewEventWithValues - exclude from " + getClass().getSimpleName());
            return;
        }

        // The screen name is the Views table entry for the code under the Views key, or the code
        // itself if the table has no entry for it.
        String screenName = getMappingValue(TrackingConstants.VIEWS, _values.get(TrackingConstants.VIEWS));
        this.tracker.setScreenName(screenName);



        HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder();
        // Dimension indexes come from parsing the numeric constants: ID gives 1, TITLE 2,
        // CATEGORY_VIEW 3 and SOURCE 4. The same constants are the keys read from the values map.
        hitBuilder.setCustomDimension(Integer.parseInt(TrackingConstants.ID), _values.get(TrackingConstants.ID));
        hitBuilder.setCustomDimension(Integer.parseInt(TrackingConstants.TITLE), _values.get(TrackingConstants.TITLE));
        // The category value under key "3" is translated through the Category table before it is
        // set as dimension 3.
        hitBuilder.setCustomDimension(Integer.parseInt(TrackingConstants.CATEGORY_VIEW), getMappingValue(TrackingConstants.CATEGORY, _values.get(TrackingConstants.CATEGORY_VIEW)));
        hitBuilder.setCustomDimension(Integer.parseInt(TrackingConstants.SOURCE), _values.get(TrackingConstants.SOURCE));

        Map<String, String> sendValues = hitBuilder.build();
        this.tracker.send(sendValues);
    }

    @Override
    public void trackUserEventWithValues(HashMap<String, String> _values)
    {
        if (this.tracker == null)
        {
            Timber.d("trackUserEventWithValues - invalid GA tracker");
            return;
        }

        if (_values.containsKey(TrackingConstants.EXCLUDE) && _values.get(TrackingConstants.EXCLUDE).contains(getClass().getSimpleName()))
        {
            Timber.d("trackUserEventWithValues - exclude from " + getClass().getSimpleName());
            return;
        }

        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
        // Category, action and label codes each go through their own table, while the title is
        // sent unchanged as dimension 2.
        hitBuilder.setCategory(getMappingValue(TrackingConstants.CATEGORY, _values.get(TrackingConstants.CATEGORY)));
        hitBuilder.setAction(getMappingValue(TrackingConstants.ACTION, _values.get(TrackingConstants.ACTION)));
        hitBuilder.setLabel(getMappingValue(TrackingConstants.LABEL, _values.get(TrackingConstants.LABEL)));
        hitBuilder.setCustomDimension(Integer.parseInt(TrackingConstants.TITLE), _values.get(TrackingConstants.TITLE));

        Map<String, String> sendValues = hitBuilder.build();
        this.tracker.send(sendValues);
    }

    @Override
    public void trackStreamEventWithValues(HashMap<String, String> _values)
    {

    }

    @Override
    public void trackVideoEventWithValues(HashMap<String, String> _values)
    {

    }

    // PRIVATE

    private String getMappingValue(String _category, String _key)
    {
        // Returns null when either argument is null or empty or no table was loaded; otherwise it
        // returns the mapped string, or the key itself when there is no entry. For example, with
        // Views holding feed mapped to "Feed Screen", ("Views", "feed") gives "Feed Screen" and
        // ("Views", "other") gives "other".
        String result;

        if (_category == null || _category.isEmpty() || _key == null || _key.isEmpty() || this.mapping == null)
        {
            result = null;
        }
        else
        {
            HashMap<String, Object> category = (HashMap<String, Object>) this.mapping.get(_category);
            String value = (String)category.get(_key);
            if (value == null)
            {
                result = _key;
            }
            else
            {
                result = value;
            }
        }

        return result;
    }
}

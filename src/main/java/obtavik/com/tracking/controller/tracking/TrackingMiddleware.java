/*
 * Fans each call out to every backend in the list passed to setup, in list order, with the same
 * arguments. It applies no checks of its own and relies on TrackingManager to filter out null or
 * disabled calls first.
 */
package obtavik.com.tracking.controller.tracking;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.List;

public class TrackingMiddleware implements TrackingInterface
{
    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list alter which
     * backends receive calls.
     */
    private List<TrackingInterface> trackingInterfaces;

    public void setup(List<TrackingInterface> _trackingInterfaces)
    {
        this.trackingInterfaces = _trackingInterfaces;
    }

    @Override
    public void initialize(Context _context)
    {
        // setup must have been called first, since each loop reads this list; an exception thrown
        // by one backend ends the loop, and the backends after it are not called.
        for (TrackingInterface trackingInterface : this.trackingInterfaces)
        {
            trackingInterface.initialize(_context);
        }
    }

    @Override
    public void onActivityResume(Activity _Activity)
    {
        for (TrackingInterface trackingInterface : this.trackingInterfaces)
        {
            trackingInterface.onActivityResume(_Activity);
        }
    }

    @Override
    public void onActivityPause(Activity _activity)
    {
        for (TrackingInterface trackingInterface : this.trackingInterfaces)
        {
            trackingInterface.onActivityPause(_activity);
        }
    }

    @Override
    public void trackViewEventWithValues(HashMap<String, String> _values)
    {
        for (TrackingInterface trackingInterface : this.trackingInterfaces)
        {
            // View events carrying EXCLUDE still reach every backend; each backend decides for
            // itself whether to skip them.
            trackingInterface.trackViewEventWithValues(_values);
        }
    }

    @Override
    public void trackUserEventWithValues(HashMap<String, String> _values)
    {
        for (TrackingInterface trackingInterface : this.trackingInterfaces)
        {
            trackingInterface.trackUserEventWithValues(_values);
        }
    }

    @Override
    public void trackStreamEventWithValues(HashMap<String, String> _values)
    {
        for (TrackingInterface trackingInterface : this.trackingInterfaces)
        {
            trackingInterface.trackStreamEventWithValues(_values);
        }
    }

    @Override
    public void trackVideoEventWithValues(HashMap<String, String> _values)
    {
        for (TrackingInterface trackingInterface : this.trackingInterfaces)
        {
            trackingInterface.trackVideoEventWithValues(_values);
        }
    }
}

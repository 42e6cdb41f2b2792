/*
 * Single entry point that checks tracking calls before handing them on. setup builds a
 * TrackingMiddleware over the given backends; later calls are dropped with a debug log unless the
 * middleware exists, the enabled flag is on and the argument is non-null and, for events,
 * non-empty. The flag and the middleware belong to the one instance returned by getInstance, so
 * setup must run before initialize and the event calls for anything to reach a backend.
 */
package obtavik.com.tracking.controller.tracking;

import android.app.Activity;
import android.content.Context;

import obtavik.com.tracking.data.TrackingConstants;

import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class TrackingManager implements TrackingInterface
{
    // SINGLETON
    private static TrackingManager instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TrackingManager getInstance()
    {
        if (instance == null)
        {
            instance = new TrackingManager();
        }

        return instance;
    }

    // PRIVATE

    private TrackingMiddleware trackingMiddleware;
    /**
     * Starts true in the constructor; enableTracking can turn it off and on again at any time.
     */
    private boolean trackingIsEnabled;

    private TrackingManager()
    {
        this.trackingIsEnabled = true;
    }

    // PUBLIC

    public void setup(List<TrackingInterface> _trackingInterfaces)
    {
        // A null or empty list keeps any earlier middleware, while a non-empty list replaces it
        // with a new one.
        if (_trackingInterfaces == null || _trackingInterfaces.isEmpty())
        {
            Timber.d("setup - tracking not possible");
        }
        else
        {
            this.trackingMiddleware = new TrackingMiddleware();
            this.trackingMiddleware.setup(_trackingInterfaces);
        }
    }

    public void enableTracking(boolean _enableTracking)
    {
        this.trackingIsEnabled = _enableTracking;
    }

    @Override
    public void initialize(Context _context)
    {
        // Unlike the other methods, this does not check the enabled flag, so backends are
        // initialized even while tracking is off.
        if (_context == null || this.trackingMiddleware == null)
        {
            Timber.d("initialize - tracking not possible");
        }
        else
        {
            Timber.d("initializing");
            this.trackingMiddleware.initialize(_context);
        }
    }

    @Override
    public void onActivityPause(Activity _activity)
    {
        // Lifecycle calls are forwarded only when an activity is given, tracking is on and setup
        // has produced a middleware.
        if (_activity == null || !this.trackingIsEnabled || this.trackingMiddleware == null)
        {
            Timber.d("onActivityPause - tracking not possible");
        }
        else
        {
            Timber.d("onActivityPause - " + _activity.getClass().toString());
            this.trackingMiddleware.onActivityPause(_activity);
        }
    }

    @Override
    public void onActivityResume(Activity _activity)
    {
        if (_activity == null || !this.trackingIsEnabled || this.trackingMiddleware == null)
        {
            Timber.d("onActivityResume - tracking not possible");
        }
        else
        {
            Timber.d("onActivityResume - " + _activity.getClass().toString());
            this.trackingMiddleware.onActivityResume(_activity);
        }
    }

    @Override
    public void trackViewEventWithValues(HashMap<String, String> _values)
    {
        // The DO_NOT_TRACK key blocks only view events, whatever value it holds; user, stream and
        // video events carrying it are still forwarded.
        if (_values == null || _values.isEmpty() || !this.trackingIsEnabled || this.trackingMiddleware == null || _values.containsKey(TrackingConstants.DO_NOT_TRACK))
        {
            Timber.d("trackViewEventWithValues - tracking not possible");
        }
        else
        {
            Timber.d("trackViewEventWithValues - " + _values.toString());
            this.trackingMiddleware.trackViewEventWithValues(_values);
        }
    }

    @Override
    public void trackUserEventWithValues(HashMap<String, String> _values)
    {
        // The same map object is passed on, so every backend sees any change made to it by an
        // earlier one.
        if (_values == null || _values.isEmpty() || !this.trackingIsEnabled || this.trackingMiddleware == null)
        {
            Timber.d("trackUserEventWithValues - tracking not possible");
        }
        else
        {
            Timber.d("trackUserEventWithValues - " + _values.toString());
            this.trackingMiddleware.trackUserEventWithValues(_values);
        }
    }

    @Override
    public void trackStreamEventWithValues(HashMap<String, String> _values)
    {
        if (_values == null || _values.isEmpty() || !this.trackingIsEnabled || this.trackingMiddleware == null)
        {
            Timber.d("trackStreamEventWithValues - tracking not possible");
        }
        else
        {
            Timber.d("trackStreamEventWithValues - " + _values.toString());
            this.trackingMiddleware.trackStreamEventWithValues(_values);
        }
    }

    @Override
    public void trackVideoEventWithValues(HashMap<String, String> _values)
    {
        if (_values == null || _values.isEmpty() || !this.trackingIsEnabled || this.trackingMiddleware == null)
        {
            Timber.d("trackVideoEventWithValues - tracking not possible");
        }
        else
        {
            Timber.d("trackVideoEventWithValues - " + _values.toString());
            this.trackingMiddleware.trackVideoEventWithValues(_values);
        }
    }
}

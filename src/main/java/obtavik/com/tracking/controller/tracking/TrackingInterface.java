/*
 * Common contract for the manager, the fan-out middleware and each analytics backend, so one call
 * shape carries lifecycle notifications and four kinds of string-keyed event maps through all
 * three layers.
 */
package obtavik.com.tracking.controller.tracking;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public interface TrackingInterface
{
    void initialize(Context _context);
    void onActivityPause(Activity _activity);
    void onActivityResume(Activity _Activity);
    void trackViewEventWithValues(HashMap<String,String> _values);
    void trackUserEventWithValues(HashMap<String,String> _values);
    void trackStreamEventWithValues(HashMap<String,String> _values);
    void trackVideoEventWithValues(HashMap<String,String> _values);
}

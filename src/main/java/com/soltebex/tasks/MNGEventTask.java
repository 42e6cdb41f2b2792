/*
 * Appends one analytics event to a JSON array kept in shared preferences, on a background thread,
 * then either starts the analytics service or asks the manager to send the stored events. run
 * reads the tracking interval first: 0 drops the event, and any other value stores it through
 * createData or updateData. Every run locks on the shared manager, so tasks built with the same
 * manager update the stored array one at a time. Failures are logged and swallowed.
 */
package com.soltebex.tasks;

import android.content.Context;
import android.content.Intent;

import com.soltebex.service.MNGAnalyticsService;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGEvent;
import com.soltebex.util.MNGEventAnalyticsManager;
import com.soltebex.util.MNGSharedPreferences;
import com.soltebex.util.MNGUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class MNGEventTask extends Thread {

    private static final String TAG = MNGEventTask.class.getSimpleName();
    private MNGEventAnalyticsManager mMNGEventManager;
    private MNGEvent mMNGEvent;
    private Context mContext;


    public MNGEventTask(
            MNGEventAnalyticsManager manager,
            MNGEvent event,
            Context context) {
        mMNGEventManager = manager;
        mMNGEvent = event;
        mContext = context;
    }

    @Override
    public void run() {
        super.run();
        // Without this lock two tasks could read the same stored string, and the later write would
        // lose the other task's event.
        synchronized (mMNGEventManager) {
            try {
                MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(mContext);
                long samplingValue = mngSharedPreferences.getTrackingEventsInterval();
                if (samplingValue == 0) {
                    MNGDebugLog.d(TAG, "This operation has been cancelled");
                } else {
                    //retrieve data from preferences
                    String preferenceValue = mngSharedPreferences.getTrackingEvents();
                    if (!preferenceValue.isEmpty()) {
                        updateData(preferenceValue, mngSharedPreferences);
                    } else {
                        createData(mngSharedPreferences);
                    }

                    // A positive interval starts the service only when it is not already running,
                    // while -1 sends the events at once, and only while online. With other
                    // negative values, or with the service already running, the event is stored
                    // and nothing more happens.
                    if(!MNGUtils.isMyServiceRunning() && samplingValue > 0){
                        mContext.startService(new Intent(mContext, MNGAnalyticsService.class));
                    }else if(samplingValue == -1 && MNGUtils.isOnline(mContext)) {
                        mMNGEventManager.sendAdEvents(mContext);
                    }
                }
            } catch (JSONException e) {
                // A malformed stored array makes updateData throw before anything is written, so
                // the new event is dropped and the old list stays as it was.
                MNGDebugLog.e(TAG, e.toString());
            } catch (Exception e) {
                MNGDebugLog.e(TAG, e.toString());
            }
        }
    }

    private void createData(MNGSharedPreferences mngSharedPreferences) throws JSONException {
        // Used only when nothing is stored yet, so the new array holds just this event.
        mngSharedPreferences.setTrackingEvents(
                new JSONArray().put(mMNGEvent.getJson()).toString());
    }

    private void updateData(
            String preferenceValue,
            MNGSharedPreferences mngSharedPreferences) throws JSONException {
        JSONArray jsonEvents = new JSONArray(preferenceValue);
        jsonEvents.put(mMNGEvent.getJson());
        mngSharedPreferences.setTrackingEvents(jsonEvents.toString());
    }

}

/*
 * Counts ad requests per placement in a JSON array kept in shared preferences, on a background
 * thread, then starts the analytics service or asks the manager to send the counts. The array
 * holds one object per placement, with the id under "p" and the count under "n". run follows the
 * same steps as the event task: an interval of 0 skips the request, and any other value records
 * it. Each run locks on the shared manager, so tasks that share it update the array one at a time.
 * Errors are logged and swallowed.
 */
package com.soltebex.tasks;

import android.content.Context;
import android.content.Intent;

import com.soltebex.service.MNGAnalyticsService;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGRequestAnalyticsManager;
import com.soltebex.util.MNGSharedPreferences;
import com.soltebex.util.MNGUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MNGRequestTask extends Thread {
    private static final String TAG = MNGRequestTask.class.getSimpleName();
    private MNGRequestAnalyticsManager mMNGRequestManager;
    private String mPlacementId;
    private Context mContext;

    public MNGRequestTask(
            MNGRequestAnalyticsManager manager,
            String placementId,
            Context context) {
        mMNGRequestManager = manager;
        mPlacementId = placementId;
        mContext = context;
    }

    @Override
    public void run() {
        super.run();
        // Serialises the read, count and write of the stored array, so concurrent requests for the
        // same placement are not lost.
        synchronized (mMNGRequestManager) {
            try {
                MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(mContext);
                long samplingValue = mngSharedPreferences.getTrackingRequestsInterval();
                if (samplingValue == 0) {
                    MNGDebugLog.d(TAG, "This operation has been cancelled");
                } else {
                    //retrieve data from preferences
                    String preferenceValue = mngSharedPreferences.getTrackingRequests();
                    if (!preferenceValue.isEmpty()) {
                        updateData(preferenceValue, mngSharedPreferences);
                    } else {
                        createData(mngSharedPreferences);
                    }
                    // A positive interval starts the service only if it is not running, while -1
                    // sends at once when online. Any other case only records the request.
                    if(!MNGUtils.isMyServiceRunning() && samplingValue > 0){
                        mContext.startService(new Intent(mContext, MNGAnalyticsService.class));
                    }else if(samplingValue == -1 && MNGUtils.isOnline(mContext)) {
                        mMNGRequestManager.sendAdRequests(mContext);
                    }
                }
            } catch (JSONException e) {
                MNGDebugLog.e(TAG, e.toString());
            } catch (Exception e) {
                MNGDebugLog.e(TAG, e.toString());
            }
        }
    }


    /**
     * Builds the entry for a placement seen for the first time, with its count starting at 1.
     */
    private JSONObject createPlacement(String placementId) throws JSONException {
        JSONObject jsonRequestData = new JSONObject();
        jsonRequestData.put("p", placementId);
        jsonRequestData.put("n", 1);
        return jsonRequestData;
    }

    private void createData(MNGSharedPreferences mngSharedPreferences) throws JSONException {
        JSONArray jsonData = new JSONArray();
        JSONObject jsonRequestData = createPlacement(mPlacementId);
        jsonData.put(jsonRequestData);
        mngSharedPreferences.setTrackingRequests(jsonData.toString());
    }

    private void updateData(
            String preferenceValue,
            MNGSharedPreferences mngSharedPreferences) throws JSONException {
        JSONArray jsonData = new JSONArray(preferenceValue);
        boolean isFound = false;
        // Stops at the first entry whose "p" equals this placement, and each element is parsed
        // again from its string form. Example: stored [{"p":"A","n":2}] with placement A becomes
        // [{"p":"A","n":3}].
        for (int i = 0; !isFound && i < jsonData.length(); i++) {
            JSONObject jsonRequestData = new JSONObject(jsonData.getString(i));
            // get throws JSONException when an entry has no "p". That aborts the whole update and
            // leaves the stored value unchanged.
            if (mPlacementId.equals(
                    jsonRequestData.get("p"))) {
                long counter = jsonRequestData.getLong("n") + 1;
                jsonRequestData.put("p", mPlacementId);
                jsonRequestData.put("n", counter);
                jsonData.put(i, jsonRequestData);
                isFound = true;
            }
        }
        // With no match a fresh entry is appended, so placement B turns the example above into
        // [{"p":"A","n":2},{"p":"B","n":1}].
        if (!isFound) {
            JSONObject jsonObject = createPlacement(mPlacementId);
            jsonData.put(jsonObject);
        }
        mngSharedPreferences.setTrackingRequests(jsonData.toString());
    }
}

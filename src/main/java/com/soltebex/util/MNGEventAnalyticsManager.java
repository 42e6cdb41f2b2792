package com.soltebex.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soltebex.global.MNGConstants;
import com.soltebex.service.MNGAnalyticsService;
import com.soltebex.tasks.MNGEventTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This manager provides way to add event but also to send all of them, The event will be 
 * added by {@link MNGEventTask}. Sending may start the {@link MNGAnalyticsService}.
 */
public class MNGEventAnalyticsManager {

	public static final String TAG = MNGEventAnalyticsManager.class.getSimpleName();
	private static MNGEventAnalyticsManager mInstance;
	
	/**
	 * Gets the single instance of MNGEventAnalyticsManager.
	 *
	 * @return single instance of MNGEventAnalyticsManager
	 */
	public static MNGEventAnalyticsManager getInstance() {
		if(mInstance == null) {
			mInstance = new MNGEventAnalyticsManager();
		}
		return mInstance;
	}
	
	private MNGEventAnalyticsManager(){
		
	}
	

	/**
	 * Adds the event.
	 * 
	 * @param mngEvent the event to add
	 * @param context is a needed information like application name... 
	 */
	public void addEvent(MNGEvent mngEvent, Context context) {
		// The task receives the singleton itself, the same object the send and read methods lock
		// on.
		MNGEventTask eventTask = new MNGEventTask(mInstance, mngEvent, context);
		eventTask.start();
	}

	/**
	 * Send the ad events from thread.
	 * 
	 * @param context is a needed information to send information like ad ID or application name...
	 */
	public void sendAdEventsFromThread(final Context context) {
		// Runs the send off the caller's thread. The lock on the singleton keeps it from
		// overlapping getSendInterval and getTrackingLength.
		Thread t = new Thread(new Runnable() {			
			@Override
			public void run() {
				synchronized(mInstance) {
					sendAdEvents(context);
				}
			}
		});
		t.start();
	}

	/**
	 * Send the ad events. 
	 * 
	 * @param context is a needed information to send information like ad ID or application name...
	 */
	public void sendAdEvents(Context context) {
		try {
			MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(context);

			String tracking = mngSharedPreferences.getTrackingEvents();
			String appId = mngSharedPreferences.getAppId();

			HashMap<String,String> headers = new HashMap<String,String>();
			// The advertising id is sent both as this header and as "deviceId" in the body.
			headers.put("android-id", MNGUtils.getAdvertisingId(context));
			String appName = MNGUtils.getApplicationName(context);

			tracking = getTracking(tracking, mngSharedPreferences, appName, context);

			MNGDebugLog.d(TAG, "Sending data to server " + tracking);

			// The send interval for the next round is read back from the response's expires value.
			MNGResponseObject responseObject = MNGWebClient.executeHttpPost(MNGConstants.WebService.eventUrl(appId), headers, tracking, "Event-Rsync-Interval");

			if(responseObject.getResponseCode() == MNGConstants.STATUS_CODE_OK ){
				// Clearing to "[]" on 200 keeps the same events from being sent twice.
				mngSharedPreferences.setTrackingEvents(new JSONArray().toString());

				// A null or non-numeric value throws here and is logged as a failure, after the
				// queue above has already been cleared.
				long sendInterval = Long.parseLong(responseObject.getExpires());
				long actaulSendInterval =  mngSharedPreferences.getTrackingEventsInterval();
				// Zero is stored as -1, so neither zero nor a negative interval starts the
				// service.
				if(sendInterval == 0) {
					sendInterval = -1;
				}
				mngSharedPreferences.setTrackingEventsInterval(sendInterval);

				// The service starts only for a positive interval, and only if it is not running
				// or the previously stored interval was -1.
				if(sendInterval > 0 && (!MNGUtils.isMyServiceRunning() || actaulSendInterval == -1)) {
					context.startService(new Intent(context, MNGAnalyticsService.class));
				}
				onSendEventsSucceed();

			} else {
				onSendEventsFailed();
			}
		} catch (JSONException e) {
			onSendEventsFailed();
		} catch (IOException e) {
			onSendEventsFailed();
		} catch (Exception e) {
			onSendEventsFailed();
		}
	}

	private void onSendEventsFailed() {
		MNGDebugLog.e(TAG, "Send data did fail");
	}

	private void onSendEventsSucceed() {
		MNGDebugLog.d(TAG, "Successfully delivered device data to server");
	}

	/**
	 * Gets the send interval.
	 *
	 * @param context the context to get information
	 * @return the send interval stored in the shared preferences
	 */
	public long getSendInterval(Context context) {
		synchronized(mInstance) {
			MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(context);
			return mngSharedPreferences.getTrackingEventsInterval();
		}

	}

	/**
	 * Get the tracking length to know the waiting events.
	 * 
	 * @param context is needed to get the shared preference
	 * @return the size of the current waiting events contains on Shared preference
	 */
	public int getTrackingLength(Context context) {
		synchronized(mInstance) {
			int lenth = 0;
			MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(context);
			String tracking = mngSharedPreferences.getTrackingEvents();
			// An empty string or unreadable JSON counts as 0 waiting events.
			if(!tracking.isEmpty()) {
				JSONArray jsonEvents;
				try {
					jsonEvents = new JSONArray(tracking);
					lenth = jsonEvents.length();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return lenth;
		}
	}


	private String getTracking(String events, MNGSharedPreferences mngSharedPreferences, String appName, Context context)
			throws JSONException {
		JSONObject jsonData = new JSONObject();
		jsonData.put("appid", mngSharedPreferences.getAppId());
		// Drops the leading "v", so "v2.7.3" is sent as "2.7.3".
		jsonData.put("version", "v2.7.3".substring(1, "v2.7.3".length()));
		jsonData.put("appName", appName);
		jsonData.put("bundleId", context.getPackageName());
		jsonData.put("os", "Android");
		jsonData.put("osVersion", Build.VERSION.RELEASE);
		jsonData.put("ua", MNGUtils.buildUserAgent());
		jsonData.put("deviceId", MNGUtils.getAdvertisingId(context));
		Locale currentLocal = context.getResources().getConfiguration().locale;
		// The Locale is written through its toString(), for example "en_US".
		jsonData.put("locale", currentLocal);

		// The stored events must parse as a JSON array; otherwise this throws and the send counts
		// as failed.
		JSONArray jsonEvents = new JSONArray(events);
		jsonData.put("event", jsonEvents);

		return jsonData.toString();
	}


}

package com.soltebex.util;

import android.content.Context;
import android.content.Intent;

import com.soltebex.global.MNGConstants;
import com.soltebex.service.MNGAnalyticsService;
import com.soltebex.tasks.MNGRequestTask;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This manager provides way to add request but also to send all of them, The request will be 
 * added by {@link MNGRequestTask}. Sending may start the {@link MNGAnalyticsService}.
 */
public class MNGRequestAnalyticsManager {

	private static final String TAG = MNGRequestAnalyticsManager.class.getSimpleName();
	private static MNGRequestAnalyticsManager mInstance;

	/**
	 * Gets the single instance of mNGRequestAnalyticsManager.
	 *
	 * @return single instance of mNGRequestAnalyticsManager
	 */
	public static MNGRequestAnalyticsManager getInstance() {
		if(mInstance == null) {
			mInstance = new MNGRequestAnalyticsManager();
		}
		return mInstance;
	}
	
	/**
	 * Instantiates a new mNG request analytics manager.
	 */
	private MNGRequestAnalyticsManager(){
	}
	

	/**
	 * Adds the request.
	 * 
	 * @param placementId is the id of the current placement
	 * @param context is needed as a parameter to the {@link MNGRequestTask}
	 */
	public void addRequest(String placementId, Context context) {		
		// The task receives the singleton itself, the same object the send and read methods lock
		// on.
		new MNGRequestTask(mInstance, placementId, context).start();
	}

	/**
	 * Send ad requests from thread.
	 *
	 * @param context is needed for example to get the application id.
	 */
	public void sendAdRequestsFromThread(final Context context) {
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The lock on the singleton keeps this send from overlapping getSendInterval and
				// getTrackingLength.
				synchronized(mInstance) {
					sendAdRequests(context);			
				}
			}
		});
		t.start();
	}

	/**
	 * Send ad requests.
	 *
	 * @param context is needed for example to get the application id.
	 */
	public void sendAdRequests(Context context) {
		try {
			MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(context);
			String tracking = mngSharedPreferences.getTrackingRequests();
			String appId = mngSharedPreferences.getAppId();

			HashMap<String,String> headers = new HashMap<String,String>();
			String androidId = MNGUtils.getAdvertisingId(context);
			headers.put("android-id", androidId);

			MNGDebugLog.d(TAG, "Sending data to server " + tracking);

			// Unlike events, the stored requests are posted as they are, without a device-data
			// wrapper.
			MNGResponseObject responseObject = MNGWebClient.executeHttpPost(MNGConstants.WebService.adrequestUrl(appId), headers, tracking, "Adrequest-Rsync-Interval");

			if(responseObject.getResponseCode() == MNGConstants.STATUS_CODE_OK ){
				// Clearing to "[]" on 200 keeps the same requests from being sent twice.
				mngSharedPreferences.setTrackingRequests(new JSONArray().toString());

				// A null or non-numeric value throws here and is logged as a failure, after the
				// queue has been cleared.
				long sendInterval = Long.parseLong(responseObject.getExpires());
				long actaulSendInterval =  mngSharedPreferences.getTrackingRequestsInterval();
				// Unlike the events manager, zero is stored as is, not turned into -1.
				mngSharedPreferences.setTrackingRequestsInterval(sendInterval);

				// The service starts only for a positive interval, and only if it is not running
				// or the previously stored interval was -1.
				if(sendInterval > 0 && (!MNGUtils.isMyServiceRunning() || actaulSendInterval == -1)) {
					context.startService(new Intent(context,MNGAnalyticsService.class));
				}
				onSendRequestsSucceed();

			} else {
				onSendRequestsFailed();
			}
		} catch (JSONException e) {
			onSendRequestsFailed();
		} catch (IOException e) {
			onSendRequestsFailed();
		} catch (Exception e) {
			onSendRequestsFailed();
		}
	}

	private void onSendRequestsFailed() {
		MNGDebugLog.e(TAG, "Send data did fail");
	}

	private void onSendRequestsSucceed() {
		MNGDebugLog.d(TAG, "Successfully delivered device data to server");
	}

	/**
	 * Gets the send interval.
	 *
	 * @param context needed to get the shared preferences
	 * @return the send interval
	 */
	public long getSendInterval(Context context) {
		synchronized(mInstance) {
			MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(context);
			return mngSharedPreferences.getTrackingRequestsInterval();
		}
	}

	/**
	 * Gets the tracking length.
	 *
	 * @param context needed to get the shared preferences
	 * @return the tracking length
	 */
	public int getTrackingLength(Context context) {
		synchronized(mInstance) {
			int lenth = 0;
			MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(context);
			String tracking = mngSharedPreferences.getTrackingRequests();
			// An empty string or unreadable JSON counts as 0 waiting requests.
			if(!tracking.isEmpty()) {
				JSONArray jsonData;
				try {
					jsonData = new JSONArray(tracking);
					lenth = jsonData.length();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return lenth;
		}
	}

}

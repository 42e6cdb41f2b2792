package com.soltebex.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An analytics event describing one ad call (placement, method, capping, status and stack).
 * It is mainly used by the analytics manager {@link MNGEventAnalyticsManager}.
 * The events are saved and sent to MNG in order to get feedback.
 */
public class MNGEvent {

	private static final String TAG = MNGEvent.class.getSimpleName();
	private String mPlacmentId;
	private String mMethod;
	private String mConnexion;
	private String mCarrierName;
	private String mCurrentCapping;
	private String mMaxCapping;
	private String mAutoDisplay;
	private MNGFrame mFrame;
	private MNGPreference mPreferences;
	private ArrayList<MNGStack> mngStackList;
	/**
	 * Set when the event is built, so "start" counts from the ad call's creation rather than from
	 * any later step.
	 */
	private Date mStart = new Date();
	private Date mEnd;
	private String mStatus;

	/**
	 * Instantiates a new mNG event.
	 * 
	 * @param context mainly used to get some information on the device. 
	 * @param placmentId the placement id
	 * @param methode "createInterstitial" or "createBanner"
	 * @param currentCapping the current capping, negative values are reported as 0
	 * @param maxCapping the max capping, reported incremented by one
	 * @param preferences the preferences, may be null
	 */
	public MNGEvent(Context context, String placmentId, String methode, int currentCapping, int maxCapping, MNGPreference preferences) {
		mPlacmentId = placmentId;
		mMethod = methode;
		mConnexion = MNGUtils.getNetworkClass(context);
		// Uses the application context to reach the telephony service; the carrier name is
		// recorded once, at construction.
		TelephonyManager telManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		mCarrierName = telManager.getNetworkOperatorName();
		// Evaluated left to right, so the addition happens before the string conversion: 3 becomes
		// "4", not "31".
		mMaxCapping = maxCapping + 1 + "";
		// Negative counts are reported as "0".
		if (currentCapping < 0) {
			mCurrentCapping = "0";
		} else {
			mCurrentCapping = currentCapping + "";
		}
		mPreferences = preferences;
		mngStackList = new ArrayList<MNGStack>();

		// Default status, kept until onEnd replaces it.
		mStatus = "8";

	}

	/**
	 * Adds the stack.
	 * 
	 * @param mngStack the stack entry to add
	 */
	public void addStack(MNGStack mngStack) {
		this.mngStackList.add(mngStack);
	}

	/**
	 * Mark when the job is finished.
	 * 
	 * @param error is the status code of the mng event.
	 */
	public void onEnd(String error){
		// Calling this again overwrites both the end time and the status.
		mEnd = new Date();
		mStatus = error;
	}

	/**
	 * Gets the json to prepare to be send to MNG.
	 * 
	 * @return json object
	 */
	public JSONObject getJson() {
		JSONObject jsonEvent = new JSONObject();
		try {
			jsonEvent.put("start", MNGUtils.getStringTimeStamp("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", mStart));
			jsonEvent.put("end", MNGUtils.getStringTimeStamp("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", mEnd));
			jsonEvent.put("placementId", mPlacmentId);
			jsonEvent.put("method", mMethod);
			jsonEvent.put("connexion", mConnexion);
			jsonEvent.put("carrier_name", mCarrierName);
			jsonEvent.put("currentCapping", mCurrentCapping);
			jsonEvent.put("maxCapping", mMaxCapping);
			jsonEvent.put("status", mStatus);

			// "frame" is written only for createBanner after addExtra(width, height), and
			// "autoDisplay" only for createInterstitial after addExtra(boolean); other methods get
			// neither key.
			if ("createBanner".equals(mMethod) && mFrame != null) {
				JSONObject frameJson = new JSONObject();
				frameJson.put("w", mFrame.getWidth());
				frameJson.put("h", mFrame.getHeight());
				jsonEvent.put("frame",frameJson);

			} else if ("createInterstitial".equals(mMethod) && mAutoDisplay != null) {
				// Turns the stored "true"/"false" text back into a JSON boolean.
				jsonEvent.put("autoDisplay", Boolean.valueOf(mAutoDisplay));

			}

			// The "preferences" key is always present, as an empty object when none were given.
			if( mPreferences != null) {
				jsonEvent.put("preferences", mPreferences.getJson());
			} else {
				jsonEvent.put("preferences", new JSONObject());
			}
			JSONArray jsonStack = new JSONArray();
			// Stack entries keep the order in which addStack was called.
			for (MNGStack mngStack : mngStackList) {
				jsonStack.put(mngStack.getJson());
			}
			jsonEvent.put("stack", jsonStack);
		} catch (JSONException e) {
			MNGDebugLog.e(TAG, e.toString());
		}

		return jsonEvent;
	}

	
	/**
	 * Adds the frame extra.
	 * 
	 * @param width the width of the creative
	 * @param height the height of the creative
	 */
	public void addExtra(int width, int height) {
		mFrame = new MNGFrame(width, height);
	}

	/**
	 * Adds the auto display extra.
	 * 
	 * @param autoDisplay true if the user instanciates an interstitial with auto display.
	 */
	public void addExtra(boolean autoDisplay) {
		mAutoDisplay = String.valueOf(autoDisplay);
	}
}

/*
 * Records the timing of one ad server attempt: the constructor fixes server and priority, onStart
 * stamps the start and timeout, onEnd stamps the end, status and duration, and getJson serializes
 * all of it. Before onEnd, the status stays "7" and the duration stays "0".
 */
package com.soltebex.util;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MNGStack {
	
	private Date mStart;
	private Date mEnd;
	private String mTimeout;
	private String mAdserver;
	private String mPriority;
	private String mDuration = "0";
	private String mStatus;

	private static final String TAG = MNGStack.class.getSimpleName();

	
	public MNGStack(String adserver, String priority) {

		this.mAdserver = adserver;
		this.mPriority = priority;
		mStatus = "7";
	}
	
	
	public void onStart(String timeOut) {
		mTimeout = timeOut;
		mStart = new Date();
		// Setting the end to the start instant here means a report built before onEnd has an end
		// equal to its start instead of a null end.
		mEnd = new Date();
	}

	public void onEnd(String status) {
		
		mStatus = status;
		mEnd = new Date();
		mDuration = "" + MNGUtils.getDateDifferance(mStart, mEnd, TimeUnit.MILLISECONDS);
	
	}
	
	public JSONObject getJson() {
		JSONObject jsonStack = new JSONObject();
		
		try {
			jsonStack.put("adserver", mAdserver);
			jsonStack.put("priority", mPriority);
			jsonStack.put("timeout", mTimeout);
			jsonStack.put("start", MNGUtils.getStringTimeStamp("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", mStart));
			jsonStack.put("end", MNGUtils.getStringTimeStamp("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", mEnd));
			jsonStack.put("duration", mDuration);
			jsonStack.put("status", mStatus);

		} catch (JSONException e) {
			MNGDebugLog.e(TAG, e.toString());
		}

		return jsonStack;

	}
}

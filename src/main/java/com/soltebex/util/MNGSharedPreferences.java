/*
 * Persists the SDK's settings and per-placement data in one private SharedPreferences file, opened
 * once in the constructor and shared by every getter and setter. Each setter opens an editor,
 * writes one key and calls commit(), which writes synchronously before the setter returns; its
 * boolean result is ignored. Each getter reads one key and falls back to a fixed default when the
 * key is absent: null, the empty string, -1, false or MNGConstants.CAPPING_UNKNOWN. Capping values
 * are kept per placement, under a fixed prefix joined to the placement name.
 */
package com.soltebex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltebex.global.MNGConstants;

public class MNGSharedPreferences {
	
    /**
     * Static, so every instance reads and writes the same preferences file, whichever Context
     * built it.
     */
    private static final String MNG_FILE_NAME_FLAG = "mng_ads_file";
    private final String MNG_Dispatcher_FLAG = "mng_dispatcher";
    private final String MNG_Expires_Date_FLAG = "mng_expire_date";
	private final String MNG_APP_ID_FLAG="mng_app_id";
    private final String MNG_TRACKING_REQUESTS_FLAG="mng_tracking_requests";
    private final String MNG_TRACKING_EVENTS_FLAG="mng_tracking_events";
    private final String MNG_EVENT_INTERVAL_FLAG="mng_event_interval";
    private final String MNG_REQUEST_INTERVAL_FLAG="mng_request_interval";
   	private final String MNG_DEBUG_MODE_FLAG="mng_debug_mode";
	
	/**
	 * These three are prefixes, not full keys: each capping method appends the placement name, so
	 * placement "home" is stored under mng_current_cappinghome, mng_max_cappinghome and
	 * mng_initial_capping_shifthome.
	 */
	private final String MNG_CURRENT_CAPPING_KEY="mng_current_capping";
	private final String MNG_MAX_CAPPING_KEY="mng_max_capping";
	private final String MNG_INITIAL_CAPPING_SHIFT = "mng_initial_capping_shift";
	private final String MNG_IN_ALL_FLAG="mng_in_all_flag";

	private final String MNG_SDK_VERSION="mng_sdk_version";

		
	private SharedPreferences mSharedPreferences;
	public static final String TAG = MNGSharedPreferences.class.getSimpleName();

	
    /**
     * MODE_PRIVATE limits the file to this app; the SharedPreferences object is kept for the whole
     * life of the instance.
     */
    public MNGSharedPreferences(Context context) {
        this.mSharedPreferences = context.getSharedPreferences(MNG_FILE_NAME_FLAG,Context.MODE_PRIVATE);
    }
    
    public String getDispatcher() {
    	return this.mSharedPreferences.getString(MNG_Dispatcher_FLAG, null);
    }
    
    public void setDispatcher(String dispatcher) {
        
    	SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        editor.putString(MNG_Dispatcher_FLAG, dispatcher);
        editor.commit();
    	
    }
    public String getExpiresDate() {
    	return this.mSharedPreferences.getString(MNG_Expires_Date_FLAG, null);
    }
    
    public void setExpiresDate(String expiresdate) {

    	SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        editor.putString(MNG_Expires_Date_FLAG, expiresdate);
        editor.commit();
    	
    }
    
    public String getAppId() {
    	return this.mSharedPreferences.getString(MNG_APP_ID_FLAG, null);
    }
    
    public void setAppId(String appId) {
    	
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MNG_APP_ID_FLAG, appId);
        editor.commit();
    
    }
    
    /**
     * Returns the empty string rather than null when nothing is stored; passing null to
     * setTrackingRequests removes the key, so this getter then returns "" as well.
     */
    public String getTrackingRequests() {
    	return this.mSharedPreferences.getString(MNG_TRACKING_REQUESTS_FLAG, "");
    }
    
    public void setTrackingRequests(String data) {
    	
        SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        editor.putString(MNG_TRACKING_REQUESTS_FLAG, data);
        editor.commit();
        
    }
    
    public String getTrackingEvents() {
    	return this.mSharedPreferences.getString(MNG_TRACKING_EVENTS_FLAG, "");
    }
    
    public void setTrackingEvents(String data) {

    	SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        editor.putString(MNG_TRACKING_EVENTS_FLAG, data);
        editor.commit();
    	
    }
    
    
    public void setTrackingRequestsInterval(long interval) {
    	SharedPreferences.Editor editor = this.mSharedPreferences.edit();     
        editor.putLong(MNG_REQUEST_INTERVAL_FLAG, interval);
        editor.commit();
    }
    
    /**
     * Returns -1 when no interval is stored; the primitive from getLong is autoboxed to Long, so
     * the result is never null.
     */
    public Long getTrackingRequestsInterval() {
    	return this.mSharedPreferences.getLong(MNG_REQUEST_INTERVAL_FLAG, -1);
    }
    
    public void setTrackingEventsInterval(long interval) {
    	SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        editor.putLong(MNG_EVENT_INTERVAL_FLAG, interval);
        editor.commit();
    }
    
    public long getTrackingEventsInterval() {
    	return this.mSharedPreferences.getLong(MNG_EVENT_INTERVAL_FLAG, -1);
    }
    
    
    /**
     * The placement id is the key itself, with no prefix, so it shares the key space with the
     * fixed keys above; an id equal to "mng_app_id", for example, would overwrite the app id.
     */
    public void setPlacement(String placementId, String placement) {
    	SharedPreferences.Editor editor = this.mSharedPreferences.edit();

    	editor.putString(placementId, placement);
        editor.commit();
    	
    }
    
    public String getPlacement(String placementId) {
        return this.mSharedPreferences.getString(placementId, null);
    }
    
    public void setDebugMode(boolean debugMode) {
        SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        editor.putBoolean(MNG_DEBUG_MODE_FLAG, debugMode);
        editor.commit();
    }
    
    public boolean getDebugMode() {
    	return this.mSharedPreferences.getBoolean(MNG_DEBUG_MODE_FLAG, false);
    }
    
    /**
     * Removes only the exact key given; the capping entries for the same placement sit under
     * prefixed keys and stay in the file.
     */
    public void removePlacement(String key) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key).commit();
    }
    
    public void setCurrentCapping(String placement, int CurrentCapping) {
    	// String.concat throws NullPointerException for a null placement, so each capping getter
    	// and setter needs a non-null name.
    	String mKey = MNG_CURRENT_CAPPING_KEY.concat(placement);
            SharedPreferences.Editor editor = this.mSharedPreferences.edit();
            editor.putInt(mKey, CurrentCapping);
            editor.commit();
    }
    
    /**
     * CAPPING_UNKNOWN means no capping is stored for this placement.
     */
    public int getCurrentCapping(String placement) {
    	String mKey = MNG_CURRENT_CAPPING_KEY.concat(placement); 
        // A stored value equal to CAPPING_UNKNOWN cannot be told apart from a missing one.
        return this.mSharedPreferences.getInt(mKey, MNGConstants.CAPPING_UNKNOWN);
    }
    
    public void setInitialCappingShift(String placement, int initialCapping) {
    	// Kept in its own key family, separate from the current and maximum counts, and read back
    	// only through getInitialCappingShift.
    	String mKey = MNG_INITIAL_CAPPING_SHIFT.concat(placement);
            SharedPreferences.Editor editor = this.mSharedPreferences.edit();
            editor.putInt(mKey, initialCapping);
            editor.commit();
    }
    
    public int getInitialCappingShift(String placement) {
    	String mKey = MNG_INITIAL_CAPPING_SHIFT.concat(placement);
        return this.mSharedPreferences.getInt(mKey, MNGConstants.CAPPING_UNKNOWN);
    }
  
    public void setInitialCapping(String placement, int initialCapping) {
		// The value goes under the mng_max_capping prefix, and getInitialCapping reads that same
		// prefix back.
		String mKey = MNG_MAX_CAPPING_KEY.concat(placement);
            SharedPreferences.Editor editor = this.mSharedPreferences.edit();
            editor.putInt(mKey, initialCapping);
            editor.commit();
    }
    
    public int getInitialCapping(String placement) {
    	String mKey = MNG_MAX_CAPPING_KEY.concat(placement);
        return this.mSharedPreferences.getInt(mKey, MNGConstants.CAPPING_UNKNOWN);
    }
    
    public void setInAll(boolean inAll) {
    	SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    	editor.putBoolean(MNG_IN_ALL_FLAG, inAll);
    	editor.commit();
    }
    
    /**
     * Returns false until setInAll has stored a value.
     */
    public boolean isInAll() {
    	return this.mSharedPreferences.getBoolean(MNG_IN_ALL_FLAG,false);
    }

	public void setSDKVersion(String version) {
		SharedPreferences.Editor editor = this.mSharedPreferences.edit();
		editor.putString(MNG_SDK_VERSION, version);
		editor.commit();
	}

	public String getSDKVersion() {
		// Returns null until setSDKVersion has stored a version in this file.
		return this.mSharedPreferences.getString(MNG_SDK_VERSION, null);
	}
}

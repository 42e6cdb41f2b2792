package com.soltebex.util;

import com.soltebex.exceptions.MAdvertiseAlreadyShownInterstitialException;
import com.soltebex.exceptions.MAdvertiseException;
import com.soltebex.exceptions.MAdvertiseInterstitialCoolDownException;

/**
 * the Interstitial manager provide a way to know if the user can display two or more interstitials.
 * This manager is singleton.
 */
public class MNGInterstitialManager {

	private static final String TAG = MNGInterstitialManager.class.getSimpleName();
	/**
	 * Tell if an interstitial is displayed.
	 */
	private boolean mIsInterstitialShowen;
	private static MNGInterstitialManager mInstance;
	private Long mInterstitalDisappear;
	/**
	 * Cool-down in milliseconds between one interstitial disappearing and the next create call.
	 */
	private final int mDifference = 5000;
	/**
	 * 10 * 60 * 1000 = 600000 ms, or 10 minutes.
	 */
	private final int mSecurityTimerDifference = 10 * 60 * 1000;
	private Long mInterstitalShownTime;


	/**
	 * Gets the single instance of mNGInterstitialManager.
	 *
	 * @return single instance of mNGInterstitialManager
	 */
	public static MNGInterstitialManager getInstance() {
		if ( mInstance == null ) {
			mInstance = new MNGInterstitialManager();
		}
		return mInstance;
	}

	/**
	 * Instantiates a new m ng interstitial manager.
	 */
	private MNGInterstitialManager() {
		// Backdated by the cool-down, so a check made right after construction is not refused.
		mInterstitalDisappear = System.currentTimeMillis() - mDifference;
	}

	/**
	 * Checks if is ignore interstitial, with advised {@link MAdvertiseException} if it is true.
	 *
	 * @return false if the interstitial may be shown
	 * @throws MAdvertiseException if another interstitial is shown or the cool down is not over
	 */
	public boolean shouldIgnoreWithException() throws MAdvertiseException {

		// Security check to be sure it's not stuck
		if (mInterstitalShownTime != null) {
			// A "shown" flag set 10 minutes or more ago is cleared before it is tested.
			if (System.currentTimeMillis() - mInterstitalShownTime >= mSecurityTimerDifference) {
				MNGDebugLog.d(TAG, "Other Interstitial is running always true after 10 min, set it to false");
				this.mIsInterstitialShowen = false;
				this.mInterstitalShownTime = null;
			} 
		}

		if (this.mIsInterstitialShowen) {
			MNGDebugLog.d(TAG, "Other Interstitial is running");
			throw new MAdvertiseAlreadyShownInterstitialException();
		}

		Long currentTime = System.currentTimeMillis();
		Long time = currentTime - mInterstitalDisappear;

		// Uses the absolute difference, so a clock set back also lands inside the 5000 ms window
		// when within 5 s.
		if (Math.abs(time) < mDifference) {
			MNGDebugLog.d(TAG, "Time between last interstitalDisappear() and createInterstital() is " + time + " ms");
			throw new MAdvertiseInterstitialCoolDownException();
		} else {
			return false;
		}
	}

	/**
	 * Checks if is ignore interstitial, without advised {@link MAdvertiseException} if it is true.
	 *
	 * @return true, if is ignore
	 */
	public boolean shouldIgnore() {
		// Starts at true, so any MAdvertiseException means the interstitial is ignored.
		boolean shouldIgnore = true;
		try {
			shouldIgnore = this.shouldIgnoreWithException();
		} catch (MAdvertiseException e) {
		}
		return shouldIgnore;
	}

	/**
	 * Tells if an interstitial is still running. If it is true, the 10 min security timer is set.
	 * @param isShowen true if the other interstitial is running
	 */
	public void setInterstitialShowen(boolean isShowen) {
		this.mIsInterstitialShowen = isShowen;
		if(mIsInterstitialShowen) {
			// Only true stamps the time. Passing false leaves the old stamp in place.
			mInterstitalShownTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Interstitial disappear.
	 */
	public void interstitialDisappear() {
		// Starts the cool-down and clears the shown flag; the shown time is left as it was.
		mInterstitalDisappear = System.currentTimeMillis();
		this.mIsInterstitialShowen = false;
	}
}

package obtavik.com.advertisingutils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import obtavik.com.advertisingutils.model.Preference;

/**
 * Contract for an ad SDK wrapper. The boolean from each show method only says whether a request
 * could start; the ad itself is reported later through the optional callback. onPaused and
 * onResume mirror the host Activity lifecycle. isInitialized reports whether MNG was initialized,
 * and isBusy is true while a preload request is running.
 */
public interface IAdvertisingClient {
    /**
     * Loading advertising
     */
    void setup(@NonNull Activity _activity, @Nullable String _appId);

    /**
     * Enable/disable logging
     *
     * @param _isEnabled Turn logging on/off
     */
    void enableLogging(boolean _isEnabled);

    /**
     * Shows interscroller
     *
     * @param _placementId Placement ID
     * @param _preference Preferences
     * @param _callback Callback
     * @return Was startable
     */
    boolean showInterscroller(@Nullable String _placementId, @Nullable Preference _preference, @Nullable IAdvertisingCallback _callback);

    /**
     * Shows native ad
     *
     * @param _placementId Placement ID
     * @param _preference Preferences
     * @param _callback Callback
     * @return Was startable
     */
    boolean showNativeAd(@Nullable String _placementId, @Nullable Preference _preference, @Nullable IAdvertisingCallback _callback);

    /**
     * Shows Banner
     *
     * @param _placementId Placement ID
     * @param _preference Preferences
     * @param _callback Callback
     * @return Was startable
     */
    boolean showBanner(@Nullable String _placementId, @Nullable Preference _preference, @Nullable IAdvertisingCallback _callback);

    /**
     * Shows Interstitial
     *
     * @param _placementId Placement ID
     * @param _preference Preferences
     * @param _callback Callback
     * @return Was startable
     */
    boolean showInterstitial(@Nullable String _placementId, @Nullable Preference _preference, @Nullable IAdvertisingCallback _callback);

    /**
     * Destroys last showing Advertising
     */
    void releaseMemory();

    /**
     * Activity -> onPause
     *
     * @param _activity Activity
     */
    void onPaused(@NonNull Activity _activity);

    /**
     * Activity -> onResume
     *
     * @param _activity Activity
     */
    void onResume(@NonNull Activity _activity);

    /**
     * Check if MNG was initialized
     *
     * @return Was initialized
     */
    boolean isInitialized();

    /**
     * Check if MNG is currently running a Preload Request
     *
     * @return Is busy
     */
    boolean isBusy();
}

package obtavik.com.crowdradiocore.Helper;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.support.annotation.Nullable;
import android.util.Log;

import obtavik.com.advertisingutils.IAdvertisingCallback;
import obtavik.com.advertisingutils.model.AdvertisingResponse;
import obtavik.com.advertisingutils.model.EAdvertisingType;
import obtavik.com.advertisingutils.model.Preference;
import obtavik.com.crowdradiocore.controller.advertising.Advertising;
import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.appstart.AdvertisingConfig;
import obtavik.com.models.response.appstart.Rating;
import obtavik.com.models.response.user.User;
import obtavik.com.sharedpreferences.AdvertisingSharedPreferenceManager;
import obtavik.com.sharedpreferences.AppStartSharedPreferenceManager;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.GpsSharedPreferenceManager;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static facade over Advertising. setup configures the SDK from the stored config. The show
 * methods gate interstitials on app-start count and a weighted counter.
 */
public class AdvertisingHelper {

    // define weights for each interstitial position
    private static final int INTERSTITIAL_APP_START_DELAY = 4;
    /**
     * These are loaded from the first rating named "interstitial" in setup and stay 0 until then.
     * With a threshold of 0, any non-negative counter reaches it.
     */
    private static int INTERSTITIAL_TRESHOLD;
    private static int INTERSTITIAL_APPSTART_WEIGHT;
    private static int INTERSTITIAL_STOP_STREAM_WEIGHT;
    private static int INTERSTITIAL_FINISH_MEDIA_WEIGHT;
    private static int INTERSTITIAL_RETURN_FROM_DETAILVIEW_WEIGHT;

    public static void setup(Activity _activity) {
        AdvertisingConfig advertisingConfig = ConfigSharedPreferenceManager.getAdvertisingConfig(_activity);
        // Does nothing when the config is missing or inactive; the weights then keep their
        // previous values.
        if (advertisingConfig != null && advertisingConfig.isActive()) {
            HashMap<String, String> advertisingUnitIds = new HashMap<>();
            // set application id
            advertisingUnitIds.put("MNG_APP_ID", advertisingConfig.getAppId());
            // set interstitial id
            advertisingUnitIds.put("MNG_INTERSTITIAL_PLACEMENT_ID", advertisingConfig.getPlacementCodeAndroidInterstitial());
            // set banner id
            advertisingUnitIds.put("MNG_BANNER_PLACEMENT_ID", advertisingConfig.getPlacementCode());
            // set native ad id
            advertisingUnitIds.put("MNG_NATIVE_AD_PLACEMENT_ID", advertisingConfig.getPlacementCodeAndroidNativeAd());
            // set interscroller id
            advertisingUnitIds.put("MNG_INTERSCROLLER_PLACEMENT_ID", advertisingConfig.getPlacementCodeAndroidInterscroller());
            // set advertising types
            List<EAdvertisingType> advertisingTypes = new ArrayList<>();
            // This list is passed unchanged to setTypeRules. Interstitials are not in it and
            // appear only through showInterstitial.
            advertisingTypes.add(EAdvertisingType.INTERSCROLLER);
            advertisingTypes.add(EAdvertisingType.NATIVE_AD);
            advertisingTypes.add(EAdvertisingType.BANNER);
            // set location information
            Location location = GpsHelper.getLastLocation(_activity);
            if (location == null) {
                // fall back to the last saved location
                location = new Location("Ads");
                // "Ads" is only the provider label on this fix built from saved coordinates.
                location.setLatitude(GpsSharedPreferenceManager.getLocationLatitude(_activity));
                location.setLongitude(GpsSharedPreferenceManager.getLocationLongitude(_activity));
            }
            Preference userPreferences = new Preference();
            userPreferences.setLocation(location);
            // set user information
            User user = UserSharedPreferenceManager.getUser(_activity);
            // Age is set only when a birthday is stored; otherwise Preference keeps its default.
            // The value comes from JodaTimeHelper.getYearFromDate.
            if (user != null && Check.notEmpty(user.getBirthday())) {
                userPreferences.setAge(JodaTimeHelper.getYearFromDate(user.getBirthday()));
            }

            // Advertising Setup
            Advertising.getInstance().setup(_activity, advertisingUnitIds);
            // Logging Configuration
            Advertising.getInstance().enableLogging(EnvironmentHelper.isDevelopment());
            // MNG Behavior Configuration
            Advertising.getInstance().setTypeRules(advertisingTypes);
            Advertising.getInstance().setPreferences(userPreferences);
            // Optional: Set Request Interval
            Advertising.getInstance().setRequestInterval(120);
            // Optional: Loop over single type
            Advertising.getInstance().setFavoriteType(EAdvertisingType.INTERSCROLLER);
            Advertising.getInstance().stopRequestCycleOnFavoriteType(true);

            // try to get weights from config shared preferences
            if (advertisingConfig.getRating() != null) {
                // use the first interstitial rating
                for (Rating rating : advertisingConfig.getRating()) {
                    // Only the first matching rating is used; the break ignores any later
                    // "interstitial" entries.
                    if (Check.equals(rating.getName(), "interstitial")) {
                        // try to get and set necessary values from config shared preferences
                        INTERSTITIAL_TRESHOLD = rating.getRatingMax();
                        INTERSTITIAL_APPSTART_WEIGHT = rating.getAppStartRating();
                        INTERSTITIAL_RETURN_FROM_DETAILVIEW_WEIGHT = rating.getDetailScreenRating();
                        INTERSTITIAL_STOP_STREAM_WEIGHT = rating.getRadioRating();
                        INTERSTITIAL_FINISH_MEDIA_WEIGHT = rating.getMultimediaRating();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Each entry point adds its own configured weight to the shared stored counter. The string is
     * only the log prefix.
     */
    public static void showAdvertisingOnAppStart(Context _context, IAdvertisingCallback _callback) {
        showInterstitial(_context, INTERSTITIAL_APPSTART_WEIGHT, "showAdvertisingOnAppStart", _callback);
    }

    public static void showAdvertisingOnDetailviewReturn(Context _context, IAdvertisingCallback _callback) {
        showInterstitial(_context, INTERSTITIAL_RETURN_FROM_DETAILVIEW_WEIGHT, "showAdvertisingOnDetailviewReturn", _callback);
    }

    public static void showAdvertisingOnFinishedStream(Context _context, IAdvertisingCallback _callback) {
        showInterstitial(_context, INTERSTITIAL_STOP_STREAM_WEIGHT, "showAdvertisingOnFinishedStream", _callback);
    }

    public static void showAdvertisingOnFinishedMedia(Context _context, IAdvertisingCallback _callback) {
        showInterstitial(_context, INTERSTITIAL_FINISH_MEDIA_WEIGHT, "showAdvertisingOnFinishedMedia", _callback);
    }

    /**
     * Shows an interstitial only after more than 4 app starts with an active config, and only once
     * the stored counter plus the weight reaches the threshold. Example: threshold 10, counter 7,
     * weight 4 gives 11 >= 10, so the ad is shown and the counter is reset to 0 once it was shown
     * (a failed show keeps 11). With counter 5, the sum 9 is saved instead and the callback gets
     * onFailure(null).
     */
    private static void showInterstitial(final Context _context, int _weight, String _logMessage, @Nullable final IAdvertisingCallback _callback) {
        AdvertisingConfig advertisingConfig = ConfigSharedPreferenceManager.getAdvertisingConfig(_context);
        // check if number of app starts for advertising is exceeded and check if SDK has been configured
        if (AppStartSharedPreferenceManager.getNumberOfAppStart(_context) > INTERSTITIAL_APP_START_DELAY && advertisingConfig != null && advertisingConfig.isActive()) {
            // get current interstitial counter from interstitial counter shared preferences
            final int sourceCounter = AdvertisingSharedPreferenceManager.getInterstitialCounter(_context) + _weight;
            // check if new intstitial counter value exceeds defined treshold
            if (sourceCounter >= INTERSTITIAL_TRESHOLD) {
                // show interstitial; the counter starts again only once one was shown
                Advertising.getInstance().showInterstitial(new IAdvertisingCallback() {
                    @Override
                    public void onResponse(AdvertisingResponse _response) {
                        AdvertisingSharedPreferenceManager.putInterstitialCounter(_context, 0);
                        if (_callback != null) {
                            _callback.onResponse(_response);
                        }
                    }

                    @Override
                    public void onFailure(String _errorMessage) {
                        AdvertisingSharedPreferenceManager.putInterstitialCounter(_context, sourceCounter);
                        if (_callback != null) {
                            _callback.onFailure(_errorMessage);
                        }
                    }
                });
                // log call as success
                Log.d("AdvertisingHelper", String.format("%s - show interstitial", _logMessage));
            } else {
                // do not show interstitial because treshold has not been exceeded yet, instead save new value for next iteration
                AdvertisingSharedPreferenceManager.putInterstitialCounter(_context, sourceCounter);
                // log call with reason for no advertising
                Log.d("AdvertisingHelper", String.format("%s - don't show interstitial", _logMessage));

                // notify with failure
                if (_callback != null) {
                    // Not showing is reported as onFailure with a null message; there is no
                    // separate "skipped" signal.
                    _callback.onFailure(null);
                }
            }
        } else {
            // number of app starts for advertising is not exceeded and / or SDK has not been configured
            Log.d("AdvertisingHelper", "advertising will not be shown");

            // notify with failure
            if (_callback != null) {
                // This is the same null failure as a below-threshold call, so callers cannot tell
                // the two cases apart.
                _callback.onFailure(null);
            }
        }
    }
}

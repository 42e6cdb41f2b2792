/*
 * Stores app configuration pieces from the app start response models in preferences: the API key
 * and imprint as plain strings, plus analytics, app, stream, branding, advertising and disclaimer
 * objects. Each piece has one key and a set/get pair. Objects go through putObject and come back
 * through getObject with the class to rebuild, while the strings use putString and getString. Only
 * the imprint has a remove method.
 */
package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;
import obtavik.com.models.response.appstart.AdvertisingConfig;
import obtavik.com.models.response.appstart.AppBranding;
import obtavik.com.models.response.appstart.AppConfig;
import obtavik.com.models.response.appstart.Disclaimer;
import obtavik.com.models.response.appstart.GoogleAnalyticsConfig;
import obtavik.com.models.response.appstart.StreamConfig;

public class ConfigSharedPreferenceManager extends SharedPreferenceBasic {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ConfigSharedPreferenceManager() {

    }

    //------------------------------------------------------------------------------------------------------------------
    // Keys
    //------------------------------------------------------------------------------------------------------------------

    private static final String KEY_API_KEY = "API_KEY";
    /**
     * Each constant is the literal preference name; renaming any of them strands data already
     * stored under the old name.
     */
    private static final String KEY_IMPRINT = "KEY_IMPRINT";
    private static final String KEY_GOOGLE_ANALYTICS_CONFIG = "OBTAVIK_APP_GOOGLE_ANALYTICS_CONFIG";
    private static final String KEY_APP_CONFIG = "OBTAVIK_APP_CONFIG";
    private static final String KEY_APP_STREAMS = "OBTAVIK_APP_STREAMS";
    private static final String KEY_APP_BRANDING = "OBTAVIK_APP_BRANDING";
    private static final String KEY_ADVERTISING_CONFIG = "OBTAVIK_APP_ADVERTISING_CONFIG";
    private static final String KEY_DISCLAIMER = "OBTAVIK_APP_DISCLAIMER";

    //------------------------------------------------------------------------------------------------------------------
    // api key
    //------------------------------------------------------------------------------------------------------------------

    public static void setApiKey(Context _context, String _apiKey) {
        // Stores the key as a plain string, passing the value to putString unchanged.
        putString(_context, KEY_API_KEY, _apiKey);
    }

    public static String getApiKey(Context _context) {
        // getString is called without a default, so what a missing key returns is up to
        // SharedPreferenceBasic.
        return getString(_context, KEY_API_KEY);
    }

    //------------------------------------------------------------------------------------------------------------------
    // imprint
    //------------------------------------------------------------------------------------------------------------------

    public static void setImprint(Context _context, String _imprint) {
        // Overwrites any earlier imprint under the same key.
        putString(_context, KEY_IMPRINT, _imprint);
    }

    public static String getImprint(Context _context) {
        return getString(_context, KEY_IMPRINT);
    }

    public static void removeImprint(Context _context) {
        // Deletes the stored imprint, so getImprint then gets getString's result for a missing
        // key.
        remove(_context, KEY_IMPRINT);
    }

    //------------------------------------------------------------------------------------------------------------------
    // google analytics config
    //------------------------------------------------------------------------------------------------------------------

    public static void setGoogleAnalyticsConfiguration(Context _context, GoogleAnalyticsConfig _configuration) {
        // Serialized through putObject; reading it back needs the same key and the
        // GoogleAnalyticsConfig class.
        putObject(_context, KEY_GOOGLE_ANALYTICS_CONFIG, _configuration);
    }

    public static GoogleAnalyticsConfig getGoogleAnalyticsConfiguration(Context _context) {
        // Rebuilds the analytics config from the stored value; the result when nothing is stored
        // depends on getObject.
        return getObject(_context, KEY_GOOGLE_ANALYTICS_CONFIG, GoogleAnalyticsConfig.class);
    }

    //------------------------------------------------------------------------------------------------------------------
    // app config
    //------------------------------------------------------------------------------------------------------------------

    public static void setAppConfig(Context _context, AppConfig _appConfig) {
        // Writes the whole AppConfig under a single key, so each call stores a complete object.
        putObject(_context, KEY_APP_CONFIG, _appConfig);
    }

    public static AppConfig getAppConfig(Context _context) {
        // Must name AppConfig.class so getObject rebuilds the same type that setAppConfig stored.
        return getObject(_context, KEY_APP_CONFIG, AppConfig.class);
    }

    //------------------------------------------------------------------------------------------------------------------
    // stream configs
    //------------------------------------------------------------------------------------------------------------------

    public static void setStreamConfig(Context _context, StreamConfig _streamConfig) {
        // Writes the stream configuration to the OBTAVIK_APP_STREAMS key as one StreamConfig
        // object.
        putObject(_context, KEY_APP_STREAMS, _streamConfig);
    }

    public static StreamConfig getStreamConfig(Context _context) {
        // Reads the stream configuration back as a StreamConfig from the same key setStreamConfig
        // uses.
        return getObject(_context, KEY_APP_STREAMS, StreamConfig.class);
    }

    //------------------------------------------------------------------------------------------------------------------
    // branding
    //------------------------------------------------------------------------------------------------------------------

    public static void setBranding(Context _context, AppBranding _branding) {
        // Stores the branding object through putObject under its own key.
        putObject(_context, KEY_APP_BRANDING, _branding);
    }

    public static AppBranding getBranding(Context _context) {
        // Rebuilds AppBranding from the value setBranding stored.
        return getObject(_context, KEY_APP_BRANDING, AppBranding.class);
    }

    //------------------------------------------------------------------------------------------------------------------
    // advertising config
    //------------------------------------------------------------------------------------------------------------------

    public static void setAdvertisingConfig(Context _context, AdvertisingConfig _advertisingConfig) {
        // Stores the advertising configuration object under its own key.
        putObject(_context, KEY_ADVERTISING_CONFIG, _advertisingConfig);
    }

    public static AdvertisingConfig getAdvertisingConfig(Context _context) {
        // Rebuilds AdvertisingConfig from the value setAdvertisingConfig stored; the result with
        // nothing stored depends on getObject.
        return getObject(_context, KEY_ADVERTISING_CONFIG, AdvertisingConfig.class);
    }

    //------------------------------------------------------------------------------------------------------------------
    // disclaimer
    //------------------------------------------------------------------------------------------------------------------

    public static void setDisclaimer(Context _context, Disclaimer _disclaimer) {
        // Stores the disclaimer object through putObject under its own key.
        putObject(_context, KEY_DISCLAIMER, _disclaimer);
    }

    public static Disclaimer getDisclaimer(Context _context) {
        // Rebuilds the Disclaimer from the value setDisclaimer stored.
        return getObject(_context, KEY_DISCLAIMER, Disclaimer.class);
    }
}

/*
 * Resolves per-brand settings: the brand key and backend URL are picked by asking
 * EnvironmentHelper which environment is active, while feature flags come either from fixed
 * strings compared here or from boolean and string resources of the given Context. All members are
 * static and the class cannot be instantiated.
 */
package obtavik.com.crowdradiocore.Helper;

import android.content.Context;

import obtavik.com.crowdradiocore.R;

public class BrandHelper {

    // brand
    private static final String BRAND = "crowdtv";
    private static final String BRANDKEY_DEVELOPMENT = "YOUR_DEVELOPMENT_BRAND_KEY";
    private static final String BRANDKEY_STAGE = "YOUR_STAGE_BRAND_KEY";
    private static final String BRANDKEY_PRODUCTION = "YOUR_PRODUCTION_BRAND_KEY";

    // server url
    private static final String SERVER_URL_DEVELOPMENT = "http://dev.backend.example";
    private static final String SERVER_URL_STAGE = "https://stage.backend.example";
    private static final String SERVER_URL_PRODUCTION = "https://api.backend.example";

    public static String getName(Context _context) {
        return _context.getString(R.string.app_name);
    }

    public static String getBrandKey() {
        // Development is tested first, then stage, and production is the fallback for anything
        // else; with EnvironmentHelper as shown only isProduction is true, so the production key
        // is returned.
        return EnvironmentHelper.isDevelopment() ? BRANDKEY_DEVELOPMENT : EnvironmentHelper.isStage() ? BRANDKEY_STAGE : BRANDKEY_PRODUCTION;
    }

    public static String getDeploymentUrl() {
        // Uses the same selection order as getBrandKey, so the key and the URL always come from
        // the same environment.
        return EnvironmentHelper.isDevelopment() ? SERVER_URL_DEVELOPMENT : EnvironmentHelper.isStage() ? SERVER_URL_STAGE : SERVER_URL_PRODUCTION;
    }

    public static boolean isObtaVik() {
        // BRAND is "crowdtv", so this returns false.
        return BRAND.equals("obtavik");
    }

    public static boolean usesGlomexPlayer() {
        // Lowercases a fixed class name and tests it for a substring; for the name shown here the
        // result is false.
        return "obtavik.com.crowdradiocore.video.ExoVideoPlayer".toLowerCase().contains("glomexplayer");
    }

    public static boolean usesLetterboxPlayer() {
        // Same substring test as the method above, also false for the name shown.
        return "obtavik.com.crowdradiocore.video.ExoVideoPlayer".toLowerCase().contains("letterbox");
    }

    public static boolean usesPushService() {
        // Reports true unless the configured class name contains "null"; the name shown here does
        // not, so the result is true.
        return !"obtavik.com.crowdradiocore.controller.pushService.OneSignalPushService".toLowerCase().contains("null");
    }

    public static boolean isTrackingDefaultEnabled(Context _context) {
        // Read from resources, so a build variant can override the value without code changes.
        return _context.getResources().getBoolean(R.bool.settings_tracking_default_enabled);
    }

    public static boolean isReportsAvailable(Context _context) {
        return _context.getResources().getBoolean(R.bool.settings_reports_available);
    }

    public static boolean isReportsDefaultEnabled(Context _context) {
        return _context.getResources().getBoolean(R.bool.settings_reports_default_enabled);
    }

    public static boolean isOAuthEnabled(Context _context) {
        return _context.getResources().getBoolean(R.bool.oauth_enabled);
    }

    private BrandHelper() {}
}

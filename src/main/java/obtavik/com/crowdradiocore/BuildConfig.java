package obtavik.com.crowdradiocore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.crowdtv.fragekanal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fragekanal";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.4.0";
  // Field from build type: release
  public static final String BRAND_KEY_DEVELOPMENT = "YOUR_BRAND_KEY_DEVELOPMENT";
  // Field from build type: release
  public static final String BRAND_KEY_PRODUCTION = "YOUR_BRAND_KEY_PRODUCTION";
  // Field from build type: release
  public static final String BRAND_KEY_STAGE = "YOUR_BRAND_KEY_STAGE";
  // Field from build type: release
  public static final String BASE_URL_MICROSITE_DEVELOPMENT = "http://dev.backend.example";
  // Field from build type: release
  public static final String BASE_URL_MICROSITE_PRODUCTION = "https://api.backend.example";
  // Field from build type: release
  public static final String BASE_URL_MICROSITE_STAGE = "https://stage.backend.example";
  // Field from build type: release
  public static final String BASE_URL_DEPLOYMENT_DEVELOPMENT = "http://dev.backend.example";
  // Field from build type: release
  public static final String BASE_URL_DEPLOYMENT_PRODUCTION = "https://api.backend.example";
  // Field from build type: release
  public static final String BASE_URL_DEPLOYMENT_STAGE = "https://stage.backend.example";
  // Field from build type: release
  public static final String ENVIRONMENT = "production";
  // Field from build type: release
  public static final String TYPE = "crowdtv";
  // Field from build type: release
  public static final String ADVERTISING = "obtavik.com.mng.Mng";
  // Field from build type: release
  public static final String PUSH_SERVICE = "obtavik.com.crowdradiocore.controller.pushService.OneSignalPushService";
  // Field from build type: release
  public static final String AUDIO_PLAYER = "null";
  // Field from build type: release
  public static final String VIDEO_PLAYER = "obtavik.com.crowdradiocore.video.ExoVideoPlayer";
  // Field from build type: release
  public static final String GOOGLE_SENDER_ID = "null";
}

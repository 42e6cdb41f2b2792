/*
 * Holds the SDK's shared constants: timeouts, separators, ad sizes, sentinel values, HTTP status
 * codes, and nested groups for endpoint URL building, third-party class names and tracking keys
 * and codes. Everything is static and final except DEBUG_MODE, which is the one piece of mutable
 * state shared process-wide. The nested WebService class assembles endpoint URLs by string
 * concatenation, and its methods can be called in any order.
 */
package com.soltebex.global;

public class MNGConstants {

    /**
     * This is public static and not final, so any code can change it at runtime, and every reader
     * sees the single shared value.
     */
    public static boolean DEBUG_MODE = false;

    public static final int TIMEOUT_DELAY = 750;
    public static final int DEFAULT_TIME_OUT = 1000;

    /**
     * If either separator is passed to String.split, it is read as a regex, but "=" and ";" have
     * no special regex meaning, so they match literally.
     */
    public static final String KEY_VALUE_SPLIT_CHAR = "=";
    public static final String KEYWORD_SPLIT_CHAR = ";";
    public static final String MODE_DEBUG_OFF = "0";
    public static final String MNG_SDK_VERSION = "v2.7.3";

    public static final String MNG_IN_ALL_ON = "1";

    public static final String MNG_CREATE_BANNER = "createBanner";
    public static final String MNG_CREATE_INTERSTITIAL = "createInterstitial";
    public static final String MNG_CREATE_NATIVE = "createNative";
    public static final String MNG_CREATE_INFEED = "createInfeed";

    public static final String APPS_FIRE_BADGE_DARK = "adbadgedark.png";

    public static final String APPS_FIRE_BADGE_LIGHT = "adbadgelight.png";

    public static final int BANNER_90_HEIGHT = 90;
    public static final int BANNER_50_HEIGHT = 50;

    public static final int SQUARE_AD_HEIGHT = 250;

    public static final int PRIORITY_START = 0;

    /**
     * Used with SimpleDateFormat, this gives a short day name, a two-digit day, a short month
     * name, a four-digit year, the 24-hour time and a zone name; the day and month names follow
     * the Locale the formatter is built with.
     */
    public static final String DATE_FORMAT_KEY = "EEE, dd MMM yyyy HH:mm:ss z";
    /**
     * The positional specifiers %1$s to %4$s mean String.format must get four arguments in that
     * order, for example ("9", "en-us", "ModelX", "ABC1") gives "...Android 9; en-us; ModelX
     * Build/ABC1)..."; with fewer than four it throws MissingFormatArgumentException.
     */
    public static final String USER_AGENT_PATTERN = "Mozilla/5.0 (Linux; U; Android %1$s; %2$s; %3$s Build/%4$s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    public static final String PACK_NAME = "http://schemas.android.com/apk/lib/com.soltebex";

    public static final int MEMORY_MIN_SIZE = 10;

    /**
     * Both capping sentinels are negative and different, so a comparison against each one can tell
     * "not set" apart from "unknown".
     */
    public static final int CAPPING_NOT_SET = -1;
    public static final int CAPPING_UNKNOWN = -2;

    public static final int CAPPING_SHIFT_NOT_SET = -1;
    public static final int CAPPING_INIT = 1;

    public static final int STATUS_INTERNAL_ERROR = 500;
    public static final int STATUS_BAD_REQUEST = 400;
    public static final int STATUS_CODE_OK = 200;

    public static final String TIME_OUT_ERROR = "TimeoutException";

    public static final int REFRESH_RATE_NOT_SET = -1;

    public static final int PREFETCH_ACTIVE = 1;

    public static final int UNDEFINED_WIDTH = -1;
    public static final int DEFAULT_WIDTH = 320;
    public static final int DEFAULT_HEIGHT = 50;

    public static final int AD_MAX_WIDTH = 300;
    public static final int AD_MAX_HEIGHT = 250;

    public static final int VARIABLE_NOT_SET = -1;

    /**
     * Each URL builder joins BASE_URL, the SDK version, an optional path segment and appId with no
     * encoding; string concatenation turns a null appId into the text "null", and an empty one
     * leaves a trailing slash.
     */
    public static class WebService {
        public static final String BASE_URL = "https://dispatcher.adserver.example/";
        public static final String ADVERTISING_ID = "android-id";
        public static final String AD_REQUEST_DATA_KEY = "adrequest";
        public static final String EXPIRES_KEY = "Expires";
        public static final int SEND_REQUEST_TIME_OUT = 15000;

        public static final String AD_EVENT_RSY_INTERVAL = "Event-Rsync-Interval";
        public static final String AD_REQUEST_RSY_INTERVAL = "Adrequest-Rsync-Interval";


        /**
         * For appId "abc", this returns BASE_URL followed by "v2.7.3/abc".
         */
        public static String initUrl(String appId) {
            return BASE_URL + MNG_SDK_VERSION + "/" + appId;
        }

        /**
         * For appId "abc", this returns BASE_URL followed by "v2.7.3/event/abc".
         */
        public static String eventUrl(String appId) {
            return BASE_URL + MNG_SDK_VERSION + "/" + "event" + "/" + appId;
        }

        /**
         * For appId "abc", this returns BASE_URL followed by "v2.7.3/adrequest/abc".
         */
        public static String adrequestUrl(String appId) {
            return BASE_URL + MNG_SDK_VERSION + "/" + "adrequest" + "/" + appId;
        }

    }

    /**
     * These fully qualified class names are kept as plain strings, so this class compiles and
     * loads without those libraries on the classpath.
     */
    public static class Library {
        public static final String MNG_FLURRY = "com.flurry.android.ads.FlurryAdBanner";
        public static final String MNG_FB = "com.facebook.ads.AdView";
        public static final String MNG_OGURY = "io.presage.Presage";
        public static final String MNG_AMAZON = "com.amazon.device.ads.AdLayout";
        public static final String MNG_DFP = "com.google.android.gms.ads.doubleclick.PublisherAdView";
        public static final String MNG_SAS = "com.smartadserver.android.library.SASBannerView";
        public static final String MNG_TELBEVIO = "com.telbevio.sdk.android.banner.AdView";

        public static final String MNG_RALDEVIA = "com.raldevia.all.RaldeviaEngine";

        public static final String MNG_ADVERTISING = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
        public static final String MNG_FLURRY_ANALYTICS = "com.flurry.android.FlurryAgent";
    }

    public static class Beacons {
        public static final String MAdvertise_B4S = "com.ezeeworld.b4s.android.sdk.B4SSettings";
    }

    /**
     * Tracking values are strings, not ints, so any comparison with them must use equals rather
     * than ==.
     */
    public static class Tracking {

        public static final int SEND_DELAY_INIT = -1;


        /**
         * With SimpleDateFormat, "SSSSSS" zero-pads the milliseconds to six digits instead of
         * giving microseconds, so 123 ms prints as "000123"; "Z" prints an RFC 822 offset such as
         * "+0100".
         */
        public static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ";
        public static final String START = "start";
        public static final String END = "end";
        public static final String EVENT = "event";
        public static final String EVENT_AUTODISPLAY = "autoDisplay";
        public static final String EVENT_FRAME = "frame";
        public static final String EVENT_WIDTH = "w";
        public static final String EVENT_HEIGHT = "h";
        public static final String EVENT_STATUS = "status";
        /**
         * These event status codes share the key "status" with STATUS below, and "3" means capped
         * here but timeout in STATUS_TIMEOUT, so a code can only be read correctly together with
         * the kind of record that carries it.
         */
        public static final String EVENT_STATUS_OK = "1";
        public static final String EVENT_STATUS_KO = "-1";
        public static final String EVENT_STATUS_WRONG_PLACEMENT_ID = "2";
        public static final String EVENT_STATUS_CAPPED = "3";
        public static final String EVENT_STATUS_LOCKED = "4";

        public static final String EVENT_STATUS_NO_INTERNET = "5";

        public static final String EVENT_STATUS_MISSING_ADAPTER = "7";

        public static final String EVENT_STATUS_IGNORED = "8";

        public static final String DURATION = "duration";
        public static final String STATUS = "status";
        public static final String STATUS_SUCCESS = "1";
        public static final String STATUS_NO_AD = "2";

        public static final String STATUS_TIMEOUT = "3";


        public static final String VERSION = "version";
        public static final String LANGUAGE = "language";
        public static final String PLACEMENT_ID = "placementId";
        /**
         * The short keys "n" and "p" are the literal field names, so renaming them changes the
         * data that is sent.
         */
        public static final String RRQUEST_NUMBER = "n";
        public static final String RRQUEST_PLACEMNT = "p";
        public static final String APP_ID = "appid";
        public static final String PACKAGE = "bundleId";
        public static final String APP_NAME = "appName";
        public static final String OS_VERSION = "osVersion";
        public static final String OS = "os";
        public static final String USER_AGENT = "ua";
        public static final String AD_SERVER = "adserver";
        public static final String LOCATION = "location";
        public static final String LOCALE = "locale";
        public static final String IP = "ip_v4";

        public static final String DEVEICE_ID = "deviceId";

        public static final String KEYWORD = "keyword";
        public static final String AGE = "age";
        public static final String GENDER = "gender";
        /**
         * The gender values are single letters, and "U" stands for a gender that is not known.
         */
        public static final String GENDER_MALE = "M";
        public static final String GENDER_FEMALE = "F";
        public static final String GENDER_UNKONOWN = "U";

        public static final String CARRIER_NAME = "carrier_name";
        public static final String CONNEXION = "connexion";

        public static final String TIME_OUT = "timeout";

        public static final String MAX_CAPPING = "maxCapping";
        public static final String CURRENT_CAPPING = "currentCapping";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String PREFERENCES = "preferences";

        public static final String ANDROID = "Android";
        public static final String PRIORITY = "priority";
        public static final String STACK = "stack";
        public static final String METHODE = "method";
    }
}

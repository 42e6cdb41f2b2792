/*
 * Static helpers an ad SDK uses to read device state, open screens and fill tracking URLs.
 * Network, location, memory, screen size and ad-id readers feed targeting and gating decisions,
 * and applayMacro writes request data into URL tokens. Intent helpers all go through
 * deviceCanHandleIntent or startActivity. The only shared state is a static advertising-id cache
 * and limit-tracking flag, filled by getAdvertisingId and read by isLimitAdTrackingEnabled, so
 * that flag is meaningful only after a successful getAdvertisingId call.
 */
package com.soltebex.sdk.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.soltebex.sdk.MNGInAppWebView;
import com.soltebex.sdk.MNGRequestBuilder;
import com.soltebex.sdk.MNGVideoPlayerActivity;
import com.soltebex.global.MNGConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MNGUtils {
    private static final String TAG = MNGUtils.class.getSimpleName();
    /**
     * MIME type for an insert-event intent; isCalendarAvailable uses it to ask whether any
     * installed app accepts calendar inserts.
     */
    public static final String ANDROID_CALENDAR_CONTENT_TYPE = "vnd.android.cursor.item/event";
    /**
     * Process-wide cache of the advertising id; once non-null it is returned without asking Play
     * services again.
     */
    private static String mAdvertisingId ;
    /**
     * Filled at the same moment as mAdvertisingId and stays false until getAdvertisingId succeeds.
     */
    private static boolean mIsLimitAdTrackingEnabled ;
    /**
     * Matches "0%" to "99%" and "100%" as a whole string, for example "25%"; "101%" and "5.5%"
     * fail.
     */
    private static Pattern percentagePattern     = Pattern.compile("((\\d{1,2})|(100))%");
    /**
     * Matches a clock-style offset such as "00:00:05" or "00:01:30.250"; any single character may
     * stand where the dot is.
     */
    private static Pattern absolutePattern       = Pattern.compile("\\d{2}:\\d{2}:\\d{2}(.\\d{3})?");

    /**
     * Reports connectivity; when the network-state permission is missing it returns true, so
     * callers proceed as if online rather than blocking.
     */
    public static boolean isNetworkAvailable(@NonNull Context context) {

        int check = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
        boolean status = true;
        if (check == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mConnectivity.getActiveNetworkInfo();
            // No active network at all means offline.
            if (info == null) {
                status = false;
            } else
                status = info.isConnected();
        }
        return status;
    }
    /**
     * Labels the active connection as "WIFI", "2G", "3G" or "4G" from the mobile subtype, "-" when
     * nothing is connected, and "UNKNOWN" when the permission is missing, the subtype is unlisted,
     * or the connected type is neither Wi-Fi nor mobile.
     */
    public static String getConnectionType(@NonNull Context context) {


        int check = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");

        if (check == PackageManager.PERMISSION_GRANTED) {
          ConnectivityManager  cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if ( info != null && info.isConnected()){
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int networkType = info.getSubtype();

                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return "2G";
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        // Raw subtype numbers are used where the comment names a constant, so the
                        // switch compiles against older API levels.
                        case 14: // EHRPD
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case 15: // HSPAP
                            return "3G";
                        case 13: // LTE
                            return "4G";
                        default:
                            return "UNKNOWN";
                    }
                }
            } else {
                // Connected-but-other types (neither Wi-Fi nor mobile) skip this branch and fall
                // through to "UNKNOWN" below.
                return "-";
            }
        }

        return "UNKNOWN";
    }


    /**
     * Returns a recent, reasonably precise last-known fix without requesting updates: GPS first,
     * then the network provider, otherwise null.
     */
    public static Location getLocation(@NonNull Context context) {

        // Compute permissions
        boolean HasFineLocationPermission = false;
        boolean HasCoarseLocationPermission = false;
        if (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // Fine permission implies coarse access, so both flags are set and the network
            // provider stays usable as a fallback.
            HasFineLocationPermission = true;
            HasCoarseLocationPermission = true;
        } else if (context
                .checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            HasCoarseLocationPermission = true;
        }

        // Get location
        Location lastKnownLocation = null;
        long now = 0;
        long timeFromFix = 0;
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && HasFineLocationPermission
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastKnownLocation != null) {
                now = System.currentTimeMillis();
                timeFromFix = Math.abs(now - lastKnownLocation.getTime());
                if (lastKnownLocation.hasAccuracy()
                        && lastKnownLocation.getAccuracy() < 1000 && timeFromFix < 20 * 60 * 1000) {
                    return lastKnownLocation;
                }
            }
        }
        if (locationManager != null && HasCoarseLocationPermission
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            lastKnownLocation = locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // No network fix ends the search with null, even if a rejected GPS fix exists.
            if (lastKnownLocation == null) {
                return null;
            }
            now = System.currentTimeMillis();
            timeFromFix = Math.abs(now - lastKnownLocation.getTime());
            if (lastKnownLocation.hasAccuracy()
                    && lastKnownLocation.getAccuracy() < 1000 && timeFromFix < 20 * 60 * 1000) {
                return lastKnownLocation;
            }
        }
        return null;

    }

    /**
     * Divides by density over the 160 dpi baseline: at 480 dpi the factor is 3, so 300 px becomes
     * 100 dp. A null context yields 0.
     */
    public static float convertPixelsToDp(float px, Context context){
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Inverse of convertPixelsToDp: at 480 dpi, 100 dp becomes 300 px. A null context yields 0.
     */
    public static float convertDpToPixel(float dp, Context context){
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Returns the cached id when present; otherwise it makes the blocking Play services lookup,
     * caches id and limit-tracking flag, and returns the id. Any throwable, including calling it
     * on the main thread, is logged and an empty string is returned, with nothing cached.
     */
    public static String getAdvertisingId(Context context) {
        try {
            if(mAdvertisingId != null){
                return mAdvertisingId;
            }
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if(adInfo != null ) {
                mAdvertisingId = adInfo.getId();
                mIsLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
                return mAdvertisingId;
            }
        } catch (Throwable e) {
            MNGDebugLog.e(TAG,"error geting AdvertisingId");
        }
        return "";

    }

    /**
     * The context is not used; the value is whatever the last successful getAdvertisingId stored.
     */
    public static boolean isLimitAdTrackingEnabled(Context context) {
        return mIsLimitAdTrackingEnabled;
    }
    /**
     * Tests whether a class can be loaded by name, for example to detect an optional library at
     * runtime; a missing class is logged as a warning and yields false.
     */
    public static boolean isClass(@NonNull String className) {
        boolean isClass;
        try {
            Class.forName(className);
            isClass = true;
        } catch (ClassNotFoundException ex) {
            MNGDebugLog.w(TAG,ex.toString());
            isClass = false;
        }
        return isClass;
    }

    @Nullable
    public static Date getDate(String dateInString){
        Date date = null;
        if (dateInString == null)
        {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            date = sdf.parse(dateInString);

        } catch (ParseException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Falls back to "unknown" when the package lookup fails.
     */
    public static String getApplicationName(@NonNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            MNGDebugLog.e(TAG,"NameNotFoundException "+ e.toString());
        }
        final String applicationName = (String) (applicationInfo != null ? packageManager
                .getApplicationLabel(applicationInfo) : "unknown");
        return applicationName;
    }

    /**
     * Builds a legacy Android browser user-agent string from OS release, locale, device model and
     * build id. The locale is lower-case language joined to lower-case country, e.g. language "en"
     * and country "US" give "en-us".
     */
    public static String buildUserAgent() {
        final String androidVersion = android.os.Build.VERSION.RELEASE;
        final String model = android.os.Build.MODEL;
        final String androidBuild = android.os.Build.ID;
        final Locale l = Locale.getDefault();
        String language = l.getLanguage();
        String locale;
        if (language != null) {
            language = language.toLowerCase(Locale.getDefault());
            final String country = l.getCountry();
            if (country != null) {
                locale = language + "-" + country.toLowerCase(Locale.getDefault());
            } else {
                locale = language;
            }
        } else {
            locale = "en";
        }
        final String userAgent = String
                .format("Mozilla/5.0 (Linux; U; Android %1$s; %2$s; %3$s Build/%4$s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1", androidVersion, locale, model,
                        androidBuild);
        return userAgent;
    }

    /**
     * Fire-and-forget request on a new thread: opening the input stream sends the request, the
     * body is never read, and failures are only logged, so callers get no result.
     */
    public static void callHttpURLBackground(@NonNull final String url) {

        Thread thread = new Thread()
        {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try
                {
                    URL _url = new URL(url);
                    urlConnection = (HttpURLConnection) _url.openConnection();
                    urlConnection.getInputStream();

                }
                catch (Exception ex) {
                    MNGDebugLog.e(TAG,"call Http URL background Exception "+ ex.toString());
                }
                finally {
                    if (urlConnection != null) {
                        // Disconnect runs on success and failure alike to release the connection.
                        urlConnection.disconnect();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Launches an intent and reports false only for ActivityNotFoundException; other exceptions
     * propagate to the caller.
     */
    public static boolean startActivity(@NonNull Intent i, @NonNull Context context) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context such as an application or service
            // requires a new task, otherwise the platform rejects the launch.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        boolean success = true;
        try {
            context.startActivity(i);
        }
        catch (final ActivityNotFoundException ex) {
            success = false;
            MNGDebugLog.e(TAG,"make sure Activity was declared in manifest "+ex.toString());
        }
        return success;
    }

    /**
     * Flips a global static flag, so it affects every later reader in the process.
     */
    public static void setDebugModeEnabled(boolean enable) {
        MNGConstants.DEBUG_MODE = enable;
    }

    /**
     * True when at least one activity can resolve the intent; callers use this before launching to
     * avoid ActivityNotFoundException.
     */
    public static boolean deviceCanHandleIntent(@NonNull Context context,@NonNull Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return (activities.size() > 0);
    }

    /**
     * Reads the stream as text line by line and appends "\n" after every line, including the last,
     * so "a" then "b" become "a\nb\n". Closing the reader also closes the given stream.
     */
    public static String readStream(InputStream in) throws IOException {
        String responseBody = "";
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line = null;
        while ((line = reader.readLine()) != null) {
            responseBody += line + "\n";
        }
        if(reader != null){
            reader.close();
        }
        return responseBody;
    }
    public static boolean isTelAvailable(@NonNull Context context) {
        final Intent telIntent = new Intent(Intent.ACTION_DIAL);
        // An empty "tel:" URI is enough to find a dialer without a real number.
        telIntent.setData(Uri.parse("tel:"));
        return MNGUtils.deviceCanHandleIntent(context, telIntent);
    }

    public static boolean isSmsAvailable(@NonNull Context context) {
        final Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:"));
        return MNGUtils.deviceCanHandleIntent(context, smsIntent);
    }

    public static boolean isStorePictureSupported(@NonNull Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isCalendarAvailable(@NonNull Context context) {
        // Calendar insert intents need API 14; the version check runs first, so resolution is
        // skipped on older devices.
        final Intent calendarIntent = new Intent(Intent.ACTION_INSERT).setType(ANDROID_CALENDAR_CONTENT_TYPE);
        return (Build.VERSION.SDK_INT >= 14) && deviceCanHandleIntent(context, calendarIntent);
    }

    /**
     * Requires API 12, then checks that the SDK's video player activity resolves, which happens
     * only when the host app declares it in its manifest.
     */
    public static boolean isInlineVideoAvailable(@NonNull Context context, @NonNull View view) {
        // Inline video is not offered below API 12.
        if (Build.VERSION.SDK_INT < 12) {
            return false;
        } else {

            final Intent mraidVideoIntent = new Intent(context, MNGVideoPlayerActivity.class);
            return deviceCanHandleIntent(context, mraidVideoIntent);
        }
    }

    /**
     * Splits the still-encoded query on "&" and "=", decoding key and value afterwards so encoded
     * separators inside values do not split them. Pairs without exactly one "=" are dropped: for
     * "a=1&b&c=x=y" only a maps to "1". A repeated key keeps its last value. Opaque URIs such as
     * "mailto:x" throw.
     */
    public static Map<String,String> getParametersFromUri(Uri uri) {
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        }

        Map<String,String> map = new HashMap<String, String>();
        String query = uri.getEncodedQuery();
        if (query != null) {
            String[] params = query.split("&");
            for (String string : params) {
                String[] param = string.split("=");
                if (param.length == 2) {
                    map.put(Uri.decode(param[0]), Uri.decode(param[1]));
                }
            }
        }
        return map;
    }

    public static boolean openUrl(@NonNull String urlString,@NonNull MNGAdClickType clickType,@NonNull Context context) {
        MNGDebugLog.d(TAG,"do open Url :"+urlString);
        Intent intent ;
        // INAPP opens the SDK's own web view with the URL as an extra; every other click type
        // hands the URL to whatever app handles ACTION_VIEW.
        switch (clickType) {
            case INAPP:
                intent = new Intent(context, MNGInAppWebView.class);
                intent.putExtra("extra_url",urlString);
                break;
            default:
                intent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlString));
                break;
        }
        return MNGUtils.startActivity(intent, context);

    }
    /**
     * Width in dp truncated to an int, so 1080 px at 480 dpi gives 360.
     */
    public static int getScreenWidthDP(@NonNull Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        width  = (int) MNGUtils.convertPixelsToDp(width , context);
        return width;
    }
    public static int getScreenHeightDP(@NonNull Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        height  = (int) MNGUtils.convertPixelsToDp(height, context);
        return height;
    }

    /**
     * Decodes Base64 image bytes and scales them to a square of sizePx by sizePx, so a non-square
     * source is stretched rather than letterboxed.
     */
    public static Drawable decodeBase64(String imageInBase64, Context context, int sizePx) {
        byte[] decodedString = Base64.decode(imageInBase64, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(decodedByte, sizePx, sizePx, true));
    }
    /**
     * Combines current display rotation with the configuration orientation to get a value that can
     * lock the activity to its present orientation.
     */
    public static int getScreenOrientation(@NonNull Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int deviceOrientation = activity.getResources().getConfiguration().orientation;
        return MNGUtils.getScreenOrientationFromRotationAndOrientation(rotation, deviceOrientation);
    }

    /**
     * Rotation alone is ambiguous because a device's natural orientation may be portrait or
     * landscape, so the configuration picks the axis and the rotation picks normal or reverse. For
     * example, landscape with ROTATION_270 gives REVERSE_LANDSCAPE, and portrait with ROTATION_0
     * gives PORTRAIT. Any other orientation value returns the initial value unchanged.
     */
    static int getScreenOrientationFromRotationAndOrientation(int rotation, int orientation) {
        int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            switch (rotation) {
                case Surface.ROTATION_90:
                case Surface.ROTATION_180:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            switch (rotation) {
                case Surface.ROTATION_180:
                case Surface.ROTATION_270:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        } else {
            MNGDebugLog.d(TAG, "Unknown screen orientation. Defaulting to portrait.");
        }
        return requestedOrientation;
    }
    /**
     * True when any bit of flag is set in the mask: mask 6 (binary 110) with flag 2 gives true,
     * with flag 1 gives false.
     */
    public static boolean bitMaskContainsFlag(int bitMask, int flag) {
        return (bitMask & flag) != 0;
    }


    /**
     * Replaces every occurrence of each macro token in the URL with request data and returns the
     * URL, or null for null input. The prefix swap runs first, then ad id, publisher id, a
     * timestamp and the optional click value, then targeting and device fields.
     */
    public static String applayMacro(@Nullable String urlString,@Nullable int adId,@Nullable String click,@NonNull MNGRequestBuilder requestBuilder, String publisherId) {
        if (urlString != null) {

            urlString = urlString.replace("soltebex:","mngperf:");

            urlString = urlString.replace(MNGMacro.ADID.getName(), "" + adId);
            urlString = urlString.replace(MNGMacro.PUBLISHER_ID.getName(), publisherId);
            // Microseconds from the monotonic clock serve as a cache-busting value; they are not
            // wall-clock time.
            final String timeStamp = "" + System.nanoTime() / 1000;
            urlString = urlString.replace(MNGMacro.RANDOM_ID.getName(), timeStamp);
            if (click != null) {
                urlString = urlString.replace(MNGMacro.CLICK.getName(), click);
            }
            String str = "";
            // Absent gender, age or zip become empty strings so their tokens are still removed
            // from the URL.
            if (requestBuilder.getGender() != null) {
                str = requestBuilder.getGender().getGender();
            }
            urlString = urlString.replace(MNGMacro.GENDER.getName(), str);
            str = "";
            if (requestBuilder.getAge() != null) {
                str = requestBuilder.getAge();
            }
            urlString = urlString.replace(MNGMacro.AGE.getName(), str);
            str = "";
            if (requestBuilder.getZip() != null) {
                str = requestBuilder.getZip();
            }
            urlString = urlString.replace(MNGMacro.ZIP.getName(), str);

            str = "";
            // A coordinate of exactly 0.0 is treated as unset and replaced by an empty string.
            if (requestBuilder.getLatitude() != 0.0) {
                str = Double.toString(requestBuilder.getLatitude());
            }
            urlString = urlString.replace(MNGMacro.LAT.getName(), str);

            str = "";
            if (requestBuilder.getLongitude() != 0.0) {
                str = Double.toString(requestBuilder.getLongitude());
            }
            urlString = urlString.replace(MNGMacro.LAN.getName(), str);
            urlString = urlString.replace(MNGMacro.DEVICEID.getName(), requestBuilder.getAdvertisingId());
            urlString = urlString.replace(MNGMacro.LOCAL.getName(), requestBuilder.getLocal());

            // OS information
            urlString = urlString.replace(MNGMacro.OSVERSION.getName(), android.os.Build.VERSION.RELEASE);
            urlString = urlString.replace(MNGMacro.OS.getName(), "Android");

            urlString = urlString.replace(MNGMacro.PACKAGE_NAME.getName(), requestBuilder.getPackageName());
            // The placement token takes the builder's publisher id, while the publisher token
            // above takes the publisherId argument.
            urlString = urlString.replace(MNGMacro.PLACEMENT_ID.getName(), requestBuilder.getPublisherId());

            urlString = urlString.replace(MNGMacro.CONNEXION.getName(), requestBuilder.getConnexion());
            urlString =urlString.replace(MNGMacro.CARRIER.getName(), requestBuilder.getCarrierName());
        }
        return urlString;
    }

    public static boolean isPercentageTracker( String progressVal ) {
        return !TextUtils.isEmpty(progressVal) && percentagePattern.matcher(progressVal).matches();
    }

    public static boolean isAbsoluteTracker( String progressVal ) {
        return !TextUtils.isEmpty(progressVal) && absolutePattern.matcher(progressVal).matches();
    }

    /**
     * Converts "HH:MM:SS[.mmm]" to milliseconds: "00:01:30.500" gives 0 + 60,000 + 30,500 =
     * 90,500. Inputs without exactly three colon parts return null, and non-numeric parts throw
     * NumberFormatException.
     */
    public static Integer parseAbsoluteOffset(String progressVal) {
        Integer parsedOffset = null;
        if (progressVal != null && progressVal.split(":").length == 3) {
            String[] durationStringArray = progressVal.split(":");
            parsedOffset = Integer.parseInt(durationStringArray[0]) * 60 * 60 * 1000 +
                    Integer.parseInt(durationStringArray[1]) * 60 * 1000 +
                    (int) (Float.parseFloat(durationStringArray[2]) * 1000);
        }
        return parsedOffset;
    }


    /**
     * A memory argument of -1 means no requirement and yields true. Otherwise, on API 16 and above
     * it compares against getTotalRAM, which is in gigabytes, and below that against
     * readTotalMemory.
     */
    public static boolean isMemoryAvailableForRaldevia(Context context,double memory) {
        boolean memoryAvailable = true;
        if (memory != -1) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                memoryAvailable = getTotalRAM() > memory;
            } else {
                memoryAvailable = readTotalMemory(context) > memory;
            }
        }
        return memoryAvailable;
    }
    /**
     * Same comparison as isMemoryAvailableForRaldevia with a fixed threshold of 1.5, so on API 16
     * and above it needs more than 1.5 GB total RAM.
     */
    public static boolean isMemoryAvailableForFullSizeRaldevia(Context context) {
        boolean memoryAvailable = false;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            memoryAvailable = getTotalRAM() > 1.5;
        } else {
            memoryAvailable = readTotalMemory(context) > 1.5;
        }

        return memoryAvailable;
    }
    // Only available in API16
    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    public static long readTotalMemory(Context context) {
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);

        // totalMem is the device's total memory in bytes.
        long totalMemory = memInfo.totalMem;
        MNGDebugLog.d(TAG, " total memory : " + totalMemory);

        return  totalMemory;
    }


    /**
     * Reads the first line of /proc/meminfo, which holds total memory as a kB figure, and converts
     * it to gigabytes. An IOException leaves the result at 0.
     */
    public static double getTotalRAM() {
        DecimalFormat twoDecimalForm = new DecimalFormat("#.##");
        double totalRAM = 0;

        RandomAccessFile reader = null;
        String load = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();

            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            // Keeps the last run of digits on the line, which is the kB figure.
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();

            // kB divided by 1024 * 1024 gives GB: 3,145,728 kB gives 3.0.
            totalRAM = Double.valueOf(value) / (1024 * 1024);
            MNGDebugLog.d(TAG, " total memory : " + totalRAM);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return totalRAM;
    }

    /**
     * Builds wrap-content params that pin a view, such as a close button, to one corner of a
     * RelativeLayout. A null position throws NullPointerException in the enum switch.
     */
    public static RelativeLayout.LayoutParams createLayoutParams(MNGAdClosePosition closePosition) {
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (closePosition) {
            case TOPLEFT:
                layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case BOTTOMRIGHT:
                layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case BOTTOMLEFT:
                layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            // TOPRIGHT and any value not listed above land here, so top-right is the fallback
            // corner.
            default://TOPRIGHT
                layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }
        return layout;
    }
}

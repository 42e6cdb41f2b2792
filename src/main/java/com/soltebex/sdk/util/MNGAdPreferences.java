package com.soltebex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.io.File;

/**
 *
 * Cache in the memory device the keears informaiton about the MNG Ad returent by the server.
 * Like the ADId returned
 */
public class MNGAdPreferences {

    /**
     * log tag
     */
    public static final String TAG = MNGAdPreferences.class.getSimpleName();

    /**
     * Name of the file created in the memory device to save
     * Name to keep with SHRED PREFERENCE object
     */
    private static final String MNG_FILE_NAME_FLAG = "mng_adseerver_sdk_file";
    /**
     * Flag name to save the banner adId in the memory device
     */
    private static final String AD_BANNER_ID_FLAG = "banner_ad_id";

    /**
     * Flag name to save the interstitial adId in the memory device
     */
    private static final String AD_INTERSTITIAL_ID_FLAG = "interstitial_ad_id";

    /**
     * Flag name to save the native adId in the memory device
     */
    private static final String AD_NATIVE_ID_FLAG = "native_ad_id";

    /**
     * Android System Shared preferences
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Prefix to know  if an image is blured  in memroy
     */
    private static final String AF_BLURED_PREFIX = "AF_BLURED_IMAGE";

    /**
     * Prefix to know  if an video url is in memroy
     */
    private static final String AF_VIDEO_PREFIX = "AF_VIDEOS_PREF";

    /**
     * Separator to store image informaiton in the shared preferences
     */
    private static final String AF_IMG_SEPARATOR = "AF_SPARATOR_IMAGE_CODE";

    /**
     * Separator to store image url informaiton in the shared preferences
     */
    private static final String AF_IMG_URI_SEPARATOR = "AF_SPARATOR_IMAGE_URI_CODE";

    /**
     * Flag name to store images url informaiton in the shared preferences
     */
    private static final String AF_IMG_kEY = "AFIMG";

    /**
     * Maximum number of image to save in the shared preferences
     */
    private static final int MAX_BITMAPS = 20;
    private Context mContext;


    /**
     * Constructor with open the memory file
     *
     * @param context
     */
    public MNGAdPreferences(Context context) {
        // One private preferences file holds seen ad ids, ad colors and the cached file list
        // together.
        mSharedPreferences = context.getSharedPreferences(MNG_FILE_NAME_FLAG, Context.MODE_PRIVATE);
        mContext = context;
    }

    /**
     * Get a concatenation of  all banner adId  seens by the device
     *
     * @return a string separated by semicolon
     */
    public String getSeenBannerAdId() {
        return mSharedPreferences.getString(AD_BANNER_ID_FLAG, "");
    }

    /**
     * Get a concatenation of  all interstitial adId seens by the device
     *
     * @return a string separated by semicolon
     */
    public String getSeenInterstitialAdId() {
        return mSharedPreferences.getString(AD_INTERSTITIAL_ID_FLAG, "");
    }

    /**
     * Get a concatenation of  all native adId seens by the device
     *
     * @return a string separated by semicolon
     */
    public String getSeenNativeAdId() {
        return mSharedPreferences.getString(AD_NATIVE_ID_FLAG, "");
    }

    /**
     * Save a new banner ad Id in the memory file
     *
     * @param newAdId
     */
    public void addSeenBannerAdId(int newAdId) {
        addSeenAd(newAdId, AD_BANNER_ID_FLAG);

    }

    /**
     * Save a new interstitial ad Id in the memory file
     *
     * @param newAdId
     */
    public void addSeenInterstitialAdId(int newAdId) {
        addSeenAd(newAdId, AD_INTERSTITIAL_ID_FLAG);

    }

    /**
     * Save a new native ad Id in the memory file
     *
     * @param newAdId
     */
    public void addNativeAdId(int newAdId) {
        addSeenAd(newAdId, AD_NATIVE_ID_FLAG);
    }


    /**
     * save a new ad id in the memory
     *
     * @param newAdId id of the ad to add
     */
    private void addSeenAd(int newAdId, String adIdFlag) {
        // Locks on a string constant, so every instance in the process shares one lock; otherwise
        // two concurrent read-modify-write passes on the stored string could drop an entry.
        synchronized (MNG_FILE_NAME_FLAG) {

            String seenAdId = mSharedPreferences.getString(adIdFlag, "");
            // Stored format is "seenad[12]=1700000000;seenad[7]=1700000100;", so every entry ends
            // with ";". An empty value splits to one empty part, which has no "=" and is skipped.
            String[] parts = seenAdId.split(";");


            for (int i = 0; i < parts.length; ++i) {
                String[] kvParts = parts[i].split("=");
                if (kvParts.length == 2) {
                    String key = kvParts[0];
                    String value = kvParts[1];
                    if (key != null && value != null && !key.equals("") && !value.equals("")) {
                        // Strips "seenad[" and the closing "]", so "seenad[12]" gives 12; a
                        // non-numeric id throws NumberFormatException.
                        int adId = Integer.parseInt(key.substring(("seenad[").length(), key.length() - 1));
                        if (adId == newAdId) {
                            // Drops the earlier entry for this id, so each id appears once and
                            // moves to the end with its newest timestamp.
                            seenAdId = seenAdId.replace(parts[i].concat(";"), "");
                        }
                    }
                }
            }

            // get the number of seconds since 1 january 1970
            long unixTime = System.currentTimeMillis() / 1000L;
            // Timestamp is in seconds, not milliseconds.
            String seenAdIdTimeStamp = "seenad[" + newAdId + "]=" + unixTime;

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // The trailing ";" keeps the format that the removal step above depends on.
            editor.putString(adIdFlag, seenAdId.concat(seenAdIdTimeStamp.concat(";")));
            editor.commit();
        }
    }

    public void putAdColor(int color, int adID) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The color is keyed by the ad id as a decimal string in the same file; getAdColor falls
        // back to Color.WHITE when none was stored.
        editor.putInt(String.valueOf(adID), color);
        editor.commit();
    }

    public int getAdColor(int adID) {
        return mSharedPreferences.getInt(String.valueOf(adID), Color.WHITE);
    }

    /**
     * Each record is key + AF_IMG_URI_SEPARATOR + file path, and records are joined by
     * AF_IMG_SEPARATOR. Blurred and video variants of one url get distinct keys through the
     * suffixes, added in the same order as in getFileUri.
     */
    public void putFileUri(String url, String imageUri, boolean isBlured, boolean isVideo) {
        synchronized (MNG_FILE_NAME_FLAG) {
            if (isBlured) {
                url = url.concat(AF_BLURED_PREFIX);
            }
            if (isVideo) {
                url = url.concat(AF_VIDEO_PREFIX);
            }
            StringBuilder valuesSB = new StringBuilder(mSharedPreferences.getString(AF_IMG_kEY, ""));
            if (valuesSB.toString().isEmpty()) {
                valuesSB.append(url + AF_IMG_URI_SEPARATOR + imageUri);
            } else {
                String[] valuesArray = valuesSB.toString().split(AF_IMG_SEPARATOR);
                MNGDebugLog.d(TAG, "size of cached images " + valuesArray.length);

                // The oldest records sit at the front; with 20 stored, 20 - 20 + 1 = 1 record is
                // evicted, which leaves room for the new one.
                if (valuesArray.length >= MAX_BITMAPS) {
                    for (int i = 0; i < valuesArray.length - MAX_BITMAPS + 1; i++) {
                        String[] neededUrl = valuesArray[i].split(AF_IMG_URI_SEPARATOR);
                        File bitmapFile = new File(neededUrl[1]);
                        // A record leaves the list only when its blurred copy was deleted, its
                        // file is already gone or its file was deleted; otherwise it stays.
                        if (cleanBlurredCacheIssue(neededUrl[1], mContext) || !bitmapFile.exists() || bitmapFile.delete()) {
                            String toReplace = valuesArray[i] + AF_IMG_SEPARATOR;
                            valuesSB.delete(valuesSB.indexOf(toReplace), valuesSB.indexOf(toReplace) + toReplace.length());
                        }
                    }
                }
                // The separator goes before the new record, so the last record never has a
                // trailing separator.
                valuesSB.append(AF_IMG_SEPARATOR + url + AF_IMG_URI_SEPARATOR + imageUri);
            }

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(AF_IMG_kEY, valuesSB.toString());
            editor.commit();

        }
    }

    /**
     * Suffixes must match putFileUri in both kind and order. contains() only pre-filters; a hit
     * also needs an existing file whose name equals the suffixed key. Returns null when nothing is
     * stored or nothing matches.
     */
    public String getFileUri(String url, boolean isBlured, boolean isVideo) {
        if (isBlured) {
            url = url.concat(AF_BLURED_PREFIX);
        }
        if (isVideo) {
            url = url.concat(AF_VIDEO_PREFIX);
        }
        String values = mSharedPreferences.getString(AF_IMG_kEY, null);
        if (values != null) {
            String[] valuesArray = values.split(AF_IMG_SEPARATOR);
            for (int i = 0; i < valuesArray.length; i++) {
                if (valuesArray[i].contains(url)) {
                    String[] neededUrl = valuesArray[i].split(AF_IMG_URI_SEPARATOR);
                    File bitmapFile = new File(neededUrl[1]);
                    if (bitmapFile.exists() && bitmapFile.getName().equals(url)) {
                        return neededUrl[1];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only names starting with "blured_" are looked up under getFilesDir(); returns true only when
     * that file existed and was deleted.
     */
    private boolean cleanBlurredCacheIssue(String uri, Context context) {
        if (uri.startsWith("blured_")) {
            File outputDir = context.getFilesDir();
            File blurredFile = new File(outputDir, uri);
            if (blurredFile.exists() && blurredFile.delete()) {
                MNGDebugLog.d(TAG, "blurred file cleared");
                return true;
            }
        }
        return false;
    }


}

/*
 * Collects targeting and device data for an ad request and turns it into the request URL's query
 * string. getUrl first refreshes the device fields (advertising ID, carrier, user agent,
 * connection type, package and language) from the Context. It then appends the publisher ID, the
 * key=value pairs from the seen string, location, demographics, size and feature flags. The Parcel
 * form omits the Context, request type, keyword, video flag and face-detection flag. A copy
 * rebuilt from a Parcel therefore has a null Context and these fields at their defaults.
 */
package com.soltebex.sdk;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;

import com.soltebex.sdk.util.MNGGender;
import com.soltebex.sdk.util.MNGUtils;

import java.util.Locale;

public class MNGRequestBuilder implements Parcelable{

    private static final String REQUEST_TYPE_ANDROID = "android_app_json";

    private Context mContext;
    private String mPublisherId;
    private String mRequestType;
    private String mAdvertisingId;
    private String mCarrierName;
    private String mPackageName;
    private String mLocal;
    private String mUserAgent;
    private String mConnexion;
    /**
     * Holds semicolon-separated key=value pairs that getUrl adds as query parameters; it must be
     * non-null when getUrl splits it.
     */
    private String mSeen;
    private String mAge;
    private String mZip;
    private MNGGender mGender;
    /**
     * A value of 0 for both coordinates means unset, and getUrl then asks the device for a
     * location.
     */
    private double mLongitude = 0;
    private double mLatitude = 0;
    /**
     * The value -1 means no size; w and h are sent only when both are positive.
     */
    private int mAdSizeWidth = -1;
    private int mAdSizeHeight = -1;
    private String mKeyWord;
    private Boolean isVideoContainer = false;

    /**
     * enableVast sets this to "2" and enableInfeed sets mInfeed to "1"; while null, the c_vast and
     * c_infeed parameters are left out.
     */
    private String mVast;
    private String mInfeed;

    // "1" when face detection is available, sent as c_facedetection
    private String mRaldevia = "0";

    public MNGRequestBuilder(Context context, String publisherId, String seen) {
        mContext = context;
        mPublisherId = publisherId;
        mSeen = seen;
        this.mRequestType = REQUEST_TYPE_ANDROID;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    protected MNGRequestBuilder(Parcel in) {
        mPublisherId = in.readString();
        mAge = in.readString();
        mZip = in.readString();
        mLongitude = in.readDouble();
        mLatitude = in.readDouble();
        int tmpMGender = in.readInt();
        // The value -1 stands for a null gender; any other value is used as an index into
        // MNGGender.values().
        mGender = tmpMGender == -1 ? null : MNGGender.values()[tmpMGender];
        mUserAgent = in.readString();
        mSeen = in.readString();
        mCarrierName = in.readString();
        mPackageName = in.readString();
        mLocal = in.readString();
        mConnexion = in.readString();
        mAdSizeWidth = in.readInt();
        mAdSizeHeight = in.readInt();
        mAdvertisingId = in.readString();
        mVast = in.readString();
        mInfeed =in.readString();
    }

    public static final Creator<MNGRequestBuilder> CREATOR = new Creator<MNGRequestBuilder>() {
        @Override
        public MNGRequestBuilder createFromParcel(Parcel in) {
            return new MNGRequestBuilder(in);
        }

        @Override
        public MNGRequestBuilder[] newArray(int size) {
            return new MNGRequestBuilder[size];
        }
    };

    public Context getContext() {
        return mContext;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    /**
     * Maps null to "" so the s parameter always has a value.
     */
    public String getPublisherId() {
        return mPublisherId == null ? "" : mPublisherId;
    }

    public String getRequestType() {
        return mRequestType;
    }

    public void setRequestType(String requestType) {
        mRequestType = requestType;
    }

    public void setAdSize(int width, int height) {
        this.mAdSizeWidth = width;
        this.mAdSizeHeight = height;
    }

    public MNGGender getGender() {
        return mGender;
    }

    public void setGender(MNGGender gender) {
        mGender = gender;
    }

    public String getAge() {
        return mAge;
    }

    public void setAge(String age) {
        mAge = age;
    }

    public String getZip() {
        return mZip;
    }

    public void setZip(String zip) {
        mZip = zip;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public String getCarrierName() {
        return mCarrierName;
    }

    public String getLocal() {
        return mLocal;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getConnexion() {
        return mConnexion;
    }

    public int getAdSizeWidth() {
        return mAdSizeWidth;
    }

    public int getAdSizeHeight() {
        return mAdSizeHeight;
    }

    public void enableVast() {
        mVast = "2";
    }

    public String getVast() {
        return mVast;
    }

    /**
     * Has side effects: it overwrites the device fields through initialize and may store a device
     * location in mLatitude and mLongitude, which later calls then reuse.
     */
    public String getUrl() {
        initialize();
        Uri.Builder uri = Uri.parse("https://mobile.adserver.example/").buildUpon();
        uri.appendQueryParameter("rt", getRequestType());
        if (mUserAgent != null) {
            uri.appendQueryParameter("u", mUserAgent);
        }
        uri.appendQueryParameter("s", getPublisherId());
        uri.appendQueryParameter("v", "2.7.3");
        uri.appendQueryParameter("c_mraid", String.valueOf(1));

        if (mAdvertisingId != null && !mAdvertisingId.isEmpty()) {
            uri.appendQueryParameter("o[andadvid]", mAdvertisingId);
        }
        String doNotTrack = (MNGUtils.isLimitAdTrackingEnabled(mContext) ? "1" : "0");
        uri.appendQueryParameter("donottrack", doNotTrack);
        uri.appendQueryParameter("connection_type", mConnexion);

        // Example: the seen string "a=1;b=;c;x=1=2" adds only a=1. "b=" splits into a single part,
        // "c" has no '=' and "x=1=2" has three parts, so all three are skipped.
        String[] parts = mSeen.split(";");
        for (int i = 0; i < parts.length; i++) {
            String keyValue[] = parts[i].split("=");
            if (keyValue.length == 2) {
                String key = keyValue[0];
                String value = keyValue[1];
                if (key != null && value != null && !key.equals("") && !value.equals("")){
                    uri.appendQueryParameter(key, value);
                }
            }
        }

        // A device location is requested only when no coordinates are set. A point with either
        // coordinate exactly 0 is not sent.
        if (mLongitude == 0 && mLatitude == 0) {
            Location location = MNGUtils.getLocation(mContext);
            if (location != null) {
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
            }
        }

        if (mLongitude != 0 && mLatitude != 0) {
            uri.appendQueryParameter("long", Double.toString(mLongitude));
            uri.appendQueryParameter("lat", Double.toString(mLatitude));
        }

        if (mAge != null) {
            uri.appendQueryParameter("age", mAge);
        }

        if (mZip != null) {
            uri.appendQueryParameter("zip", mZip);
        }

        if (mGender != null) {
            uri.appendQueryParameter("gender", mGender.getGender());
        }

        if (mAdSizeWidth > 0 && mAdSizeHeight > 0) {
            uri.appendQueryParameter("w", "" + mAdSizeWidth);
            uri.appendQueryParameter("h", "" + mAdSizeHeight);
        }

        if (mVast != null) {
            uri.appendQueryParameter("c_vast", mVast);
        }

        if (mInfeed != null) {
            uri.appendQueryParameter("c_infeed", mInfeed);
        }

        if (mCarrierName != null && !mCarrierName.isEmpty()) {
            uri.appendQueryParameter("carrier", mCarrierName);
        }

        // The app name and bundleId are always appended, unlike the carrier and locale, which are
        // skipped when empty.
        uri.appendQueryParameter("appName", MNGUtils.getApplicationName(mContext));

        uri.appendQueryParameter("bundleId", mPackageName);

        if ((mLocal != null) && (!mLocal.isEmpty())) {
            uri.appendQueryParameter("locale", mLocal);
        }

        uri.appendQueryParameter("osVersion", Build.VERSION.RELEASE);

        if (mKeyWord != null && !mKeyWord.isEmpty()) {
            uri.appendQueryParameter("tgt", mKeyWord);
        }

        // c_video is always sent, as 1 after enableVideo and 0 otherwise; c_facedetection likewise
        // always carries mRaldevia.
        if(this.isVideoContainer){
            uri.appendQueryParameter("c_video", "1");
        }else{
            uri.appendQueryParameter("c_video", "0");
        }

        uri.appendQueryParameter("c_facedetection", mRaldevia);

        return uri.build().toString();
    }

    /**
     * Runs on every getUrl call and replaces any of these values restored from a Parcel, so the
     * URL reflects the current device state.
     */
    private void initialize() {
        mAdvertisingId = MNGUtils.getAdvertisingId(mContext);
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mCarrierName = manager.getNetworkOperatorName();
        mUserAgent = MNGUtils.buildUserAgent();
        mConnexion = MNGUtils.getConnectionType(mContext);
        mPackageName = mContext.getPackageName();
        mLocal = Locale.getDefault().getLanguage();
    }

    public String getAdvertisingId() {
        return mAdvertisingId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPublisherId);
        dest.writeString(mAge);
        dest.writeString(mZip);
        dest.writeDouble(mLongitude);
        dest.writeDouble(mLatitude);
        dest.writeInt(mGender == null ? -1 : mGender.ordinal());
        dest.writeString(mUserAgent);
        dest.writeString(mSeen);
        dest.writeString(mCarrierName);
        dest.writeString(mPackageName);
        dest.writeString(mLocal);
        dest.writeString(mConnexion);
        dest.writeInt(mAdSizeWidth);
        dest.writeInt(mAdSizeHeight);
        dest.writeString(mAdvertisingId);
        dest.writeString(mVast);
        dest.writeString(mInfeed);
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public void setKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
    }

    public Boolean getVideoContainer() {
        return isVideoContainer;
    }

    public void enableVideo(){
        this.isVideoContainer = true;
    }

    public void enableInfeed() {
        mInfeed = "1";
    }

    // only enabled when the face detection engine is on the classpath
    public void enableRaldevia() {
        // The flag can only go from "0" to "1"; nothing in this class resets it.
        if (MNGUtils.isClass("com.raldevia.all.RaldeviaEngine")) {
            mRaldevia = "1";
        }
    }

    /**
     * True only after enableRaldevia found the engine class.
     */
    public boolean isRaldeviaEnabled() {
        return mRaldevia.equals("1");
    }
}

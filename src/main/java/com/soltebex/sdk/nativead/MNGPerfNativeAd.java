package com.soltebex.sdk.nativead;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.soltebex.sdk.MNGRequestBuilder;
import com.soltebex.sdk.util.MNGAdPreferences;
import com.soltebex.sdk.util.MNGDebugLog;

/**
 * Represents a native ad that will not be displayed by the Adperf SDK and will need to be constructed
 * and tracked by custom code from your application. This differs from a {@link MNGDisplayableNativeAd}
 * in that a {@link MNGPerfNativeAd} does not download the icon and screenshot images itself.
 */
public class MNGPerfNativeAd extends MNGNativeAd {

    /**
     * Rebuilds the native ad from a Parcel.
     */
    public static final Parcelable.Creator<MNGPerfNativeAd> CREATOR = new Parcelable.Creator<MNGPerfNativeAd>() {
        @Override
        public MNGPerfNativeAd createFromParcel(Parcel in) {
            return new MNGPerfNativeAd(in);
        }

        @Override
        public MNGPerfNativeAd[] newArray(int size) {
            return new MNGPerfNativeAd[size];
        }
    };

    public MNGPerfNativeAd(Context context, String publisherId) {
        super(context, publisherId);
    }


    /**
     * Used by CREATOR to rebuild the ad from a Parcel.
     */
    public MNGPerfNativeAd(Parcel in) {
        super(in);
    }


    @Override
    protected MNGRequestBuilder getNativeAdRequest() {
    	
        // The ID of the last seen interstitial is read from stored preferences and sent with the
        // request.
        final MNGAdPreferences prefs = new MNGAdPreferences(mContext);
    	
        String adId = prefs.getSeenNativeAdId();
	
        MNGRequestBuilder request = new MNGRequestBuilder(mContext, mPublisherId, adId);

        // The request asks for the JSON native format.
        request.setRequestType("android_app_native_json");
        request.enableRaldevia();
        // Each targeting field is added only when set, so null values are left out of the request.
        if(mKeyWord!=null)
        {
        	request.setKeyWord(mKeyWord);
        }
        if(mLocation!=null)
        {
        	MNGDebugLog.d(TAG,"location is longitude: "+mLocation.getLongitude()+", latitude: "+mLocation.getLatitude());
            request.setLatitude(mLocation.getLatitude());
            request.setLongitude(mLocation.getLongitude());

        }
        if(mGender!=null)
        {
        	request.setGender(mGender);
        }
        if(mAge!=null)
        {
        	request.setAge(mAge);
        }


        return request;
    }

}

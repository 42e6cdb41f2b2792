/*
 * Holds one tracking URL, whether it has already fired, and whether it may fire more than once. It
 * can be passed between Android components as a Parcelable with both flags kept. Callers mark it
 * with setTracked, and nothing here clears that flag.
 */
package com.soltebex.sdk.vast.util;

import android.os.Parcel;
import android.os.Parcelable;

public class MNGTracker implements Parcelable {

    protected String mTrackingUrl;
    private boolean mTracked;
    private boolean mIsRepeatable;

    /**
     * The one-argument form leaves the tracker non-repeatable and not yet tracked.
     */
    public MNGTracker(String trackingUrl) {
        mTrackingUrl = trackingUrl;
    }

    public MNGTracker(String trackingUrl, boolean isRepeatable) {
        this(trackingUrl);
        mIsRepeatable = isRepeatable;
    }

    public void setTrackingUrl(String trackingUrl) {
        mTrackingUrl = trackingUrl;
    }

    public String getTrackingUrl() {
        return mTrackingUrl;
    }

    public void setTracked() {
        mTracked = true;
    }

    public boolean isTracked() {
        return mTracked;
    }

    public boolean isRepeatable() {
        return mIsRepeatable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTrackingUrl);
        dest.writeByte((byte) (mTracked ? 1 : 0));
        dest.writeByte((byte) (mIsRepeatable ? 1 : 0));
    }

    /**
     * Field order must match writeToParcel: URL, then the tracked flag, then the repeatable flag,
     * each flag stored as one byte.
     */
    protected MNGTracker(Parcel in) {
        mTrackingUrl = in.readString();
        mTracked = in.readByte() != 0;
        mIsRepeatable = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MNGTracker> CREATOR = new Parcelable.Creator<MNGTracker>() {
        @Override
        public MNGTracker createFromParcel(Parcel source) {
            return new MNGTracker(source);
        }

        @Override
        public MNGTracker[] newArray(int size) {
            return new MNGTracker[size];
        }
    };

    @Override
    public String toString() {
        return "MNGTracker{" +
                "mTrackingUrl='" + mTrackingUrl + '\'' +
                ", mTracked=" + mTracked +
                ", mIsRepeatable=" + mIsRepeatable +
                '}';
    }
}

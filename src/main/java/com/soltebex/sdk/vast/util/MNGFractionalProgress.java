/*
 * Progress tracker that fires at a fraction of the way through the ad. It sorts by that fraction
 * and parcels the inherited tracker fields followed by the fraction as a float.
 */
package com.soltebex.sdk.vast.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a progress {@code MNGTracker} which tracks progress at some fraction through the ad.
 */
public class MNGFractionalProgress extends MNGTracker implements Comparable<MNGFractionalProgress>, Parcelable {

    /**
     * Read through trackingFraction, but also public and writable directly.
     */
    public float mFraction;

    public MNGFractionalProgress(final String trackingUrl, final float trackingFraction) {
        super(trackingUrl);
        mFraction = trackingFraction;
    }

    public float trackingFraction() {
        return mFraction;
    }

    @Override
    public int compareTo(final MNGFractionalProgress other) {
        float you = other.trackingFraction();
        float me = this.trackingFraction();
        // Both floats are widened to double. Double.compare orders them ascending, so 0.25 comes
        // before 0.5, and it places NaN after every other value.
        return Double.compare(me,you);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.mFraction);
    }

    public static final Creator<MNGFractionalProgress> CREATOR = new Creator<MNGFractionalProgress>() {
        @Override
        public MNGFractionalProgress createFromParcel(Parcel source) {
            return new MNGFractionalProgress(source);
        }

        @Override
        public MNGFractionalProgress[] newArray(int size) {
            return new MNGFractionalProgress[size];
        }
    };

    protected MNGFractionalProgress(Parcel in) {
        super(in);
        // Reads back in writeToParcel's order: the tracker fields first, then the fraction.
        this.mFraction = in.readFloat();
    }

    @Override
    public String toString() {
        return "MNGFractionalProgress{" +
                "mFraction=" + mFraction +
                '}';
    }
}

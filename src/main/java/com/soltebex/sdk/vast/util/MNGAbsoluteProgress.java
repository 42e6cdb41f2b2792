/*
 * Progress tracker that fires at a fixed offset in milliseconds into the ad. Instances sort by
 * that offset and cross process boundaries as Parcelables, with the inherited tracker fields
 * written first and the offset after them.
 */
package com.soltebex.sdk.vast.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a progress {@code MNGTracker} which tracks progress after some number of milliseconds into the ad.
 */
public class MNGAbsoluteProgress extends MNGTracker implements
		Comparable<MNGAbsoluteProgress>, Parcelable {

	private int mTrackingMilliseconds;

	public MNGAbsoluteProgress(final String trackingUrl,
			final int trackingMilliseconds) {
		super(trackingUrl);
		this.mTrackingMilliseconds = trackingMilliseconds;
	}

	public int getTrackingMilliseconds() {
		return mTrackingMilliseconds;
	}

	@Override
	public int compareTo(final MNGAbsoluteProgress other) {
		int you = other.getTrackingMilliseconds();
		final int me = this.getTrackingMilliseconds();
		// Sorts in ascending order of offset: 5000 against 10000 gives -5000, so the earlier
		// tracker comes first.
		return me - you;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.mTrackingMilliseconds);
	}

	public static final Creator<MNGAbsoluteProgress> CREATOR = new Creator<MNGAbsoluteProgress>() {
		@Override
		public MNGAbsoluteProgress createFromParcel(Parcel source) {
			return new MNGAbsoluteProgress(source);
		}

		@Override
		public MNGAbsoluteProgress[] newArray(int size) {
			return new MNGAbsoluteProgress[size];
		}
	};

	protected MNGAbsoluteProgress(Parcel in) {
		super(in);
		// Must read in the same order writeToParcel writes: the tracker fields through super, then
		// the int offset.
		this.mTrackingMilliseconds = in.readInt();
	}
}

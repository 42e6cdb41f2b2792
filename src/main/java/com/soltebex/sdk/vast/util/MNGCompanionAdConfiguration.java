/*
 * Holds the chosen companion's scaled size, resource, click-through URL and tracker lists so it
 * can be rendered, and carries them across processes as a Parcelable. Lists passed to the
 * constructor are stored as given, not copied, and the add methods append to those same lists. The
 * parcel layout is two ints, the resource, the URL, then the click list and the creative-view
 * list. The Parcel constructor must read them back in exactly that order.
 */
package com.soltebex.sdk.vast.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains information for rendering a companion ad, such as the MNGResource
 * used for the companion ad, and some metadata about the content to be
 * rendered.
 */
public class MNGCompanionAdConfiguration implements Parcelable {

    private final int mWidthDP;
    private final int mHeightDP;
    private final MNGResource mResource;
    private final String mClickThroughUrl;
    private final List<MNGTracker> mClickTrackers;
    private final List<MNGTracker> mCreativeViewTrackers;

    public MNGCompanionAdConfiguration(final int width,
                                          final int height,
                                          final MNGResource vastResource,
                                          final String clickThroughUrl,
                                          final List<MNGTracker> clickTrackers,
                                          final List<MNGTracker> creativeViewTrackers) {
        mWidthDP = width;
        mHeightDP = height;
        mResource = vastResource;
        mClickThroughUrl = clickThroughUrl;
        // When built by MNGCreatives.getBestCompanionAd, these are the companion ad's own lists,
        // so a change shows up on both objects.
        mClickTrackers = clickTrackers;
        mCreativeViewTrackers = creativeViewTrackers;
    }

    public int getWidthDP() {
        return mWidthDP;
    }

    public int getHeightDP() {
        return mHeightDP;
    }

    public MNGResource getResource() {
        return mResource;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    public List<MNGTracker> getClickTrackers() {
        return mClickTrackers;
    }

    public List<MNGTracker> getCreativeViewTrackers() {
        return mCreativeViewTrackers;
    }

    public void addCreativeViewTrackers(final List<MNGTracker> creativeViewTrackers){
        // Appends to the list held here, which may be shared with its source; a null argument
        // throws NullPointerException in addAll.
        mCreativeViewTrackers.addAll(creativeViewTrackers);
    }
    public void addClickTrackers(final List<MNGTracker> clickTrackers){
        mClickTrackers.addAll(clickTrackers);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("\n MNGCompanionAdConfiguration [mClickTrackers=");
        // Each URL is followed by " ,  ", so each list's output ends with a trailing separator.
        for (MNGTracker tracker : mClickTrackers ){
            builder.append(tracker.getTrackingUrl() + " ,  ");
        }
        builder.append("\n mCreativeViewTrackers=");
        for (MNGTracker tracker : mCreativeViewTrackers ){
            builder.append(tracker.getTrackingUrl() + " ,  ");
        }
        builder.append("\n mWidthDP=" + mWidthDP );
        builder.append("\n mHeightDP=" + mHeightDP );
        builder.append("\n mResource=" + mResource.toString() );
        builder.append("\n mClickThroughUrl=" + mClickThroughUrl );
        builder.append("]");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mWidthDP);
        dest.writeInt(this.mHeightDP);
        // The resource is written with the same flags and must itself be Parcelable.
        dest.writeParcelable(this.mResource, flags);
        dest.writeString(this.mClickThroughUrl);
        // writeList records each tracker with its class, so progress tracker subclasses come back
        // as their own types.
        dest.writeList(this.mClickTrackers);
        dest.writeList(this.mCreativeViewTrackers);
    }

    public static final Creator<MNGCompanionAdConfiguration> CREATOR = new Creator<MNGCompanionAdConfiguration>() {
        @Override
        public MNGCompanionAdConfiguration createFromParcel(Parcel source) {
            return new MNGCompanionAdConfiguration(source);
        }

        @Override
        public MNGCompanionAdConfiguration[] newArray(int size) {
            return new MNGCompanionAdConfiguration[size];
        }
    };

    protected MNGCompanionAdConfiguration(Parcel in) {
        this.mWidthDP = in.readInt();
        this.mHeightDP = in.readInt();
        // The class loader lets the parcel find MNGResource and its subclasses when it recreates
        // the stored resource.
        this.mResource = in.readParcelable(MNGResource.class.getClassLoader());
        this.mClickThroughUrl = in.readString();
        // Fresh lists are filled here, so an unparcelled configuration owns its lists and shares
        // them with no companion ad.
        this.mClickTrackers = new ArrayList<MNGTracker>();
        in.readList(this.mClickTrackers, MNGTracker.class.getClassLoader());
        this.mCreativeViewTrackers = new ArrayList<MNGTracker>();
        in.readList(this.mCreativeViewTrackers,MNGTracker.class.getClassLoader());
    }
}

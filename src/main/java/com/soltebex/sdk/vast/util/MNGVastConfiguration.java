/*
 * Collects the tracking URLs of a video ad into one list per playback event, and holds the skip
 * offset, duration, click-through URL, media file and two companion ads. Callers fill it with
 * extractLinearTrackers and the add methods, then update the playback position with setProgress.
 * checkTrackers compares that position against the sorted absolute and fractional progress lists
 * and passes the entries that are due and not yet tracked to MNGTrackingManager. The object is
 * Parcelable, so it can be handed between Android components with every list and field preserved.
 */
package com.soltebex.sdk.vast.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.soltebex.sdk.vast.MNGTrackingManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MNGVastConfiguration implements Parcelable{

    /**
     * Each list is created empty by the public constructor or rebuilt by the parcel constructor.
     * Getters return these same lists, so changes callers make through them change this
     * configuration.
     */
    private final List<MNGTracker> mErrorTrackers;
    private final List<MNGTracker> mClickTrackers;
    private final List<MNGTracker> mSkipTrackers;
    private final List<MNGTracker> mCloseTrackers;
    private final List<MNGTracker> mCompleteTrackers;
    private final List<MNGTracker> mResumeTrackers;
    private final List<MNGTracker> mPauseTrackers;
    private final List<MNGTracker> mImpressionTracker;
    private final List<MNGTracker> mStartTrackers;
    /**
     * Absolute and fractional progress entries are also MNGTrackers: toString and checkTrackers
     * handle them as such.
     */
    private final List<MNGAbsoluteProgress> mAbsoluteProgressTracker;
    private final List<MNGFractionalProgress> mFractionTrackers;
    private final List<MNGTracker> mThirdQuartileTrackers;
    private final List<MNGTracker> mFirstQuartileTrackers;
    private final List<MNGTracker> mMidllePointTrackers;
    /**
     * Null until a linear supplies a skip offset or setSkipOffset is called.
     */
    private Integer mSkipOffset;
    private Integer mDuration;
    private String mClickThroughUrl;
    private MNGMediaFile mMediaFile;
    private MNGCompanionAdConfiguration mLandscapeVastCompanionAd;
    private MNGCompanionAdConfiguration mPortraitVastCompanionAd;

    public MNGVastConfiguration() {
        super();
        mErrorTrackers = new ArrayList<MNGTracker>();
        mClickTrackers = new ArrayList<MNGTracker>();
        mSkipTrackers = new ArrayList<MNGTracker>();
        mCloseTrackers = new ArrayList<MNGTracker>();
        mCompleteTrackers = new ArrayList<MNGTracker>();
        mResumeTrackers = new ArrayList<MNGTracker>();
        mPauseTrackers = new ArrayList<MNGTracker>();
        mImpressionTracker = new ArrayList<MNGTracker>();
        mStartTrackers = new ArrayList<MNGTracker>();
        mAbsoluteProgressTracker = new ArrayList<MNGAbsoluteProgress>();
        mFractionTrackers = new ArrayList<MNGFractionalProgress>();
        mThirdQuartileTrackers = new ArrayList<MNGTracker>();
        mFirstQuartileTrackers = new ArrayList<MNGTracker>();
        mMidllePointTrackers = new ArrayList<MNGTracker>();
    }

    /**
     * Linears are processed in list order, so the first one with a non-null skip offset sets
     * mSkipOffset.
     */
    public void extractLinearTrackers(List<MNGLinear> linears) {
        for (MNGLinear linear : linears) {
            extractLinearTrackers(linear);
        }
    }

    /**
     * Tracker lists are appended without removing duplicates, so extracting the same linear twice
     * doubles every URL.
     */
    public void extractLinearTrackers(MNGLinear linear) {

        mClickTrackers.addAll(linear.getClickTrackers());
        mSkipTrackers.addAll(linear.getSkipTrackers());
        mCloseTrackers.addAll(linear.getCloseTrackers());
        mCompleteTrackers.addAll(linear.getCompleteTrackers());
        mResumeTrackers.addAll(linear.getResumeTracker());
        mPauseTrackers.addAll(linear.getPauseTrackers());
        mMidllePointTrackers.addAll(linear.getMidllePointTrackers());
        mFirstQuartileTrackers.addAll(linear.getFirstQuartileTrackers());
        mThirdQuartileTrackers.addAll(linear.getThirdQuartileTrackers());
        mAbsoluteProgressTracker.addAll(linear.getAbsoluteTrackers());
        mStartTrackers.addAll(linear.getStartTrackers());
        // Both progress lists are re-sorted after every extraction so checkTrackers can stop at
        // the first entry beyond the current position. The order comes from the entries' own
        // compareTo.
        Collections.sort(mAbsoluteProgressTracker);
        mFractionTrackers.addAll(linear.getFractionalTrackers());
        Collections.sort(mFractionTrackers);
        // Keeps an earlier value. With a first linear giving 5 and a second giving 10, the offset
        // stays 5; with a first giving null and a second giving 10, it becomes 10.
        if (mSkipOffset == null) {
            mSkipOffset = linear.getSkipoffset();
        }
    }

    /**
     * Appends without deduplication; the error list is filled the same way by addErrorTrackers.
     */
    public void addImpressionTrackers(List<MNGTracker> impressionTrackers) {
        mImpressionTracker.addAll(impressionTrackers);
    }

    public boolean hasCompanionAd() {
        // Requires both orientations: a landscape companion without a portrait one yields false.
        return mLandscapeVastCompanionAd != null && mPortraitVastCompanionAd != null;
    }



    public void addErrorTrackers(List<MNGTracker> errorTrackers) {
        mErrorTrackers.addAll(errorTrackers);
    }

    public MNGCompanionAdConfiguration getLandscapeVastCompanionAd() {
        return mLandscapeVastCompanionAd;
    }

    public void setLandscapeVastCompanionAd(MNGCompanionAdConfiguration vastCompanionAd) {
        mLandscapeVastCompanionAd = vastCompanionAd;
    }

    public MNGCompanionAdConfiguration getPortraitVastCompanionAd() {
        return mPortraitVastCompanionAd;
    }

    public void setPortraitVastCompanionAd(MNGCompanionAdConfiguration vastCompanionAd) {
        mPortraitVastCompanionAd = vastCompanionAd;
    }

    public Integer getSkipOffset() {
        return mSkipOffset;
    }

    public void setDuration(Integer duration) {
        mDuration = duration;
    }

    public Integer getDuration() {
        return mDuration;
    }

    /**
     * Overwrites unconditionally, unlike the null-only assignment in extractLinearTrackers.
     */
    public void setSkipOffset(Integer skipOffset) {
        mSkipOffset = skipOffset;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        mClickThroughUrl = clickThroughUrl;
    }

    public MNGMediaFile getMediaFile() {
        return mMediaFile;
    }

    public void setMediaFile(MNGMediaFile mediaFile) {
        mMediaFile = mediaFile;
    }

    public List<MNGTracker> getErrorTrackers() {
        return mErrorTrackers;
    }

    public List<MNGTracker> getClickTrackers() {
        return mClickTrackers;
    }

    public List<MNGTracker> getSkipTrackers() {
        return mSkipTrackers;
    }

    public List<MNGTracker> getCloseTrackers() {
        return mCloseTrackers;
    }

    public List<MNGTracker> getCompleteTrackers() {
        return mCompleteTrackers;
    }

    public List<MNGTracker> getResumeTrackers() {
        return mResumeTrackers;
    }

    public List<MNGTracker> getPauseTrackers() {
        return mPauseTrackers;
    }

    public List<MNGTracker> getImpressionTracker() {
        return mImpressionTracker;
    }

    public List<MNGTracker> getThirdQuartileTrackers() {
        return mThirdQuartileTrackers;
    }

    public List<MNGTracker> getStartTrackers() {
        return mStartTrackers;
    }

    public List<MNGTracker> getFirstQuartileTrackers() {
        return mFirstQuartileTrackers;
    }

    public List<MNGTracker> getMidllePointTrackers() {
        return mMidllePointTrackers;
    }

    /**
     * Debug text. It prints the URLs of click, skip, close, complete, resume, pause, impression,
     * both progress lists and error trackers; the start, quartile and midpoint lists are left out.
     * Null media file and companion ads print as "null" without the trailing separator.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("\n MNGVastVideoConfiguration [mClickTrackers=");
        for (MNGTracker tracker : mClickTrackers) {
            builder.append( tracker.getTrackingUrl() + " ,  ");
        }

        builder.append("\n mSkipTrackers=");
        for (MNGTracker tracker : mSkipTrackers) {
            builder.append( tracker.getTrackingUrl() + " ,  ");
        }

        builder.append("\n mCloseTrackers=");
        for (MNGTracker tracker : mCloseTrackers) {
            builder.append( tracker.getTrackingUrl() + " ,  ");
        }

        builder.append("\n  mCompeletTrackers=");
        for (MNGTracker tracker : mCompleteTrackers) {
            builder.append( tracker.getTrackingUrl() + " ,  ");
        }

        builder.append("\n  mResumeTrackers=");
        for (MNGTracker tracker : mResumeTrackers) {
            builder.append( tracker.getTrackingUrl() + " ,  ");
        }

        builder.append("\n  mPauseTrackers=");
        for (MNGTracker tracker : mPauseTrackers) {
            builder.append( tracker.getTrackingUrl() + " ,  ");
        }

        builder.append("\n  mImpressionTracker=");
        for (MNGTracker tracker : mImpressionTracker) {
            builder.append( tracker.getTrackingUrl() + " ,  ");
        }

        builder.append("\n  mAbsoluteProgressTracker=");
        for (MNGTracker tracker : mAbsoluteProgressTracker) {
            builder.append( tracker.getTrackingUrl() + " ,  ");
        }

        builder.append("\n  mFractionTrackers=");
        for (MNGTracker tracker : mFractionTrackers) {
            builder.append( tracker.getTrackingUrl() + " ,  ");
        }
        builder.append("\n  mErrorTrackers=");
        for (MNGTracker tracker : mErrorTrackers) {
            builder.append( tracker.getTrackingUrl() + " ,  ");
        }


        builder.append("\n  mSkipOffset=");
        builder.append( mSkipOffset  + " ,  ");

        builder.append("\n  mDuration=");
        builder.append( mDuration  + " ,  ");

        builder.append("\n  mClickThroughUrl=");
        builder.append(mClickThroughUrl  + " ,  ");

        builder.append("\n  mMediaFile=");
        builder.append(mMediaFile == null ? "null" :  mMediaFile.toString() + " ,  ");


        builder.append("\n mLandscapeVastCompanionAd=");
        builder.append(mLandscapeVastCompanionAd == null ? "null" : mLandscapeVastCompanionAd.toString() + " ,  ");

        builder.append("\n mPortraitVastCompanionAd=");
        builder.append(mPortraitVastCompanionAd == null ? "null" : mPortraitVastCompanionAd.toString() + " ,  ");

        builder.append("]");

        return builder.toString();

    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is read back by position, so this write order must match the reads in the
        // parcel constructor exactly. Any field added, removed or reordered here must change there
        // too.
        dest.writeTypedList(mErrorTrackers);
        dest.writeTypedList(mClickTrackers);
        dest.writeTypedList(mSkipTrackers);
        dest.writeTypedList(mCloseTrackers);
        dest.writeTypedList(mCompleteTrackers);
        dest.writeTypedList(mResumeTrackers);
        dest.writeTypedList(mPauseTrackers);
        dest.writeTypedList(mImpressionTracker);
        dest.writeTypedList(mAbsoluteProgressTracker);
        dest.writeTypedList(mFractionTrackers);
        dest.writeTypedList(mThirdQuartileTrackers);
        dest.writeTypedList(mMidllePointTrackers);
        dest.writeTypedList(mStartTrackers);
        dest.writeTypedList(mFirstQuartileTrackers);
        // writeValue is used rather than writeInt because the Integer may be null, and readValue
        // restores the null.
        dest.writeValue(mSkipOffset);
        dest.writeValue(mDuration);
        dest.writeString(mClickThroughUrl);
        dest.writeParcelable(mMediaFile, flags);
        // Companion ads are written with flags 0, while the media file gets the caller's flags.
        dest.writeParcelable(mLandscapeVastCompanionAd, 0);
        dest.writeParcelable(mPortraitVastCompanionAd, 0);
        dest.writeInt(mProgress);
    }

    protected MNGVastConfiguration(Parcel in) {
        // Reads fields in the same order writeToParcel wrote them. Each list becomes a new
        // ArrayList built with the element type's CREATOR.
        this.mErrorTrackers = in.createTypedArrayList(MNGTracker.CREATOR);
        this.mClickTrackers = in.createTypedArrayList(MNGTracker.CREATOR);
        this.mSkipTrackers = in.createTypedArrayList(MNGTracker.CREATOR);
        this.mCloseTrackers = in.createTypedArrayList(MNGTracker.CREATOR);
        this.mCompleteTrackers = in.createTypedArrayList(MNGTracker.CREATOR);
        this.mResumeTrackers = in.createTypedArrayList(MNGTracker.CREATOR);
        this.mPauseTrackers = in.createTypedArrayList(MNGTracker.CREATOR);
        this.mImpressionTracker = in.createTypedArrayList(MNGTracker.CREATOR);
        this.mAbsoluteProgressTracker = in.createTypedArrayList(MNGAbsoluteProgress.CREATOR);
        this.mFractionTrackers = in.createTypedArrayList(MNGFractionalProgress.CREATOR);
        this.mThirdQuartileTrackers = in.createTypedArrayList(MNGTracker.CREATOR);
        this.mMidllePointTrackers = in.createTypedArrayList(MNGTracker.CREATOR);
        this.mStartTrackers = in.createTypedArrayList(MNGTracker.CREATOR);
        this.mFirstQuartileTrackers = in.createTypedArrayList(MNGTracker.CREATOR);
        this.mSkipOffset = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mDuration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mClickThroughUrl = in.readString();
        this.mMediaFile = in.readParcelable(MNGMediaFile.class.getClassLoader());
        this.mLandscapeVastCompanionAd = in.readParcelable(MNGCompanionAdConfiguration.class.getClassLoader());
        this.mPortraitVastCompanionAd = in.readParcelable(MNGCompanionAdConfiguration.class.getClassLoader());
        this.mProgress = in.readInt();
    }

    /**
     * Android unmarshals a Parcelable through this static CREATOR.
     */
    public static final Creator<MNGVastConfiguration> CREATOR = new Creator<MNGVastConfiguration>() {
        @Override
        public MNGVastConfiguration createFromParcel(Parcel source) {
            return new MNGVastConfiguration(source);
        }

        @Override
        public MNGVastConfiguration[] newArray(int size) {
            return new MNGVastConfiguration[size];
        }
    };

    public List<MNGAbsoluteProgress> getAbsoluteProgressTracker() {
        return mAbsoluteProgressTracker;
    }

    public List<MNGFractionalProgress> getFractionTrackers() {
        return mFractionTrackers;
    }



   /**
    * Current playback position, in the same unit as mDuration and the absolute offsets, since
    * checkTrackers compares it to both. It is parcelled last.
    */
   private  int mProgress;

    public void setProgress(int position) {
        mProgress = position;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Does nothing while duration is null. Otherwise it gathers untracked absolute entries at or
     * before the current progress, then untracked fractional entries at or below progress divided
     * by duration, and sends them all in one call.
     */
    public void checkTrackers(){
        Integer duration = getDuration();
        if(duration != null){
            int cureentProgress = getProgress();
            List<MNGTracker>  untriggeredTrackers =  new ArrayList<MNGTracker>();
            // The empty URL is never sent; this object only serves as the comparison point for
            // compareTo.
            MNGAbsoluteProgress absoluteComparable = new MNGAbsoluteProgress("",cureentProgress);
            for(MNGAbsoluteProgress absoluteProgress : getAbsoluteProgressTracker() ){
                // Breaking at the first later entry is correct only because extractLinearTrackers
                // keeps the list sorted; an unsorted list would skip due entries.
                if(absoluteProgress.compareTo(absoluteComparable) > 0 ){
                    break;
                }else{
                    if(!absoluteProgress.isTracked())
                        untriggeredTrackers.add(absoluteProgress);
                }
            }
            // The float cast avoids integer division. Progress 15 and duration 60 give 0.25
            // instead of 0, so fractional entries up to 0.25 are due. A zero duration gives an
            // infinite or NaN fraction rather than an exception.
            float progressFraction = cureentProgress / (float)duration;
            MNGFractionalProgress fractionalComparable = new MNGFractionalProgress("",progressFraction);
            for(MNGFractionalProgress fractionalProgress : getFractionTrackers() ){
                if(fractionalProgress.compareTo(fractionalComparable) > 0 ){
                    break;
                }else {
                    if(!fractionalProgress.isTracked())
                        untriggeredTrackers.add(fractionalProgress);
                }
            }

            // The list is sent even when empty, together with the current progress and the media
            // URL.
            MNGTrackingManager.getInstancer().makeVastTrackingHttpRequest(untriggeredTrackers,null,cureentProgress,mMediaFile.getMediaUrl());

        }
    }


}

package com.soltebex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.widget.FrameLayout;

import com.soltebex.sdk.util.MNGAdSize;
import com.soltebex.sdk.util.MNGGender;
import com.soltebex.sdk.util.MNGUtils;

/**
 * Abstract base class for ad views
 */
public abstract class MNGBaseAdView extends FrameLayout {

    protected BroadcastReceiver mScreenStateReceiver;
    protected Handler mHandler;
    protected String mPublisherId;
    protected int mDPWidth;
    protected int mDPHeight;
    protected MNGAdSize mAdSize;

    // ------ Advanced Targeting -----
    protected String mAge;
    protected String mZip;
    protected Location mLocation;
    protected MNGGender mGender;
    protected String mKeyWords;

    protected MNGRequestAdTask mRequestThread;


    /**
     * Constructor used to instantiate a MNGBaseAdview given a publisherId
     * @param context of the hosting activity
     * @param publisherId unique ID of the publisher
     * @param adSize the desired AdSize that corresponds to the desired banner size
     */
    public MNGBaseAdView(Context context, String publisherId, MNGAdSize adSize) {
        super(context);

        this.mPublisherId = publisherId;
        this.mAdSize = adSize;

        // A MATCH_PARENT width means full screen width, which is written into the passed
        // MNGAdSize itself.
        if(mAdSize.getWidth() == FrameLayout.LayoutParams.MATCH_PARENT )
            mAdSize.setWidth(MNGUtils.getScreenWidthDP(context));


        // Bound to the main looper, so posted work runs on the UI thread whichever thread posts
        // it.
        mHandler = new Handler(context.getMainLooper());

        // The int cast truncates toward zero, so a result of 480.75 px becomes 480.
        int widthInPixel = (int) MNGUtils.convertDpToPixel(mAdSize.getWidth(), context);
        int heightInPixel = (int) MNGUtils.convertDpToPixel(mAdSize.getHeight(), context);
        setLayoutParams(new FrameLayout.LayoutParams(widthInPixel, heightInPixel));
    }

    /**
     * Constructor used to instantiate a MNGAdview given a publisherId and dimensions
     * @param context of the hosting activity
     * @param publisherId unique ID of the publisher
     * @param width_dp width of the view
     * @param height_dp height of the view
     */
    public MNGBaseAdView(Context context, String publisherId, int width_dp, int height_dp) {
        // This constructor leaves mAdSize null and stores the size in mDPWidth/mDPHeight, while
        // the other leaves these two at 0. Code using the size must check which one is set.
        super(context);
        this.mPublisherId = publisherId;

        // -1 again stands for the full screen width in dp.
        if(width_dp == -1 ) width_dp = MNGUtils.getScreenWidthDP(context);

        this.mDPWidth = width_dp;
        this.mDPHeight = height_dp;

        mHandler = new Handler(context.getMainLooper());

        int widthInPixel = (int) MNGUtils.convertDpToPixel(width_dp, context);
        int heightInPixel = (int) MNGUtils.convertDpToPixel(height_dp, context);
        setLayoutParams(new FrameLayout.LayoutParams(widthInPixel, heightInPixel));

    }

    // -------------------------  Getters & Setters -----------------------------------

    /**
     * Retrieves the User's age
     * @return age of the user
     */
    public String getAge() {
        return mAge;
    }

    /**
     * Adds the user's age choice in order to perform targeting
     * @param age the user's age
     */
    public void setAge(String age) {
        this.mAge = age;
    }

    /**
     * Retrieves the user's Zip code
     * @return the user's Zip code
     */
    public String getZip() {
        return mZip;
    }

    /**
     * Adds the user's Zip code to perform location-based targeting
     * @param zip the user's Zip code
     */
    public void setZip(String zip) {
        this.mZip = zip;
    }

    /**
     *  Retrieves the user's location
     * @return the user's location
     */
    public Location getLocation() {
        return mLocation;
    }

    /**
     * Adds the user's location to perform location-based targeting
     * @param location the user's location
     */
    public void setLocation(Location location) {
        this.mLocation = location;
    }

    /**
     *  Retrieves the user's gender
     *  @return the user's gender
     */
    public MNGGender getGender() {
        return mGender;
    }

    /**
     * Adds the user's gender to perform targeting
     * @param gender the user's gender choice
     */
    public void setGender(MNGGender gender) {
        this.mGender = gender;
    }

    /**
     * Retrieves the keywords that correspond to the user's interests.
     * @return the keywords that correspond to the user's interests
     */
    public String getKeyWords() {
        return mKeyWords;
    }

    /**
     * Attach the keywords choice of the user to perform targeting.
     * @param keyWords the keywords that correspond to the user's interests
     */
    public void setKeyWords(String keyWords) {
        this.mKeyWords = keyWords;
    }

}

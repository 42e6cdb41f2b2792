package com.telbevio.sdk.android;

import java.util.UUID;

/**
 * One ad as the ad server sent it. Type 1 is an HTML ad, 4 an MRAID ad (its markup fetched), 2 no
 * ad; the text is the markup to show, the click URL where a tap leads.
 */
public class AdResponse implements Ad {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as 2 (no ad), so a response whose type is never set counts as none in AdManager.load.
     */
    private int mType = 2;
    private String mText;
    private String mClickUrl;
    private int mSkipOverlay;
    private int mRefresh;
    private boolean mScale;
    private boolean mSkipPreflight;
    private String mClickCallbackUrl;
    private String mDisplayCallbackUrl;
    private String mRequestId;

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public void setType(int type) {
        mType = type;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * When null or empty, a click opens the URL the ad itself navigated to.
     */
    public String getClickUrl() {
        return mClickUrl;
    }

    public void setClickUrl(String clickUrl) {
        mClickUrl = clickUrl;
    }

    public int getSkipOverlay() {
        return mSkipOverlay;
    }

    public void setSkipOverlay(int skipOverlay) {
        mSkipOverlay = skipOverlay;
    }

    public int getRefresh() {
        return mRefresh;
    }

    public void setRefresh(int refresh) {
        mRefresh = refresh;
    }

    public boolean isScale() {
        return mScale;
    }

    public void setScale(boolean scale) {
        mScale = scale;
    }

    public boolean isSkipPreflight() {
        return mSkipPreflight;
    }

    public void setSkipPreflight(boolean skipPreflight) {
        mSkipPreflight = skipPreflight;
    }

    public String getClickCallbackUrl() {
        return mClickCallbackUrl;
    }

    public void setClickCallbackUrl(String clickCallbackUrl) {
        mClickCallbackUrl = clickCallbackUrl;
    }

    /**
     * Called once each time the ad is shown; null or empty is skipped.
     */
    public String getDisplayCallbackUrl() {
        return mDisplayCallbackUrl;
    }

    public void setDisplayCallbackUrl(String displayCallbackUrl) {
        mDisplayCallbackUrl = displayCallbackUrl;
    }

    /**
     * Null until setRequestID is called.
     */
    public String getRequestId() {
        return mRequestId;
    }

    /**
     * Gives the ad a new unique id.
     */
    public void setRequestID() {
        // A random UUID; each call replaces the previous id.
        mRequestId = UUID.randomUUID().toString();
    }
}

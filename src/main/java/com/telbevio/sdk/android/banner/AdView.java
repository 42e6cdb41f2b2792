package com.telbevio.sdk.android.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.telbevio.sdk.android.AdListener;
import com.telbevio.sdk.android.AdManager;
import com.telbevio.sdk.android.AdResponse;
import com.telbevio.sdk.android.AdWebView;
import com.telbevio.sdk.android.RequestAd;

import java.util.List;

/**
 * Banner of a placement: each loadNextAd asks the ad server for a banner and shows it in place of
 * the previous one.
 */
public class AdView extends FrameLayout {

    private final String mPlacementId;
    private AdListener mListener;
    /**
     * Zero until set, and passed as is to the request URL.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Stays -1 until setUserAge is called.
     */
    private int mUserAge = -1;
    private List<String> mKeywords;
    private boolean mReleased;

    public AdView(Context context, String placementId) {
        super(context);
        mPlacementId = placementId;
    }

    public void setAdspaceWidth(int width) {
        mWidth = width;
    }

    public void setAdspaceHeight(int height) {
        mHeight = height;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void setUserAge(int userAge) {
        mUserAge = userAge;
    }

    public void setKeywords(List<String> keywords) {
        mKeywords = keywords;
    }

    public void loadNextAd() {
        AdManager.load(AdManager.requestUrl(mPlacementId, RequestAd.TYPE_BANNER, mWidth, mHeight, mUserAge, mKeywords),
                RequestAd.TYPE_BANNER, new AdManager.LoadCallback() {
                    @Override
                    public void onLoaded(AdResponse ad) {
                        // A load can finish after release(). Showing it then would put a view back
                        // into a released banner.
                        if (mReleased) {
                            return;
                        }
                        if (ad == null) {
                            if (mListener != null) {
                                mListener.noAdFound();
                            }
                            return;
                        }
                        // Only one ad is shown at a time: the previous web view goes before the
                        // new one is added.
                        removeAllViews();
                        addView(new AdWebView(getContext(), ad, mListener),
                                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        // The display callback fires only once the ad's view is attached, and
                        // before the listener hears of success.
                        AdWebView.callUrl(ad.getDisplayCallbackUrl());
                        if (mListener != null) {
                            mListener.adLoadSucceeded(ad);
                        }
                    }
                });
    }

    /**
     * Permanent: later loads still send requests, but their results are ignored because mReleased
     * stays true.
     */
    public void release() {
        mReleased = true;
        mListener = null;
        removeAllViews();
    }
}

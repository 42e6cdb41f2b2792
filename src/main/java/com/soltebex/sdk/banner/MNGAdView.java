package com.soltebex.sdk.banner;

import android.content.Context;
import android.view.View;

import com.soltebex.sdk.MNGAd;
import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.MNGBaseAdView;
import com.soltebex.sdk.MNGRequestAdTask;
import com.soltebex.sdk.MNGRequestBuilder;
import com.soltebex.sdk.listener.MNGAdListener;
import com.soltebex.sdk.mraid.MNGMraidView;
import com.soltebex.sdk.util.MNGAdPreferences;
import com.soltebex.sdk.util.MNGAdSize;
import com.soltebex.sdk.util.MNGImpressionWebView;
import com.soltebex.sdk.util.MNGPlacementType;

/**
 * A banner of the first-party ad server: asks for one ad of its size and shows it, as MRAID or
 * as plain HTML, counting the impression once it is shown.
 */
public class MNGAdView extends MNGBaseAdView implements MNGAd {

    private MNGAdListener mAdListener;
    private View mContentView;
    private MNGImpressionWebView mImpressionWebView;

    public MNGAdView(Context context, String publisherId, MNGAdSize adSize) {
        super(context, publisherId, adSize);
    }

    public void setAdListener(MNGAdListener adListener) {
        mAdListener = adListener;
    }

    @Override
    public void loadAd() {
        // Only the latest request should answer. The earlier request's callback is cancelled
        // before a new one starts.
        if (mRequestThread != null) {
            mRequestThread.cancelCallBack();
        }
        MNGRequestBuilder request = new MNGRequestBuilder(getContext(), mPublisherId,
                new MNGAdPreferences(getContext()).getSeenBannerAdId());
        request.setAdSize(mAdSize.getWidth(), mAdSize.getHeight());
        applyTargeting(request);
        mRequestThread = new MNGRequestAdTask(request, new MNGRequestAdTask.TaskListener() {
            @Override
            public void onTaskSucceed(final MNGAdResponse response) {
                // Views are built and listeners called on mHandler's thread, not the task's.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(response);
                    }
                });
            }

            @Override
            public void onTaskFailed(final Exception exception) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdListener != null) {
                            mAdListener.onError(MNGAdView.this, exception);
                        }
                    }
                });
            }
        });
        mRequestThread.start();
    }

    /**
     * The base view's targeting, as far as it is set.
     */
    protected void applyTargeting(MNGRequestBuilder request) {
        if (mLocation != null) {
            request.setLatitude(mLocation.getLatitude());
            request.setLongitude(mLocation.getLongitude());
        }
        if (mAge != null) {
            request.setAge(mAge);
        }
        if (mZip != null) {
            request.setZip(mZip);
        }
        if (mGender != null) {
            request.setGender(mGender);
        }
        if (mKeyWords != null) {
            request.setKeyWord(mKeyWords);
        }
    }

    private void show(final MNGAdResponse response) {
        // The previous content and impression view are destroyed first, so a reload replaces the
        // ad rather than stacking a second one.
        destroyContent();
        if (response.isMraid()) {
            mContentView = new MNGMraidView(getContext(), response, new MNGMraidView.MraidListener() {
                @Override
                public void onLoaded() {
                    onShown(response);
                }

                @Override
                public void onFailedToLoad(String error) {
                    onFailed(error);
                }

                // Closing is not reported to the listener.
                @Override
                public void onClose() {
                }

                @Override
                public void onOpen() {
                    // Open, expand and resize all count as a click for the listener.
                    onClicked();
                }

                @Override
                public void onExpand() {
                    onClicked();
                }

                @Override
                public void onResize() {
                    onClicked();
                }
            }, null, MNGPlacementType.INLINE);
        } else {
            mContentView = new com.soltebex.sdk.MNGAdView(getContext(), response, new com.soltebex.sdk.MNGAdView.AdListener() {
                @Override
                public void onLoaded() {
                    onShown(response);
                }

                @Override
                public void onFailedToLoad(String error) {
                    onFailed(error);
                }

                @Override
                public void onAdClicked() {
                    onClicked();
                }
            });
        }
        // Adding the view does not count the impression. That waits for the content's onLoaded.
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onShown(final MNGAdResponse response) {
        // The impression is counted only once the content reports it loaded, not when the response
        // arrives.
        response.callAdImpressionUrl();
        mImpressionWebView = new MNGImpressionWebView(getContext());
        mImpressionWebView.loadImpressionsScripts(response);
        final Context context = getContext();
        // The context is captured on the UI thread, and the preferences write runs off it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new MNGAdPreferences(context).addSeenBannerAdId(response.getAdId());
            }
        }).start();
        if (mAdListener != null) {
            mAdListener.onAdLoaded(this);
        }
    }

    private void onFailed(String error) {
        if (mAdListener != null) {
            mAdListener.onError(this, new Exception(error));
        }
    }

    private void onClicked() {
        if (mAdListener != null) {
            mAdListener.onAdClicked(this);
        }
    }

    private void destroyContent() {
        if (mContentView instanceof MNGMraidView) {
            ((MNGMraidView) mContentView).destroy();
        } else if (mContentView instanceof com.soltebex.sdk.MNGAdView) {
            ((com.soltebex.sdk.MNGAdView) mContentView).destroy();
        }
        mContentView = null;
        if (mImpressionWebView != null) {
            mImpressionWebView.destroy();
            mImpressionWebView = null;
        }
    }

    @Override
    public void destroy() {
        if (mRequestThread != null) {
            mRequestThread.cancelCallBack();
        }
        // The listener is dropped first. Callbacks still posted check for null and report nothing.
        mAdListener = null;
        destroyContent();
    }
}

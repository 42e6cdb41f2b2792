package com.soltebex.sdk.infeed;

import android.content.Context;
import android.view.View;

import com.soltebex.sdk.MNGAd;
import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.MNGBaseAdView;
import com.soltebex.sdk.MNGRequestAdTask;
import com.soltebex.sdk.MNGRequestBuilder;
import com.soltebex.sdk.listener.MNGInfeedListener;
import com.soltebex.sdk.mraid.MNGMraidView;
import com.soltebex.sdk.util.MNGAdPreferences;
import com.soltebex.sdk.util.MNGImpressionWebView;
import com.soltebex.sdk.util.MNGPlacementType;
import com.soltebex.sdk.vast.MNGVastView;

/**
 * An in-feed ad of the first-party ad server: asks for an ad of its size that may be a VAST video,
 * and shows it as video, MRAID or plain HTML.
 */
public class MNGInfeedView extends MNGBaseAdView implements MNGAd {

    private MNGInfeedListener mInfeedListener;
    private View mContentView;
    private MNGImpressionWebView mImpressionWebView;

    public MNGInfeedView(Context context, String publisherId, int widthDp, int heightDp) {
        super(context, publisherId, widthDp, heightDp);
    }

    public void setInfeedListener(MNGInfeedListener infeedListener) {
        mInfeedListener = infeedListener;
    }

    @Override
    public void loadAd() {
        if (mRequestThread != null) {
            mRequestThread.cancelCallBack();
        }
        // Shares the seen-ad list with the banner: both read it here and add to it in onShown.
        MNGRequestBuilder request = new MNGRequestBuilder(getContext(), mPublisherId,
                new MNGAdPreferences(getContext()).getSeenBannerAdId());
        request.setAdSize(mDPWidth, mDPHeight);
        // These flags let the answer be an in-feed, video or VAST ad.
        request.enableInfeed();
        request.enableVideo();
        request.enableVast();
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
        mRequestThread = new MNGRequestAdTask(request, new MNGRequestAdTask.TaskListener() {
            @Override
            public void onTaskSucceed(final MNGAdResponse response) {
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
                        // A failed request reports through onInfeedFailed, the same callback as a
                        // content load failure.
                        if (mInfeedListener != null) {
                            mInfeedListener.onInfeedFailed(MNGInfeedView.this, exception);
                        }
                    }
                });
            }
        });
        mRequestThread.start();
    }

    private void show(final MNGAdResponse response) {
        destroyContent();
        // VAST is checked before MRAID, so a response that is both is shown as a video.
        if (response.isVast()) {
            mContentView = new MNGVastView(getContext(), response, new MNGVastView.VastListener() {
                @Override
                public void onAdError(Exception exception) {
                    // Playback errors go to onInfeedError; load failures go to onInfeedFailed.
                    if (mInfeedListener != null) {
                        mInfeedListener.onInfeedError(MNGInfeedView.this, exception);
                    }
                }

                @Override
                public void onAdCompleted() {
                    if (mInfeedListener != null) {
                        mInfeedListener.onInfeedCompleted(MNGInfeedView.this);
                    }
                }

                @Override
                public void onAdClicked() {
                    onClicked();
                }

                // A companion click counts as an ordinary click.
                @Override
                public void onAdCompanionClicked() {
                    onClicked();
                }
            });
            // A VAST view is counted as shown as soon as it is added. MRAID and HTML wait for
            // their onLoaded.
            addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            onShown(response);
            // Returns so the shared addView below does not add the view a second time.
            return;
        }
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
                    // Open, expand and resize all count as a click.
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
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onShown(final MNGAdResponse response) {
        // Impression, tracking scripts and the seen-id write happen once per shown ad, in this
        // order.
        response.callAdImpressionUrl();
        mImpressionWebView = new MNGImpressionWebView(getContext());
        mImpressionWebView.loadImpressionsScripts(response);
        final Context context = getContext();
        // The preferences write runs off the UI thread, with the context captured beforehand.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new MNGAdPreferences(context).addSeenBannerAdId(response.getAdId());
            }
        }).start();
        if (mInfeedListener != null) {
            mInfeedListener.onInfeedLoaded(this);
        }
    }

    private void onFailed(String error) {
        if (mInfeedListener != null) {
            mInfeedListener.onInfeedFailed(this, new Exception(error));
        }
    }

    private void onClicked() {
        if (mInfeedListener != null) {
            mInfeedListener.onInfeedClicked(this);
        }
    }

    private void destroyContent() {
        // Each kind of content has its own destroy, so a VAST view must be checked for too.
        if (mContentView instanceof MNGMraidView) {
            ((MNGMraidView) mContentView).destroy();
        } else if (mContentView instanceof com.soltebex.sdk.MNGAdView) {
            ((com.soltebex.sdk.MNGAdView) mContentView).destroy();
        } else if (mContentView instanceof MNGVastView) {
            ((MNGVastView) mContentView).destroy();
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
        // The listener is dropped before the content goes. Posted callbacks check for null.
        mInfeedListener = null;
        destroyContent();
    }
}

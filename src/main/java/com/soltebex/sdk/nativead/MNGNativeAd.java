package com.soltebex.sdk.nativead;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltebex.sdk.MNGAd;
import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.MNGRequestAdTask;
import com.soltebex.sdk.MNGRequestBuilder;
import com.soltebex.sdk.appsfire.MNGAFUtils;
import com.soltebex.sdk.listener.MNGNativeAdListener;
import com.soltebex.sdk.util.MNGAdPreferences;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGGender;
import com.soltebex.sdk.util.MNGUtils;

/**
 * A native ad of the first-party ad server: its request (made by the subclass), the response's
 * texts and images, and the impression and click the host's view records.
 */
public class MNGNativeAd implements MNGAd, Parcelable {

    protected static final String TAG = MNGNativeAd.class.getSimpleName();

    protected Context mContext;
    protected String mPublisherId;
    protected String mKeyWord;
    protected Location mLocation;
    protected MNGGender mGender;
    protected String mAge;

    private MNGAdResponse mAdResponse;
    private MNGNativeAdListener mNativeAdListener;
    private MNGRequestAdTask mRequestTask;
    private Handler mHandler;
    private int mNativeAdType;
    private boolean mImpressionDone;

    public MNGNativeAd(Context context, String publisherId) {
        mContext = context;
        mPublisherId = publisherId;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Fields are read in the order writeToParcel writes them. Context, location, gender and
     * listener are not carried, so they are null on the copy.
     */
    protected MNGNativeAd(Parcel in) {
        mPublisherId = in.readString();
        mKeyWord = in.readString();
        mAge = in.readString();
        mNativeAdType = in.readInt();
        mAdResponse = in.readParcelable(MNGAdResponse.class.getClassLoader());
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPublisherId);
        dest.writeString(mKeyWord);
        dest.writeString(mAge);
        dest.writeInt(mNativeAdType);
        dest.writeParcelable(mAdResponse, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The request of this kind of native ad: the native ads seen and the targeting set.
     */
    protected MNGRequestBuilder getNativeAdRequest() {
        // The ids of native ads already seen go with the request. Targeting fields left unset are
        // not added.
        MNGRequestBuilder request = new MNGRequestBuilder(mContext, mPublisherId, new MNGAdPreferences(mContext).getSeenNativeAdId());
        if (mKeyWord != null) {
            request.setKeyWord(mKeyWord);
        }
        if (mLocation != null) {
            request.setLatitude(mLocation.getLatitude());
            request.setLongitude(mLocation.getLongitude());
        }
        if (mGender != null) {
            request.setGender(mGender);
        }
        if (mAge != null) {
            request.setAge(mAge);
        }
        return request;
    }

    @Override
    public void loadAd() {
        // A request still running is cut off from its callback, so its response cannot replace the
        // new one.
        if (mRequestTask != null) {
            mRequestTask.cancelCallBack();
        }
        mAdResponse = null;
        // A new ad gets its own impression.
        mImpressionDone = false;
        mRequestTask = new MNGRequestAdTask(getNativeAdRequest(), new MNGRequestAdTask.TaskListener() {
            @Override
            public void onTaskSucceed(final MNGAdResponse response) {
                // The response is stored on the main thread, and onMetadataLoaded then runs there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdResponse = response;
                        onMetadataLoaded();
                    }
                });
            }

            @Override
            public void onTaskFailed(Exception exception) {
                notifyLoadAdFailed(exception);
            }
        });
        mRequestTask.start();
    }

    /**
     * The response has arrived; subclasses that need more (images) report later.
     */
    protected void onMetadataLoaded() {
        notifyAdLoaded();
    }

    protected void notifyAdLoaded() {
        // The listener is read when the post runs, so nothing is reported after destroy.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNativeAdListener != null) {
                    mNativeAdListener.onAdLoaded(MNGNativeAd.this);
                }
            }
        });
    }

    protected void notifyLoadAdFailed(final Exception exception) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNativeAdListener != null) {
                    mNativeAdListener.onError(MNGNativeAd.this, exception);
                }
            }
        });
    }

    @Override
    public void destroy() {
        if (mRequestTask != null) {
            mRequestTask.cancelCallBack();
        }
        // Notifications already posted find no listener after this.
        mNativeAdListener = null;
    }

    /**
     * Counts the ad as shown: its impression URLs and its id among the native ads seen.
     */
    public void doImpressionAction() {
        // There is at most one impression per loaded response. The flag is set before the URLs are
        // called, so a second call made during them does nothing.
        if (mAdResponse == null || mImpressionDone) {
            return;
        }
        mImpressionDone = true;
        mAdResponse.callAdImpressionUrl();
        // The id is taken now because consumeAd or loadAd may clear the response before the thread
        // runs. The preferences write stays off the calling thread.
        final int adId = mAdResponse.getAdId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                new MNGAdPreferences(mContext).addNativeAdId(adId);
            }
        }).start();
    }

    /**
     * Opens the ad's click URL; the listener hears of it when asked to.
     */
    public void doClickAction(boolean notifyListener) {
        if (mAdResponse == null) {
            return;
        }
        // The click URL goes through MNGUtils.applayMacro with the ad's id, request and publisher
        // before it opens, using the response's click type.
        MNGUtils.openUrl(MNGUtils.applayMacro(mAdResponse.getUrlClick(), mAdResponse.getAdId(), mAdResponse.getUrlClick(),
                mAdResponse.getRequestBuilder(), mAdResponse.getPublisherId()), mAdResponse.getClicktype(), mContext);
        if (notifyListener && mNativeAdListener != null) {
            mNativeAdListener.onAdClicked(this);
        }
    }

    /**
     * The host's view of the ad: shown means an impression, a tap a click.
     */
    public void registerViewForInteraction(View view) {
        // The impression is counted at registration, not when the view is drawn.
        doImpressionAction();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickAction(true);
            }
        });
    }

    /**
     * Fills the container with the ad's video, or else with its first screenshot.
     */
    public void setMediaContainer(final ViewGroup mediaContainer) {
        if (mAdResponse == null) {
            return;
        }
        // The container is cleared first so repeated calls do not stack media. Video wins over
        // screenshots, and only the first of either is used.
        mediaContainer.removeAllViews();
        if (mAdResponse.getVideoURLs() != null && mAdResponse.getVideoURLs().length > 0) {
            mediaContainer.addView(MNGAFUtils.createMediaContainer(mContext, mAdResponse.getVideoURLs()[0], mAdResponse.getAutoplay(), null));
        } else if (getScreenshotURLs() != null && getScreenshotURLs().length > 0) {
            final ImageView cover = new ImageView(mContext);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaContainer.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The cover is filled when the download ends; if the download fails, the cover stays
            // empty.
            MNGAFUtils.getInstance().downloadImageAsync(mContext, getScreenshotURLs()[0], new MNGAFUtils.DownloadImageAsyncTaskListener() {
                @Override
                public void onSuccess(String localPath) {
                    cover.setImageBitmap(BitmapFactory.decodeFile(localPath));
                }

                @Override
                public void onFailure(Exception e) {
                    MNGDebugLog.e(TAG, "cover not loaded " + e.toString());
                }
            });
        }
    }

    /**
     * The AdChoices mark of the response, or null.
     */
    public View getAdChoiceView(Context context) {
        // No picture URL means no mark. A missing click URL still gives a mark, but one that
        // cannot be clicked.
        if (mAdResponse == null || mAdResponse.getAdChoiceImageUrl() == null || mAdResponse.getAdChoiceImageUrl().isEmpty()) {
            return null;
        }
        return new MNGAdChoiceView(context, mAdResponse.getAdChoiceImageUrl(), mAdResponse.getAdChoiceUrl());
    }

    /**
     * The ad has been shown full screen and must be loaded again.
     */
    public void consumeAd() {
        // isAdLoaded turns false, and impression and click do nothing until loadAd brings a new
        // response.
        mAdResponse = null;
    }

    public boolean isAdLoaded() {
        return mAdResponse != null;
    }

    public MNGAdResponse getAdResponse() {
        return mAdResponse;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 1 sushi, 2 himono, 5 sashimi.
     */
    public void setNativeAdType(int nativeAdType) {
        mNativeAdType = nativeAdType;
    }

    public int getNativeAdType() {
        return mNativeAdType;
    }

    public void setNativeAdListener(MNGNativeAdListener nativeAdListener) {
        mNativeAdListener = nativeAdListener;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public void setAge(String age) {
        mAge = age;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void setGender(MNGGender gender) {
        mGender = gender;
    }

    public String getTitle() {
        return mAdResponse == null ? null : mAdResponse.getTitle();
    }

    public String getCategory() {
        return mAdResponse == null ? null : mAdResponse.getCategory();
    }

    public String getDescription() {
        return mAdResponse == null ? null : mAdResponse.getDescription();
    }

    public String getCallToActionButtonText() {
        return mAdResponse == null ? null : mAdResponse.getCTAText();
    }

    public double getAverageUserRating() {
        return mAdResponse == null ? 0 : mAdResponse.getAverageUserRating();
    }

    public String getIconURL() {
        return mAdResponse == null ? null : mAdResponse.getIconURL();
    }

    public String getPrice() {
        return mAdResponse == null ? null : mAdResponse.getPrice();
    }

    /**
     * No price given, or a zero one.
     */
    public boolean isFree() {
        String price = getPrice();
        // A price is free when no digit other than 0 appears. "0.00" and "Free" count as free;
        // "$1.99" (digits 199) does not.
        return price == null || price.trim().isEmpty() || price.replaceAll("[^0-9]", "").replace("0", "").isEmpty();
    }

    public String[] getScreenshotURLs() {
        return mAdResponse == null ? null : mAdResponse.getScreenshotURLs();
    }
}

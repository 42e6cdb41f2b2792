package com.soltebex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltebex.global.MNGConstants;
import com.soltebex.sdk.appsfire.MNGAFConstants;
import com.soltebex.sdk.appsfire.MNGAFResourcesManager;
import com.soltebex.sdk.appsfire.MNGAFUtils;
import com.soltebex.sdk.nativead.MNGAdChoiceView;
import com.soltebex.util.MAdvertiseAssetsType;
import com.soltebex.util.MNGDisplayType;
import com.soltebex.util.MNGPriceType;

/**
 * A native ad as a network adapter delivered it: its texts and image URLs, and the adapter
 * (as {@link MNGNativeObjectListener}) that registers clicks, fills a media container and
 * downloads the assets.
 */
public class MNGNativeObject {

    /**
     * Implemented by each adapter that delivers native ads.
     */
    public interface MNGNativeObjectListener {
        /**
         * Each call of MNGNativeObject goes to one of these methods unless destroy has cleared the
         * listener.
         */
        void registerViewForInteraction(View view);

        void setMediaContainer(ViewGroup mediaContainer);

        void downloadAssetsForType(MAdvertiseAssetsType assetsType, ImageView imageView);
    }

    /**
     * Kept for building image views and for resources until destroy; it is null afterwards.
     */
    private Context mContext;
    private MNGNativeObjectListener mListener;

    private String mTitle;
    private String mSocialContext;
    private String mBody;
    private String mCallToAction;
    private String mPriceText;
    /**
     * Stays Unknown, and the display type stays Content, unless the adapter sets them.
     */
    private MNGPriceType mPriceType = MNGPriceType.MNGPriceTypeUnknown;
    private Double mStarRating;
    private String mAdIconUrl;
    private String mAdCoverImageUrl;
    private Bitmap mBadge;
    private boolean mUseDefaultBadge;
    private MNGDisplayType mDisplayType = MNGDisplayType.MNGDisplayTypeContent;
    private View mAdChoiceBadgeView;

    public MNGNativeObject(Context context, MNGNativeObjectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * The default "Ad" badge, from the SDK's bundled art.
     */
    public static View getBadge(Context context) {
        // The badge size is given in dp and converted to pixels for this context's density.
        ImageView badge = new ImageView(context);
        badge.setImageDrawable(MNGAFResourcesManager.getInstance().getBitmapByName(context, MNGConstants.APPS_FIRE_BADGE_DARK));
        badge.setLayoutParams(new ViewGroup.LayoutParams(
                MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_BADGE_WIDTH, context),
                MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_BADGE_HEIGHT, context)));
        return badge;
    }

    /**
     * An image view of the given picture (a network's own ad-choice or sponsor mark); null
     * without a URL.
     */
    public static View getAdChoiceFromUri(Context context, String url) {
        // An empty URL is treated like a missing one.
        if (url == null || url.isEmpty()) {
            return null;
        }
        return new MNGAdChoiceView(context, url, null);
    }

    // --- what the host uses ---

    public void registerViewForInteraction(View view) {
        // After destroy the listener is null, so this call and the next two do nothing.
        if (mListener != null) {
            mListener.registerViewForInteraction(view);
        }
    }

    public void setMediaContainer(ViewGroup mediaContainer) {
        if (mListener != null) {
            mListener.setMediaContainer(mediaContainer);
        }
    }

    public void downloadAssetsForType(MAdvertiseAssetsType assetsType, ImageView imageView) {
        if (mListener != null) {
            mListener.downloadAssetsForType(assetsType, imageView);
        }
    }

    /**
     * Shows the cover image, fitted, as the only content of the container.
     */
    public void displayCoverImage(ViewGroup container) {
        // Without a cover URL the container keeps its current content and is not cleared.
        if (mAdCoverImageUrl == null) {
            return;
        }
        ImageView cover = new ImageView(mContext);
        cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Clears any earlier content, including a previous cover, so the cover is the only child.
        container.removeAllViews();
        container.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The cover is added empty and stays empty until the download succeeds.
        displayAssets(cover, mAdCoverImageUrl);
    }

    /**
     * Downloads the image in the background and shows it in the image view.
     */
    public void displayAssets(final ImageView imageView, String url) {
        if (url == null || imageView == null) {
            return;
        }
        MNGAFUtils.getInstance().downloadImageAsync(mContext, url, new MNGAFUtils.DownloadImageAsyncTaskListener() {
            @Override
            public void onSuccess(String localPath) {
                // decodeFile gives null for an unreadable file, and the view is then left as it
                // was.
                Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                // mContext is null after destroy, so a download that finishes later is dropped.
                if (bitmap != null && mContext != null) {
                    imageView.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Clears only the references to the adapter, the context and the views. Texts and URLs remain
     * readable.
     */
    public void destroy() {
        mListener = null;
        mAdChoiceBadgeView = null;
        mBadge = null;
        mContext = null;
    }

    // --- getters and setters ---

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSocialContext() {
        return mSocialContext;
    }

    public void setSocialContext(String socialContext) {
        mSocialContext = socialContext;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public void setCallToAction(String callToAction) {
        mCallToAction = callToAction;
    }

    public String getPriceText() {
        return mPriceText;
    }

    public void setPriceText(String priceText) {
        mPriceText = priceText;
    }

    public MNGPriceType getPriceType() {
        return mPriceType;
    }

    public void setPriceType(MNGPriceType priceType) {
        mPriceType = priceType;
    }

    /**
     * Null when the network gave no rating.
     */
    public Double getStarRating() {
        return mStarRating;
    }

    /**
     * Only this overload can store null, meaning no rating. The double overload always stores a
     * value.
     */
    public void setStarRating(Double starRating) {
        mStarRating = starRating;
    }

    public void setStarRating(double starRating) {
        mStarRating = starRating;
    }

    public String getAdIconUrl() {
        return mAdIconUrl;
    }

    public void setAdIconUrl(String adIconUrl) {
        mAdIconUrl = adIconUrl;
    }

    public String getAdCoverImageUrl() {
        return mAdCoverImageUrl;
    }

    public void setAdCoverImageUrl(String adCoverImageUrl) {
        mAdCoverImageUrl = adCoverImageUrl;
    }

    /**
     * This is the adapter's own badge bitmap, unlike the static getBadge(Context), which builds
     * the default badge view.
     */
    public Bitmap getBadge() {
        return mBadge;
    }

    public void setBadge(Bitmap badge) {
        mBadge = badge;
    }

    public boolean isUseDefaultBadge() {
        return mUseDefaultBadge;
    }

    public void setUseDefaultBadge(boolean useDefaultBadge) {
        mUseDefaultBadge = useDefaultBadge;
    }

    public MNGDisplayType getDisplayType() {
        return mDisplayType;
    }

    public void setDisplayType(MNGDisplayType displayType) {
        mDisplayType = displayType;
    }

    public View getAdChoiceBadgeView() {
        return mAdChoiceBadgeView;
    }

    public void setAdChoiceBadgeView(View adChoiceBadgeView) {
        mAdChoiceBadgeView = adChoiceBadgeView;
    }
}

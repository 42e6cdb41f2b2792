/*
 * Builds a native ad screen entirely in code: a header screenshot (or a video container for video
 * ads) across the top, an icon over or below it, and a white content area with title, description,
 * call-to-action text and yes/no buttons, plus an optional badge at the top right. The constructor
 * replaces a missing icon or screenshot with bundled defaults, loads typefaces and localized
 * words, then runs initView, whose creation order matters because later views use the ids and
 * sizes set by earlier ones. In landscape it then rearranges the views it has already built. The
 * yes and no buttons forward to the listener's click and close callbacks, and detaching from the
 * window recycles the bitmaps that are not bundled defaults.
 */
package com.soltebex.sdk.appsfire;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.nativead.MNGNativeAdActivity;
import com.soltebex.sdk.util.MNGAdPreferences;
import com.soltebex.sdk.util.MNGDebugLog;

import java.util.Locale;

/**
 * Class that display Native Ad content <br>
 */
public class MNGShuchiView extends RelativeLayout {

//	VARS

    static final String TAG = "AFAdSDK.MNGAFSushiView";

    /**
     * Height-to-width ratio of the header and media area; a 1080 px wide screen gives (int)(1080 *
     * 0.5625) = 607 px.
     */
    private static final float RATIO = 0.5625f;

    /**
     * Tablet scale for dp-derived sizes; through int compound assignment 20 px becomes 30 px, and
     * fractions are truncated.
     */
    private static final float TABLET_RATIO = 1.5f;

    // -- application
    private Context mContext;

    // -- view
    private RelativeLayout mTextsContainer;

    private LinearLayout mTextsLayout;

    private LinearLayout mDownloadLayout;

    private TextView mTitle;

    private TextView mDownloadTxt;

    private ImageView mScreenShotImageView;

    /**
     * Its id is the anchor for the text container's BELOW rule, so it must exist before
     * createTextContainer runs.
     */
    private RelativeLayout mIconContainerLayout;

    private RelativeLayout mBadgeViewContainer;

    private RelativeLayout mMediaContainer;

    private RelativeLayout mContentLayout;

    private ImageView mBadgeImageView;

    private Button mYesBtn;

    private Button mNoButton;

    // -- model
    private MNGAdResponse mAdResponse;

    /**
     * Either the caller's bitmap or the bundled default; isDefaultIcon tells the two apart when
     * recycling.
     */
    private Bitmap mIcon;

    private Bitmap mScreenShot;

    private String mDownloadString = "";

    private String mYesString;

    private String mNoString;

    // -- utils
    private float[] mIconDominantHSV;

    /**
     * Next view id to assign, starting at 1 because RelativeLayout treats an anchor of 0 as no
     * rule. In build order the header gets 1, the icon 2, the download layout 3 and the text
     * container 4.
     */
    private int counter = 1;

    private int mScreenWidth;

    private int mScreenHeight;

    /**
     * Set by createHeaderView (and again by createVideoViewContainer) and read by createIconView
     * to place the icon, so the header must be built first.
     */
    private int mScreenShotImageViewHeight;

    /**
     * Set only in createIconView; createTextContainer and performLandScapeOrientation read it
     * afterwards, and would see 0 if called before.
     */
    private int mIconContainerDimens;

    // -- flags
    private boolean isDefaultScreenShot = false;

    /**
     * Set when the bundled default icon is used, so onDetachedFromWindow does not recycle it.
     */
    private boolean isDefaultIcon = false;

    /**
     * Read by every builder to choose tablet sizes, so it is set before initView runs.
     */
    private boolean isTablet;

    private String mLanguage;

    // -- statics
    private Typeface mGauthamLight;

    private Typeface mGauthamMedium;

    private Typeface mArial;

    /**
     * Caches the Yes button colour per ad id, so the icon's dominant colour is computed only once
     * per ad.
     */
    private MNGAdPreferences mMNGAdPreferences;

    // -- badge
    private BitmapDrawable mBadge;

    // -- listener
    private MNGAFAdListener mAdListener;

//	/** CONSTRUCTOR */

    public MNGShuchiView(final Context context, final MNGAdResponse adResponse, final Bitmap icon,
            final Bitmap screenShot, final MNGAFAdListener adListener) {
        super(context);
        this.mContext = context;
        this.mAdResponse = adResponse;
        this.mIcon = icon;
        this.mScreenShot = screenShot;

        // Decided before any view is built because every builder scales its sizes from this flag.
        if (MNGAFUtils.getInstance().isTabletDevice(mContext)) {
            this.isTablet = true;
        }

        // setting default content
        if (mScreenShot == null) {
            // A missing screenshot is replaced by the bundled default and flagged so it is never
            // recycled on detach.
            this.mScreenShot = MNGAFUtils.getInstance().loadStaticBitmap(mContext, "default_screenshot.jpeg")
                    .getBitmap();
            this.isDefaultScreenShot = true;
        }
        if (mIcon == null) {
            this.mIcon = MNGAFUtils.getInstance().loadStaticBitmap(mContext, "default_icon.jpeg").getBitmap();
            this.isDefaultIcon = true;
        }

        // With no response the hosting activity is finished and nothing is built; the context must
        // then be an MNGNativeAdActivity or the cast throws.
        if (mAdResponse == null) {
            ((MNGNativeAdActivity) mContext).finish();
            MNGDebugLog.e(TAG, "Response is null");
            return;
        }

        // loading assets
        this.mGauthamLight = MNGAFUtils.getInstance().loadStaticTypeface(mContext, MNGAFConstants.GAUTHAM_LIGHT);
        this.mGauthamMedium = MNGAFUtils.getInstance().loadStaticTypeface(mContext, MNGAFConstants.GAUTHAM_MEDIUM);
        this.mArial = MNGAFUtils.getInstance().loadStaticTypeface(mContext, MNGAFConstants.ARIAL_REGULAR);
        // Runs before initWords, which reads the language table from MNGAFUtils.mMNGLang.
        MNGAFUtils.getInstance().loadStaticLanguageMap(mContext);
        this.mMNGAdPreferences = new MNGAdPreferences(mContext);
        this.mAdListener = adListener;
        this.mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        this.mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // May be null; initView adds the badge only when this bitmap was found.
        this.mBadge = MNGAFUtils.getInstance().loadStaticBitmap(mContext, "adbadge.png");
        // Words are loaded before initView because the buttons take their texts from the strings
        // set here.
        initWords();
        initView();

        // Landscape changes are applied after the portrait build, since they edit the layout
        // params of views that already exist.
        int mOrientation = MNGAFUtils.getScreenOrientation(mContext);
        if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            performLandScapeOrientation();
        }
    }

    //	INIT

    private void performLandScapeOrientation() {

        // Read again so the sizes below use the current landscape width and height.
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        int mContentHeight = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_CONTENT_HEIGHT, mContext);
        int mTextLayoutWidth = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_LANDSCAPE_TEXTS_LAYOUT_WIDTH, mContext);
        int mIconLeftMargin = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_LANDSCAPE_ICON_MARGIN, mContext);

        if (isTablet) {
            // Compound assignment casts back to int, so a 100 px height becomes 150 px.
            mContentHeight *= TABLET_RATIO;
            mTextLayoutWidth *= TABLET_RATIO;
            mIconLeftMargin *= TABLET_RATIO;
        }

        // The text area is widened by the icon size because the icon moves to the left, next to
        // the texts.
        mTextLayoutWidth += mIconContainerDimens;
        // download layout
        RelativeLayout.LayoutParams mDownloadLayoutParams = (android.widget.RelativeLayout.LayoutParams) mDownloadLayout
                .getLayoutParams();
        mDownloadLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mDownloadLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        // The download column fills the space right of the text container, whose id was assigned
        // in createTextContainer.
        mDownloadLayoutParams.addRule(RIGHT_OF, mTextsContainer.getId());
        mDownloadLayout.setPadding(0, mDownloadLayout.getPaddingTop(),
                MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_BUTONS_CONTAINER_PADDING, mContext),
                mDownloadLayout.getPaddingBottom());
        mDownloadLayout.requestLayout();
        // text Layout
        mTextsContainer.getLayoutParams().width = mTextLayoutWidth;
        ((RelativeLayout.LayoutParams) mTextsContainer.getLayoutParams()).addRule(ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams) mTextsContainer.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM);
        ((RelativeLayout.LayoutParams) mTextsContainer.getLayoutParams()).setMargins(0, 0, 0, 0);
        mTitle.setPadding(mTitle.getPaddingLeft(), mTitle.getPaddingTop(), mTitle.getPaddingRight(),
                MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_SUCHI_TITLE_CONTAINER_PADDING, mContext));
        // screen shot
        mScreenShotImageView.getLayoutParams().height = mScreenHeight - mContentHeight;
        mScreenShotImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // content layout
        RelativeLayout.LayoutParams mContentParams = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
        mContentParams.height = mContentHeight;
        mContentParams.addRule(ALIGN_PARENT_BOTTOM);
        // An anchor of 0 removes the portrait BELOW rule, so ALIGN_PARENT_BOTTOM alone positions
        // the content.
        mContentParams.addRule(BELOW, 0);
        mContentLayout.setLayoutParams(mContentParams);

        RelativeLayout.LayoutParams finalIconParams = (RelativeLayout.LayoutParams) mIconContainerLayout.getLayoutParams();
        finalIconParams.addRule(ALIGN_PARENT_LEFT);
        // The top margin centres the icon on the seam between screenshot and content: 780 - 120 /
        // 2 = 720 for a 120 px icon.
        finalIconParams.setMargins(mIconLeftMargin, mScreenHeight - mContentHeight - mIconContainerDimens / 2, 0, 0);
        mIconContainerLayout.setLayoutParams(finalIconParams);

        // Only video ads have a media container; it is resized to match the screenshot height.
        if (mMediaContainer != null) {

            mMediaContainer.getLayoutParams().height = mScreenHeight - mContentHeight;
            mMediaContainer.requestLayout();
        }

    }

    /**
     * Picks the download, yes and no strings for the device language from the language map, and
     * falls back to the constant defaults when the map is absent or has no entry for that
     * language.
     */
    private void initWords() {
        mLanguage = Locale.getDefault().getLanguage();
        if (MNGAFUtils.mMNGLang != null && MNGAFUtils.mMNGLang.get(mLanguage) != null) {
            mDownloadString = MNGAFUtils.mMNGLang.get(mLanguage).getDownloadNow();
            mYesString = MNGAFUtils.mMNGLang.get(mLanguage).getYesString();
            mNoString = MNGAFUtils.mMNGLang.get(mLanguage).getNoString();
        } else {
            mDownloadString = MNGAFConstants.DOWNLOAD_DEFAULT;
            mYesString = MNGAFConstants.YES_DEFAULT;
            mNoString = MNGAFConstants.NO_DEFAULT;
        }
    }

    /**
     * Creation order matters: the header must exist before the icon reads its height, and the icon
     * and download layouts must exist before the text container anchors to their ids. Children
     * added later draw on top, so the media covers the screenshot and the icon overlaps both.
     */
    private void initView() {

        // header view ( image view )
        mScreenShotImageView = createHeaderView();
        // video view
        mMediaContainer = createVideoViewContainer();

        // content layout
        mContentLayout = new RelativeLayout(mContext);
        mContentLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams mContentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // For video ads the media container has the same height (width * RATIO) and is aligned to
        // the top, so the content also sits below the video.
        mContentParams.addRule(BELOW, mScreenShotImageView.getId());
        mContentLayout.setLayoutParams(mContentParams);

        // add header image view to root view
        addView(mScreenShotImageView);

        // add video view
        if (mMediaContainer != null) {
            // Added after the screenshot so it draws over it.
            addView(mMediaContainer);
        }
        // add mContentLayout to root view
        addView(mContentLayout);

        // add icon
        addView(createIconView());
        // download View
        mDownloadLayout = createDownloadLayout();
        // add download view
        mContentLayout.addView(mDownloadLayout);
        // add text container
        mTextsContainer = createTextContainer();
        mContentLayout.addView(mTextsContainer);
        // badge
        if (mBadge != null) {
            // Builds mBadgeViewContainer first, which is the view added here.
            createBageView();
            mContentLayout.addView(mBadgeViewContainer);
        }
    }

    /**
     * Returns null for non-video ads; every caller checks for null before using the result.
     */
    private RelativeLayout createVideoViewContainer() {
        if (mAdResponse.isVideoAd()) {
            mScreenWidth = getResources().getDisplayMetrics().widthPixels;
            mScreenHeight = getResources().getDisplayMetrics().heightPixels;
            // Same height formula as the header, so the video area covers the screenshot exactly.
            mScreenShotImageViewHeight = (int) (mScreenWidth * RATIO);
            RelativeLayout layout = new RelativeLayout(mContext);

            RelativeLayout.LayoutParams mediaContainerParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, mScreenShotImageViewHeight);
            mediaContainerParams.addRule(ALIGN_PARENT_TOP);
            layout.setLayoutParams(mediaContainerParams);

            // Only the first video URL is used, so the response must hold at least one; the
            // screenshot bitmap is handed to the media container as well.
            layout.addView(MNGAFUtils.createMediaContainer(mContext, mAdResponse.getVideoURLs()[0],
                    mAdResponse.getAutoplay(), mScreenShot));

            return layout;

        } else {
            return null;
        }

    }

    /**
     * Fills the space between the icon above and the download layout below, with the title and
     * description centred inside.
     */
    private RelativeLayout createTextContainer() {
        RelativeLayout mContainer = new RelativeLayout(mContext);
        LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mParams.addRule(RelativeLayout.ABOVE, mDownloadLayout.getId());
        mParams.addRule(RelativeLayout.BELOW, mIconContainerLayout.getId());
        mParams.addRule(CENTER_HORIZONTAL);

        if (mAdResponse.isVideoAd()) {
            // Video ads add the icon size plus 10 dp as a top margin.
            mParams.setMargins(0, mIconContainerDimens + MNGAFUtils.convertDptoPx(10, mContext), 0, 0);
        }

        mContainer.setLayoutParams(mParams);
        // add textLayout
        mContainer.addView(createTitleAndDescriptionView());
        // The id is set so that the landscape layout can anchor the download column RIGHT_OF this
        // container.
        mContainer.setId(counter++);

        return mContainer;
    }

    /**
     * Builds a fixed-size box at the content's top right with 10 dp margins, holding the badge
     * image aligned to its right edge.
     */
    private void createBageView() {
        mBadgeViewContainer = new RelativeLayout(mContext);
        int mBadgeWidth = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_BADGE_WIDTH, mContext);
        int mBadgeHeight = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_BADGE_HEIGHT, mContext);
        // if tablet
        if (isTablet) {
            // Tablets get 1.5 times the badge size, truncated to int.
            mBadgeHeight *= 1.5f;
            mBadgeWidth *= 1.5f;
        }
        RelativeLayout.LayoutParams mBadgeViewParams = new RelativeLayout.LayoutParams(mBadgeWidth, mBadgeHeight);
        RelativeLayout.LayoutParams mImageViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mImageViewParams.addRule(ALIGN_PARENT_RIGHT);
        mBadgeViewParams.addRule(ALIGN_PARENT_RIGHT);
        mBadgeViewParams.addRule(ALIGN_PARENT_TOP);
        int margin = MNGAFUtils.convertDptoPx(10, mContext);
        mBadgeViewParams.setMargins(margin, margin, margin, margin);
        mBadgeViewContainer.setLayoutParams(mBadgeViewParams);

        mBadgeImageView = new ImageView(mContext);
        mBadgeImageView.setImageBitmap(mBadge.getBitmap());
        mBadgeImageView.setLayoutParams(mImageViewParams);

        mBadgeViewContainer.addView(mBadgeImageView);
    }

    /**
     * Builds a vertical stack of a single-line title and an up-to-two-line description, both
     * ellipsized at the end; tablets use larger text sizes and padding.
     */
    private LinearLayout createTitleAndDescriptionView() {
        int mPadding = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_SUCHI_TITLE_CONTAINER_PADDING, mContext);
        int mTitleTextSize = MNGAFConstants.MNG_TITLE_TEXT_SIZE;
        int mDescriptionTextSize = MNGAFConstants.MNG_DESC_TEXT_SIZE;
        int mContainerPadding = MNGAFUtils.convertDptoPx(10, mContext);

        // if tablet
        if (isTablet) {
            mPadding = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_SUCHI_TITLE_CONTAINER_PADDING_TAB, mContext);
            mTitleTextSize = MNGAFConstants.MNG_TITLE_TEXT_SIZE_TAB;
            mDescriptionTextSize = MNGAFConstants.MNG_DESC_TEXT_SIZE_TAB;
            mContainerPadding *= TABLET_RATIO;
        }

        mTextsLayout = new LinearLayout(mContext);
        mTextsLayout.setOrientation(LinearLayout.VERTICAL);
        mTextsLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextsLayout.setLayoutParams(mParams);
        // title
        mTitle = new TextView(mContext);
        // A null title leaves the text view empty.
        if (mAdResponse.getTitle() != null) {
            mTitle.setText(mAdResponse.getTitle());
        }

        RelativeLayout.LayoutParams mTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mTitle.setLayoutParams(mTitleParams);
        mTitle.setPadding(0, 0, 0, mPadding);
        mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTypeface(mGauthamMedium);
        // discription
        TextView mDescription = new TextView(mContext);
        // A null description leaves the text view empty.
        if (mAdResponse.getDescription() != null) {
            mDescription.setText(mAdResponse.getDescription());
        }
        RelativeLayout.LayoutParams mDescriptionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mDescriptionParams.addRule(ALIGN_PARENT_BOTTOM);
        mDescription.setGravity(Gravity.CENTER_HORIZONTAL);
        mDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, mDescriptionTextSize);
        mDescription.setMaxLines(2);
        mDescription.setLayoutParams(mDescriptionParams);
        mDescription.setEllipsize(TextUtils.TruncateAt.END);
        mDescription.setTextColor(Color.BLACK);
        mDescription.setTypeface(mArial);

        // add title
        mTextsLayout.addView(mTitle);
        // add discription
        mTextsLayout.addView(mDescription);
        // Horizontal padding only, so the text does not touch the container's sides.
        mTextsLayout.setPadding(mContainerPadding, 0, mContainerPadding, 0);
        return mTextsLayout;
    }

    /**
     * Full-width image with height width * RATIO; a 720 px wide screen gives 405 px. It gets the
     * first id, 1.
     */
    private ImageView createHeaderView() {
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mScreenShotImageViewHeight = (int) (mScreenWidth * RATIO);
        //
        mScreenShotImageView = new ImageView(mContext);
        mScreenShotImageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                mScreenShotImageViewHeight));
        mScreenShotImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // A null or recycled bitmap is not set, leaving the view blank.
        if (mScreenShot != null && !mScreenShot.isRecycled()) {
            mScreenShotImageView.setImageBitmap(mScreenShot);
        }
        mScreenShotImageView.setId(counter++);
        //
        return mScreenShotImageView;
    }

    private View createIconView() {
        // ICON
        mIconContainerDimens = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_SUCHI_ICON_CONTAINER_DIMENS, mContext);
        if (isTablet) {
            mIconContainerDimens = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_SUCHI_ICON_CONTAINER_DIMENS_TAB,
                    mContext);
        }
        mIconContainerLayout = new RelativeLayout(mContext);
        // Takes id 2; the text container anchors BELOW this id.
        mIconContainerLayout.setId(counter++);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mIconContainerDimens, mIconContainerDimens);
        // below the media container for video ads, otherwise overlapping the screenshot's bottom edge
        if (mAdResponse.isVideoAd()) {
            // Video ads place the icon 10 dp under the media area.
            params.setMargins(0, mScreenShotImageViewHeight + MNGAFUtils.convertDptoPx(10, mContext), 0, 0);
        } else {
            // With a 607 px header and a 120 px icon the margin is 547, so the icon's centre sits
            // on the header's bottom edge.
            params.setMargins(0, mScreenShotImageViewHeight - mIconContainerDimens / 2, 0, 0);
        }
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_TOP);
        mIconContainerLayout.setLayoutParams(params);

        ImageView mIconImageView = new ImageView(mContext);
        mIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // A null or recycled icon is not set, leaving a transparent square.
        if (mIcon != null && !mIcon.isRecycled()) {
            mIconImageView.setImageBitmap(mIcon);
        }

        mIconImageView.setBackgroundColor(Color.TRANSPARENT);
        mIconImageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        mIconContainerLayout.addView(mIconImageView);

        return mIconContainerLayout;
    }

    /**
     * Builds a vertical stack at the bottom of the content: call-to-action text, the Yes button
     * that reports a click, and the No button that reports a close. The Yes colour comes from the
     * cache or from the icon.
     */
    private LinearLayout createDownloadLayout() {

        int mItemsMargin = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_DOWNLOAD_LAYOUT_ITEMS_MARGIN, mContext);
        int mDownloadContainerPadding = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_BUTONS_CONTAINER_PADDING, mContext);
        int mBtnTextSize = MNGAFConstants.MNG_BUTTON_TEXT_SIZE;
        // Buttons are 38 dp tall, or 1.5 times that on tablets.
        int mBtnHeight = MNGAFUtils.convertDptoPx(38, mContext);
        int mConrnerRadius = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_SHUCHI_CORNER_RADIUS, mContext);

        // if tablet
        if (isTablet) {
            mItemsMargin = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_DOWNLOAD_LAYOUT_ITEMS_MARGIN_TAB, mContext);
            mDownloadContainerPadding *= TABLET_RATIO;
            mBtnTextSize = MNGAFConstants.MNG_BUTTON_TEXT_SIZE_TAB;
            mBtnHeight *= TABLET_RATIO;
            mConrnerRadius *= TABLET_RATIO;
        }

        // container
        LinearLayout mDownloadContainer = new LinearLayout(mContext);
        mDownloadContainer.setOrientation(LinearLayout.VERTICAL);
        // Takes id 3, which the text container's ABOVE rule uses.
        mDownloadContainer.setId(counter++);
        mDownloadContainer.setPadding(mDownloadContainerPadding, 0, mDownloadContainerPadding,
                MNGAFUtils.convertDptoPx(23, mContext));
        RelativeLayout.LayoutParams mDownloadParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mDownloadParams.addRule(ALIGN_PARENT_BOTTOM);
        mDownloadContainer.setLayoutParams(mDownloadParams);

        // text
        mDownloadTxt = new TextView(mContext);
        mDownloadTxt.setGravity(Gravity.CENTER_HORIZONTAL);
        mDownloadTxt.setText(mAdResponse.getCTAText());
        mDownloadTxt.setTypeface(mGauthamLight);
        mDownloadTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnTextSize);
        mDownloadTxt.setSingleLine();
        mDownloadTxt.setTextColor(Color.BLACK);
        // Half the item margin separates the text from the Yes button.
        mDownloadTxt.setPadding(0, 0, 0, mItemsMargin / 2);

        // add download text to container
        mDownloadContainer.addView(mDownloadTxt);

        // Yes button
        mYesBtn = new Button(mContext);
        mYesBtn.setText(mYesString);
        // Removing the transformation stops the button's default all-caps styling, so the text
        // shows as given.
        mYesBtn.setTransformationMethod(null);
        mYesBtn.setTextColor(Color.WHITE);

        LinearLayout.LayoutParams mYesParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mBtnHeight);
        mYesParams.setMargins(0, mItemsMargin, 0, mItemsMargin);

        mYesBtn.setLayoutParams(mYesParams);
        mYesBtn.setTypeface(mGauthamMedium);
        mYesBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnTextSize);
        // btn click listener
        mYesBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                onAdClicked();

            }
        });
        // btn background,check if color is cached
        int mPreferencesColor = mMNGAdPreferences.getAdColor(mAdResponse.getAdId());
        // Color.WHITE means no colour is cached for this ad id, so a stored white reads as
        // uncached and is recomputed on each build.
        if (mPreferencesColor == Color.WHITE) {
            // Grey fallback when the icon cannot be read; it is not stored, so it is tried again
            // on the next build.
            int mColor = Color.parseColor("#aaaaaa");

            if (mIcon != null && !mIcon.isRecycled()) {
                // The dominant icon colour is cached under the ad id so later builds skip this
                // computation.
                mIconDominantHSV = MNGAFUtils.getInstance().getDominantBitmapColor(mIcon);
                mColor = Color.HSVToColor(mIconDominantHSV);
                mMNGAdPreferences.putAdColor(mColor, mAdResponse.getAdId());
            }
            mPreferencesColor = mColor;
        }

        final int mFinalColor = mPreferencesColor;
        // setBackground exists only from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mYesBtn.setBackground(MNGAFUtils.makeDownloadSelector(mFinalColor, mConrnerRadius));
        } else {
            mYesBtn.setBackgroundDrawable(MNGAFUtils.makeDownloadSelector(mFinalColor, mConrnerRadius));
        }

        mNoButton = new Button(mContext);

        LinearLayout.LayoutParams mNoBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mBtnHeight);
        mNoBtnParams.setMargins(0, 0, 0, MNGAFUtils.convertDptoPx(10, mContext));
        mNoButton.setLayoutParams(mNoBtnParams);
        mNoButton.setText(mNoString);
        mNoButton.setTextColor(Color.BLACK);
        mNoButton.setTypeface(mGauthamMedium);
        // The No text is a fixed 15 sp on phones and tablets alike.
        mNoButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mNoButton.setTransformationMethod(null);
        // btn click listener
        mNoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onAdClosed();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mNoButton.setBackground(MNGAFUtils.makeNoSelector(mConrnerRadius));
        } else {
            mNoButton.setBackgroundDrawable(MNGAFUtils.makeNoSelector(mConrnerRadius));
        }

        mDownloadContainer.addView(mYesBtn);
        mDownloadContainer.addView(mNoButton);

        return mDownloadContainer;

    }

//	/** LIFECYCLE */

    @Override
    protected void onDetachedFromWindow() {
        // Recycles only the bitmaps the caller passed in; bundled defaults are kept, and bitmaps
        // already recycled are skipped.
        super.onDetachedFromWindow();

        MNGDebugLog.d(TAG, "on detached from window");

        if (mIcon != null && !mIcon.isRecycled() && !isDefaultIcon) {
            mIcon.recycle();
            MNGDebugLog.d(TAG, "icon recycled");

        }
        if (mScreenShot != null && !mScreenShot.isRecycled() && !isDefaultScreenShot) {
            mScreenShot.recycle();
            MNGDebugLog.d(TAG, "screenshot recycled");
        }
    }

//	/** PUBLIC */

    public void onAdClicked() {
        // With no listener the click is ignored.
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    public void onAdClosed() {
        // With no listener the close is ignored.
        if (mAdListener != null) {
            mAdListener.onAdClosed();
        }
    }
}

package com.soltebex.sdk.appsfire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.MNGBaseAdContainer;

/**
 * The Sashimi formats: a banner row (icon, title, description, download button) or a square
 * (screenshot above such a row), with the "Ad" badge. It reports when it is ready to be shown,
 * when it has been seen (the impression) and each click.
 */
public abstract class MNGAFBaseSashimiView extends MNGBaseAdContainer {

    public enum AFAdSDKSashimiAdType {
        Minimal, Extended
    }

    public interface EventListener {
        void onSashimiDisplayed(MNGAFBaseSashimiView view);

        void onSashimiSeen(MNGAFBaseSashimiView view);

        void onSashimiClicked(MNGAFBaseSashimiView view);
    }

    /**
     * Hands the impression to the ad's listener and reports the view as seen.
     */
    private static class SeenListener implements ImpressionListener {
        private final ImpressionListener mImpressionListener;
        /**
         * Set by the constructor only after super returns; an impression before that is passed on
         * but not reported as seen.
         */
        private MNGAFBaseSashimiView mView;

        SeenListener(ImpressionListener impressionListener) {
            mImpressionListener = impressionListener;
        }

        @Override
        public void onImpression() {
            if (mImpressionListener != null) {
                mImpressionListener.onImpression();
            }
            final MNGAFBaseSashimiView view = mView;
            if (view != null) {
                // Posted so onSashimiSeen runs on the view's UI thread, whatever thread reports
                // the impression.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read when the task runs, so a view finished in the meantime reports
                        // nothing.
                        if (view.mEventListener != null) {
                            view.mEventListener.onSashimiSeen(view);
                        }
                    }
                });
            }
        }
    }

    private final Context mContext;
    private final MNGAdResponse mAdResponse;
    private MNGAFViewType mViewType = MNGAFViewType.BANNER;
    private EventListener mEventListener;
    private Bitmap mIcon;
    private Bitmap mScreenshot;

    public MNGAFBaseSashimiView(Context context, ImpressionListener impressionListener, MNGAdResponse adResponse) {
        // The seen listener must exist before the super call, as the base container takes it; the
        // view is linked to it afterwards.
        this(context, new SeenListener(impressionListener), adResponse);
    }

    private MNGAFBaseSashimiView(Context context, SeenListener seenListener, MNGAdResponse adResponse) {
        super(context, adResponse, seenListener);
        seenListener.mView = this;
        mContext = context;
        mAdResponse = adResponse;
        setBackgroundColor(Color.WHITE);
        // Clicks anywhere on the container are reported as a Sashimi click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onSashimiClicked(MNGAFBaseSashimiView.this);
                }
            }
        });
    }

    public void setViewType(MNGAFViewType viewType) {
        mViewType = viewType;
        // Rebuilds at once, using the assets given so far or the defaults.
        build();
    }

    /**
     * The ad's icon and screenshot (either may be null: the bundled defaults are shown).
     */
    public void provideAssets(Bitmap icon, Bitmap screenshot) {
        mIcon = icon;
        mScreenshot = screenshot;
        // Rebuilds the whole view from scratch on each call.
        build();
    }

    /**
     * The listener hears at once that the view is ready to be shown.
     */
    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
        // Posted, so the listener hears on the UI thread after the current message; if finish runs
        // first, nothing is reported.
        post(new Runnable() {
            @Override
            public void run() {
                if (mEventListener != null) {
                    mEventListener.onSashimiDisplayed(MNGAFBaseSashimiView.this);
                }
            }
        });
    }

    public void finish() {
        // Cleared before destroy so display, seen or click events still pending report nothing.
        mEventListener = null;
        destroy();
    }

    private Bitmap orDefault(Bitmap bitmap, String defaultName) {
        if (bitmap != null) {
            return bitmap;
        }
        BitmapDrawable drawable = MNGAFUtils.getInstance().loadStaticBitmap(mContext, defaultName);
        // Null if the bundled default can't be loaded; the image view is then left empty.
        return drawable == null ? null : drawable.getBitmap();
    }

    private void build() {
        // Drops the children of an earlier build, since every setter calls build again.
        removeAllViews();
        boolean square = mViewType == MNGAFViewType.SQUARE;
        // The banner row is a fixed 50 dp; the square uses its content height.
        int rowHeight = MNGAFUtils.convertDptoPx(square ? MNGAFConstants.MNG_SQUARE_CONTENT_HEIGHT : 50, mContext);

        LinearLayout row = new LinearLayout(mContext);
        // The id lets the screenshot be placed above the row.
        row.setId(View.generateViewId());
        row.setGravity(Gravity.CENTER_VERTICAL);
        int margin = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_HIMONO_TEXTS_LEFT_MARGIN, mContext);
        row.setPadding(margin, 0, margin, 0);

        ImageView icon = new ImageView(mContext);
        icon.setImageBitmap(orDefault(mIcon, "default_icon.jpeg"));
        int iconSize = MNGAFUtils.convertDptoPx(square ? MNGAFConstants.MNG_SQUARE_ICON_DIMENS : MNGAFConstants.MNG_HIMONO_ICON_DIMENS, mContext);
        row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(margin, 0, margin, 0);
        texts.addView(text(mAdResponse == null ? null : mAdResponse.getTitle(), MNGAFConstants.MNG_HIMONO_TITLE_TEXTS_SIZE, Color.BLACK));
        texts.addView(text(mAdResponse == null ? null : mAdResponse.getDescription(), MNGAFConstants.MNG_HIMONO_DESCRIPTION_TEXTS_SIZE, Color.DKGRAY));
        // Width 0 with weight 1: the texts take the space left between icon and button.
        row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        Button download = new Button(mContext);
        // Without an ad response the default label is shown.
        download.setText(mAdResponse == null ? MNGAFConstants.DOWNLOAD_DEFAULT : mAdResponse.getCTAText());
        download.setTextSize(MNGAFConstants.MNG_HIMONO_DOWNLOAD_BTN_TEXT_SIZE);
        download.setTextColor(Color.WHITE);
        download.setAllCaps(false);
        download.setPadding(0, 0, 0, 0);
        download.setBackground(MNGAFUtils.makeDownloadSelector(Color.rgb(0, 122, 255), MNGAFConstants.MNG_HIMONO_BADGE_MARGIN));
        // Not clickable, so taps on it fall through to the container and count as a Sashimi click.
        download.setClickable(false);
        row.addView(download, new LinearLayout.LayoutParams(
                MNGAFUtils.convertDptoPx(square ? MNGAFConstants.MNG_SQUARE_DOWNLOAD_BTN_WIDTH : MNGAFConstants.MNG_HIMONO_DOWNLOAD_BTN_WIDTH, mContext),
                MNGAFUtils.convertDptoPx(square ? MNGAFConstants.MNG_SQUARE_DOWNLOAD_BTN_HEIGHT : MNGAFConstants.MNG_HIMONO_DOWNLOAD_BTN__HEIGHT, mContext)));

        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
        // The row sits at the bottom; in the square format the screenshot fills everything above
        // it.
        rowParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(row, rowParams);

        if (square) {
            ImageView screenshot = new ImageView(mContext);
            screenshot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            screenshot.setImageBitmap(orDefault(mScreenshot, "default_screenshot.jpeg"));
            LayoutParams screenshotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            screenshotParams.addRule(ABOVE, row.getId());
            addView(screenshot, screenshotParams);
        }

        // Added after the row and screenshot, so it is drawn over them in the top right corner.
        ImageView badge = new ImageView(mContext);
        badge.setImageDrawable(MNGAFUtils.getInstance().loadStaticBitmap(mContext, MNGAFConstants.BADGE));
        int badgeSize = MNGAFUtils.convertDptoPx(square ? MNGAFConstants.MNG_SQUARE_BADGE_DIMENS : MNGAFConstants.MNG_HIMONO_BADGE_DIMENS, mContext);
        LayoutParams badgeParams = new LayoutParams(badgeSize, badgeSize);
        badgeParams.addRule(ALIGN_PARENT_TOP);
        badgeParams.addRule(ALIGN_PARENT_RIGHT);
        addView(badge, badgeParams);

        // Runs after all other children are added, on every rebuild.
        addAdChoiceView();
    }

    private TextView text(String value, int sizeSp, int color) {
        TextView text = new TextView(mContext);
        text.setText(value);
        text.setTextSize(sizeSp);
        text.setTextColor(color);
        // One line each, ellipsized at the end, so long titles keep the row height.
        text.setMaxLines(1);
        text.setEllipsize(TextUtils.TruncateAt.END);
        return text;
    }
}

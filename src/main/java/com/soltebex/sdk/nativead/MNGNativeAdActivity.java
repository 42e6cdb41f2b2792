package com.soltebex.sdk.nativead;

import android.os.Bundle;
import android.view.View;

import com.soltebex.sdk.MNGBaseInterstitialActivity;
import com.soltebex.sdk.appsfire.MNGAFAdListener;
import com.soltebex.sdk.appsfire.MNGAFUtils;
import com.soltebex.sdk.appsfire.MNGShuchiView;

/**
 * Shows a Sushi ad full screen (extras: the response, the listener id, and the icon and screenshot
 * files). The view has its own close button, so the container's stays hidden.
 */
public class MNGNativeAdActivity extends MNGBaseInterstitialActivity implements MNGAFAdListener {

    public static final String ICON_EXTRA = "icon";
    public static final String SCREENSHOT_EXTRA = "screenshot";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container may be absent here, so it is checked before its button is hidden.
        if (mCloseableContainer != null) {
            hideInterstitialCloseButton();
        }
    }

    @Override
    public View getAdView() {
        // Both pictures are decoded from the file paths in the extras, with the screen's pixel
        // size as the target.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        return new MNGShuchiView(this, mAdResponse,
                MNGAFUtils.decodeSampledBitmap(this, getIntent().getStringExtra(ICON_EXTRA), width, height),
                MNGAFUtils.decodeSampledBitmap(this, getIntent().getStringExtra(SCREENSHOT_EXTRA), width, height),
                this);
    }

    @Override
    public void onAdClicked() {
        // The click is reported before the activity closes.
        notfiyAdClicked();
        finish();
    }

    @Override
    public void onAdClosed() {
        finish();
    }
}

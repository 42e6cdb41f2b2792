package com.soltebex.listener;

import android.view.View;

import com.soltebex.util.MNGFrame;

/**
 * Receives a banner's outcome: the loaded view, a failure, or a new frame.
 */
public interface MNGBannerListener {

    /**
     * @param preferredHeight the height the banner wants, in dp
     */
    void bannerDidLoad(View bannerView, int preferredHeight);

    void bannerDidFail(Exception adsException);

    void bannerResize(MNGFrame frame);
}

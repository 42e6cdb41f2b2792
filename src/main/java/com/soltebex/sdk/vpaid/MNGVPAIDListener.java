/*
 * Declares the callbacks for VPAID ad lifecycle, video progress, click-through, pause/resume and
 * error events; MNGVpaidWebView raises them and MNGVpaidView implements them.
 */
package com.soltebex.sdk.vpaid;

public interface MNGVPAIDListener {
    public void onAdLoaded();
    public void onAdStopped();
    public void onAdStarted();
    public void onAdSkipped();
    public void onAdImpression();
    public void onAdClickThru(String url);
    public void onAdVideoStart();
    public void onAdVideoFirstQuartile();
    public void onAdVideoThirdQuartile();
    public void onAdVideoMidPoint();
    public void onAdVideoComplete();
    public void onAdUserClose();
    public void onAdError();
    public void onAdPaused();
    public void onAdResumed();

}

package com.soltebex.listener;

/**
 * Interstitial lifecycle: loaded, failed, or dismissed from the screen.
 */
public interface MNGInterstitialListener {

    void interstitialDidLoad();

    void interstitialDidFail(Exception adsException);

    void interstitialDisappear();
}

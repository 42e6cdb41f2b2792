package com.soltebex.exceptions;

/**
 * Reported when an interstitial is requested while another one is still on screen.
 */
public class MAdvertiseAlreadyShownInterstitialException extends MAdvertiseException {

    public MAdvertiseAlreadyShownInterstitialException() {
        super("Another interstitial is being shown");
    }
}

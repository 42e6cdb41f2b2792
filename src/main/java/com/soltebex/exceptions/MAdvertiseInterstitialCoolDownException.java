package com.soltebex.exceptions;

/**
 * Reported when an interstitial is asked for while the cool-down is still running.
 */
public class MAdvertiseInterstitialCoolDownException extends MAdvertiseException {

    public MAdvertiseInterstitialCoolDownException() {
        super("Interstitial requested during the cool-down");
    }
}

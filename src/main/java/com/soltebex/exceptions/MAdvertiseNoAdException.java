package com.soltebex.exceptions;

/**
 * Reported when the mediation layer has no ad to deliver.
 */
public class MAdvertiseNoAdException extends MAdvertiseException {

    public MAdvertiseNoAdException() {
        super("No ad available");
    }
}

package com.soltebex.exceptions;

/**
 * Base of the reasons the mediation layer gives for not delivering an ad.
 */
public class MAdvertiseException extends Exception {

    /**
     * Subclasses pass a fixed message, so the type also tells the reason.
     */
    public MAdvertiseException(String message) {
        super(message);
    }
}

/*
 * Maps four close-button corners to hyphenated strings, and getValueOf turns such a string back
 * into a constant.
 */
package com.soltebex.sdk.util;

public enum MNGAdClosePosition {

    TOPRIGHT("top-right"),
    TOPLEFT("top-left"),
    BOTTOMRIGHT("bottom-right"),
    BOTTOMLEFT("bottom-left");

    private String mPosition;

    private MNGAdClosePosition(String position) {
        this.mPosition = position;
    }

    public static MNGAdClosePosition getValueOf(String closePosition) {
        // Checks three positions in turn, and any other input, such as null or "center", falls
        // back to TOPRIGHT.
        return (BOTTOMRIGHT.getPosition().equals(closePosition)) ?
                BOTTOMRIGHT : (TOPLEFT.getPosition().equals(closePosition)) ?
                TOPLEFT : (BOTTOMLEFT.getPosition().equals(closePosition)) ?
                BOTTOMLEFT : TOPRIGHT;
    }

    public String getPosition() {
        return mPosition;
    }
}

/*
 * Two gender constants, each holding a one-letter code that getGender returns.
 */
package com.soltebex.sdk.util;

public enum MNGGender {
    MALE("m"),
    FEMALE("f");

    private String mGender;


    MNGGender(String gender) {
        mGender = gender;
    }

    public String getGender() {
        return mGender;
    }
}

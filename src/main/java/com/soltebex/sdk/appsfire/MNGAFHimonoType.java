/*
 * Two layout variants, each carrying the one-letter code returned by getHimonoType.
 */
package com.soltebex.sdk.appsfire;

public enum MNGAFHimonoType {

    EXTENDED("e"), MINIMALE("m");

    private String mType;

    private MNGAFHimonoType(String type) {
        this.mType = type;
    }

    public String getHimonoType() {
        return this.mType;
    }

}

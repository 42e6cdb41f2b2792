/*
 * Banner and square view types, each exposing a one-letter code through getViewType.
 */
package com.soltebex.sdk.appsfire;

public enum MNGAFViewType {

    BANNER("b"), SQUARE("f");
    private String mType;

    MNGAFViewType(String type) {
        this.mType = type;
    }

    public String getViewType() {
        return this.mType;
    }

}

/*
 * Names the two click modes, each holding a lowercase string that getType returns unchanged.
 */
package com.soltebex.sdk.util;

public enum MNGAdClickType {
    EXTERNAL("external"),
    INAPP("inapp");
    
    private String mType;

    private MNGAdClickType(String type) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }
}

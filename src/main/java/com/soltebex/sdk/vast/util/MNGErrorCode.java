package com.soltebex.sdk.vast.util;

/**
 * Each constant carries its numeric VAST error code as a string, which getErrorCode returns
 * unchanged.
 */
public enum MNGErrorCode {

    /**
     * Vast Parsing Error
     */
    VAST_PARSING_ERROR("100"),
    /**
     * Wrapper timeout error
     */
    VAST_WRAPPER_TIMEOUT_ERROR("301"),
    /**
     * No ads in the VAST response
     */
    VAST_NO_ADS_RESPONSE_ERROR("303"),
    /**
     * Linear ad error
     */
    VAST_LINEAR_AD_ERROR("400"),
    /**
     * Undefined error
     */
    VAST_UNDEFINED_ERROR("900"),;

    private final String mErrorCode;

    MNGErrorCode(final String errorCode){
        mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }
}

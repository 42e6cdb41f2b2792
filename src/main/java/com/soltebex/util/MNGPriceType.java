package com.soltebex.util;

/**
 * Unknown is kept apart from Free and Payable.
 */
public enum MNGPriceType {
    MNGPriceTypeUnknown, MNGPriceTypeFree, MNGPriceTypePayable
}

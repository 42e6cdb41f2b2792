package com.soltebex.util;

/**
 * Which image asset of an ad: the cover or the icon.
 */
public enum MAdvertiseAssetsType {
    MAdvertiseAssetsCover, MAdvertiseAssetsIcon
}

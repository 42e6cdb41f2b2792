package com.soltebex.util;

/**
 * Kind of ad shown: content or app install.
 */
public enum MNGDisplayType {
    MNGDisplayTypeContent, MNGDisplayTypeAppInstall
}

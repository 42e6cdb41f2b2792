/*
 * MRAID expand command that reads the url, custom-close and lock-orientation parameters and hands
 * them to the controller's expand. Whether a user click is needed depends on the placement.
 */
package com.soltebex.sdk.mraid;

import com.soltebex.sdk.util.MNGPlacementType;

import java.util.Map;

class MNGMraidCommandExpand extends MNGMraidCommand {

    MNGMraidCommandExpand(Map<String, String> params, MNGMraidWebView mraidWebView) {
        super(params, mraidWebView);
    }

    @Override
    void execute() {
        String url = getStringFromParamsForKey("url");
        boolean shouldUseCustomClose = getBooleanFromParamsForKey("shouldUseCustomClose");
        // The flag is read from the key "lockOrientation", not "shouldLockOrientation".
        boolean shouldLockOrientation = getBooleanFromParamsForKey("lockOrientation");
        mMraidWebView.getController().expand(url, shouldUseCustomClose, shouldLockOrientation);
    }

    @Override
    protected boolean isCommandDependentOnUserClick(MNGPlacementType placementType) {
        // Inline ads need a click to expand while interstitials do not, and any other placement
        // type falls back to the base class rule.
        switch (placementType) {
            case INLINE:
                return true;

            case INTERSTITIAL:
                return false;

            default:
                return super.isCommandDependentOnUserClick(placementType);
        }
    }

}

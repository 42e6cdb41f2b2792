/*
 * MRAID orientation command that reads whether orientation may change and which orientation to
 * force, then calls setorientationProperties on the controller.
 */
package com.soltebex.sdk.mraid;

import com.soltebex.sdk.util.MNGPlacementType;

import java.util.Map;

class MNGMraidCommandSetOrientationProperties extends MNGMraidCommand {

    MNGMraidCommandSetOrientationProperties(Map<String, String> params,
            MNGMraidWebView mraidWebView) {
        super(params, mraidWebView);
    }

    @Override
    void execute() {
        boolean allowOrientationChange = getBooleanFromParamsForKey("allowOrientationChange");
        MNGMraidOrientation orientation = getOrientationFromParamsForKey("forceOrientation");
        mMraidWebView.getController().setorientationProperties(allowOrientationChange, orientation);
    }

    /**
     * Any value other than exactly "portrait" or "landscape", including null, becomes
     * MNGMraidOrientation.NONE.
     */
    private MNGMraidOrientation getOrientationFromParamsForKey(final String key) {
        return MNGMraidOrientation.getValueOf(getStringFromParamsForKey(key));
    }

    @Override
    protected boolean isCommandDependentOnUserClick(MNGPlacementType placementType) {
        return true;
    }

}

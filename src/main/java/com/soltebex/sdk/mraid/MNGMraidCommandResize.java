/*
 * MRAID resize command that gathers width, height, x and y offsets, a close-button position and an
 * off-screen flag from the parameters. It passes them together to the controller's resize and
 * keeps the base class's user-click rule.
 */
package com.soltebex.sdk.mraid;

import com.soltebex.sdk.util.MNGAdClosePosition;

import java.util.Map;

class MNGMraidCommandResize extends MNGMraidCommand {

    MNGMraidCommandResize(Map<String, String> params, MNGMraidWebView mraidWebView) {
        super(params, mraidWebView);
    }

    @Override
    void execute() {
        int width = getIntFromParamsForKey("width");
        int height = getIntFromParamsForKey("height");
        int offsetX = getIntFromParamsForKey("offsetX");
        int offsetY = getIntFromParamsForKey("offsetY");

        MNGAdClosePosition customClosePosition = getClosePositionFromKey("customClosePosition");
        boolean allowOffscreen = getBooleanFromParamsForKey("allowOffscreen");

        mMraidWebView.getController()
                .resize(width, height, offsetX, offsetY, customClosePosition, allowOffscreen);
    }

    /**
     * Converts the raw string stored under key to a MNGAdClosePosition through its getValueOf.
     */
    private MNGAdClosePosition getClosePositionFromKey(final String key) {
        String stringClosePosition = getStringFromParamsForKey(key);
        return MNGAdClosePosition.getValueOf(stringClosePosition);
    }
}

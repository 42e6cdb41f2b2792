/*
 * MRAID play-video command that reads the "uri" parameter and asks the controller to show the
 * video. When the value is null or empty, it fires an error event and writes a debug log instead.
 */
package com.soltebex.sdk.mraid;

import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGPlacementType;

import java.util.Map;

class MNGMraidCommandPlayVideo extends MNGMraidCommand {

    public MNGMraidCommandPlayVideo(Map<String, String> params, MNGMraidWebView mraidWebView) {
        super(params, mraidWebView);
    }

    @Override
    void execute() {
        // The key is "uri", unlike the "url" key used by open and expand.
        String url = getStringFromParamsForKey("uri");
        // Null is tested first so equals is never called on a null reference.
        if ((url == null) || url.equals("")) {
            mMraidWebView.getMraidBridge().fireErrorEvent(
                    MNGMraidCommandFactory.MraidJavascriptCommand.PLAY_VIDEO.getCommand(),
                    "Video can't be played with null or empty URL"
            );
            MNGDebugLog.d(TAG, "Invalid URI for Mraid play video.");
        } else {
            mMraidWebView.getController().showVideo(url);
        }
    }

    @Override
    protected boolean isCommandDependentOnUserClick(MNGPlacementType placementType) {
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

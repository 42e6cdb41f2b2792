/*
 * MRAID open command. A non-null url goes to the controller's openUrl, and a null one is reported
 * back through the bridge as an open error.
 */
package com.soltebex.sdk.mraid;

import com.soltebex.sdk.util.MNGPlacementType;

import java.util.Map;

class MNGMraidCommandOpen extends MNGMraidCommand {

    MNGMraidCommandOpen(Map<String, String> params, MNGMraidWebView mraidWebView) {
        super(params, mraidWebView);
    }

    @Override
    void execute() {
        String url = getStringFromParamsForKey("url");
        // Only null is rejected here, so an empty url still reaches openUrl.
        if (url == null) {
            mMraidWebView.getMraidBridge().fireErrorEvent(
                    MNGMraidCommandFactory.MraidJavascriptCommand.OPEN.getCommand(),
                    "Url can not be null."
            );
        } else {
            mMraidWebView.getController().openUrl(url);
        }
    }

    @Override
    protected boolean isCommandDependentOnUserClick(MNGPlacementType placementType) {
        return true;
    }

}

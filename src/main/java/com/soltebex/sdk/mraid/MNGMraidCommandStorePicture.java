package com.soltebex.sdk.mraid;

import com.soltebex.sdk.util.MNGPlacementType;

import java.util.Map;

class MNGMraidCommandStorePicture extends MNGMraidCommand {

    MNGMraidCommandStorePicture(Map<String, String> params, MNGMraidWebView mraidWebView) {
        super(params, mraidWebView);
    }

    @Override
    void execute() {
        String uri = getStringFromParamsForKey("uri");
        // A missing or empty uri goes back to the creative as an error event, and no alert is
        // shown.
        if (uri == null || uri.isEmpty()) {
            mMraidWebView.getMraidBridge().fireErrorEvent(
                    MNGMraidCommandFactory.MraidJavascriptCommand.STORE_PICTURE.getCommand(),
                    "Picture can't be stored with null or empty URL");
        } else {
            // The user is asked first, through the controller's alert, before any download.
            mMraidWebView.getController().showUserDownloadImageAlert(uri);
        }
    }

    @Override
    protected boolean isCommandDependentOnUserClick(MNGPlacementType placementType) {
        // Always needs a prior tap, whatever the placement type.
        return true;
    }
}

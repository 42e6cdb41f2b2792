/*
 * MRAID close command whose execute forwards to the web view controller's close and keeps the base
 * class's user-click rule.
 */
package com.soltebex.sdk.mraid;

import java.util.Map;

class MNGMraidCommandClose extends MNGMraidCommand {

    MNGMraidCommandClose(Map<String, String> params, MNGMraidWebView mraidWebView) {
        super(params, mraidWebView);
    }

    @Override
    void execute() {
        mMraidWebView.getController().close();
    }
}

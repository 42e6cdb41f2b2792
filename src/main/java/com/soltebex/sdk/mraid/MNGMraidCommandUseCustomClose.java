/*
 * MRAID usecustomclose command that forwards the shouldUseCustomClose flag to the controller and
 * keeps the base class's user-click rule.
 */
package com.soltebex.sdk.mraid;

import java.util.Map;

class MNGMraidCommandUseCustomClose extends MNGMraidCommand {

	MNGMraidCommandUseCustomClose(Map<String, String> params, MNGMraidWebView mraidWebView) {
		super(params, mraidWebView);
	}

	@Override
	void execute() {
	  boolean shouldUseCustomClose = getBooleanFromParamsForKey("shouldUseCustomClose");
		mMraidWebView.getController().useCustomClose(shouldUseCustomClose);
	}
}

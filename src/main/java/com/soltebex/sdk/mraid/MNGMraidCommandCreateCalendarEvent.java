/*
 * MRAID calendar-event command that passes its whole parameter map unchanged to the controller's
 * createCalendarEvent.
 */
package com.soltebex.sdk.mraid;

import com.soltebex.sdk.util.MNGPlacementType;

import java.util.Map;

class MNGMraidCommandCreateCalendarEvent extends MNGMraidCommand {

    MNGMraidCommandCreateCalendarEvent(Map<String, String> params, MNGMraidWebView mraidWebView) {
        super(params, mraidWebView);
    }

    @Override
    void execute() {
        mMraidWebView.getController().createCalendarEvent(mParams);
    }

    @Override
    protected boolean isCommandDependentOnUserClick(MNGPlacementType placementType) {
        return true;
    }
}

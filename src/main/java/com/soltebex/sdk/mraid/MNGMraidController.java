/*
 * Operations that MRAID command objects invoke on a web view's controller once they have parsed
 * their parameters, such as close, expand, resize, opening a url, playing video and setting
 * orientation.
 */
package com.soltebex.sdk.mraid;

import com.soltebex.sdk.util.MNGAdClosePosition;

import java.util.Map;

public interface MNGMraidController {

    void useCustomClose(boolean isCustomClose);

    void close();

    void expand(String url, boolean shouldUseCustomClose, boolean shouldLockOrientation);

    void openUrl(final String url);

    void showUserDownloadImageAlert(final String url);

    void resize(int width, int height, int offsetX, int offsetY,
            MNGAdClosePosition customClosePosition,
            boolean allowOffscreen);

    void showVideo(final String url);

    /**
     * Receives the command's raw parameter map rather than parsed fields.
     */
    void createCalendarEvent(final Map<String, String> params);

    void setorientationProperties(boolean allowOrientationChange, MNGMraidOrientation orientation);
}

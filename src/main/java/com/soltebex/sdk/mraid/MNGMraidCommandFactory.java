/*
 * Maps an MRAID command name sent from JavaScript to the MNGMraidCommand subclass that carries it
 * out. create delegates to a shared factory instance, the name is matched against the enum's
 * strings, and a switch builds the matching command with the given params and web view. Names with
 * no match produce null, so callers must check the result before executing it.
 */
package com.soltebex.sdk.mraid;

import java.util.Map;

public class MNGMraidCommandFactory {

    /**
     * Because create goes through this field, assigning a subclass here changes which commands
     * every create call builds.
     */
    protected static MNGMraidCommandFactory instance = new MNGMraidCommandFactory();

    public static MNGMraidCommand create(String command, Map<String, String> params,
            MNGMraidWebView mraidWebView) {
        return instance.internalCreate(command, params, mraidWebView);
    }

    enum MraidJavascriptCommand {

        SET_ORIENTATION_PROPERTIES("setOrientationProperties"),
        CLOSE("close"),
        EXPAND("expand"),
        /**
         * Matched in all lower case, so the JavaScript side has to send exactly "usecustomclose".
         */
        USECUSTOMCLOSE("usecustomclose"),
        OPEN("open"),
        RESIZE("resize"),
        PLAY_VIDEO("playVideo"),
        STORE_PICTURE("storePicture"),
        CREATE_CALENDAR_EVENT("createCalendarEvent"),
        UNSPECIFIED("");

        private String mCommand;

        MraidJavascriptCommand(String scheme) {
            this.mCommand = scheme;
        }

        /**
         * Linear, case-sensitive scan over all constants. A null or unknown scheme matches nothing
         * and yields UNSPECIFIED. For example, "expand" gives EXPAND but "Expand" gives
         * UNSPECIFIED.
         */
        private static MraidJavascriptCommand fromString(String scheme) {
            for (MraidJavascriptCommand currentCommand : MraidJavascriptCommand.values()) {
                if (currentCommand.mCommand.equals(scheme)) {
                    return currentCommand;
                }
            }

            return MraidJavascriptCommand.UNSPECIFIED;
        }

        String getCommand() {
            return mCommand;
        }
    }

    protected MNGMraidCommand internalCreate(String command, Map<String, String> params,
            MNGMraidWebView mraidWebView) {
        MNGMraidCommand result = null;

        MraidJavascriptCommand mraidJavascriptCommand = MraidJavascriptCommand.fromString(command);

        switch (mraidJavascriptCommand) {
            case CLOSE:
                result = new MNGMraidCommandClose(params, mraidWebView);
                break;

            case EXPAND:
                result = new MNGMraidCommandExpand(params, mraidWebView);
                break;

            case USECUSTOMCLOSE:
                result = new MNGMraidCommandUseCustomClose(params, mraidWebView);
                break;

            case OPEN:
                result = new MNGMraidCommandOpen(params, mraidWebView);
                break;

            case RESIZE:
                result = new MNGMraidCommandResize(params, mraidWebView);
                break;

            case PLAY_VIDEO:
                result = new MNGMraidCommandPlayVideo(params, mraidWebView);
                break;

            case STORE_PICTURE:
                result = new MNGMraidCommandStorePicture(params, mraidWebView);
                break;

            case CREATE_CALENDAR_EVENT:
                result = new MNGMraidCommandCreateCalendarEvent(params, mraidWebView);
                break;

            case SET_ORIENTATION_PROPERTIES:
                result = new MNGMraidCommandSetOrientationProperties(params, mraidWebView);
                break;

            // UNSPECIFIED lands here and leaves result null.
            default:
                break;
        }
        return result;
    }
}

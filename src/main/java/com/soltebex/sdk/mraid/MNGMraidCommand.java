package com.soltebex.sdk.mraid;

import com.soltebex.sdk.util.MNGPlacementType;

import java.util.Map;

/**
 * One command a creative sent through the MRAID bridge, with its parameters.
 */
public abstract class MNGMraidCommand {

    protected static final String TAG = MNGMraidCommand.class.getSimpleName();

    protected Map<String, String> mParams;
    protected MNGMraidWebView mMraidWebView;

    MNGMraidCommand(Map<String, String> params, MNGMraidWebView mraidWebView) {
        mParams = params;
        mMraidWebView = mraidWebView;
    }

    /**
     * Runs the command. Exceptions thrown here reach MNGMraidWebView.handleCommand.
     */
    abstract void execute();

    /**
     * True for commands a creative may only send after the user tapped it.
     */
    protected boolean isCommandDependentOnUserClick(MNGPlacementType placementType) {
        // By default a command runs without a prior tap. MNGMraidCommandStorePicture overrides
        // this.
        return false;
    }

    protected String getStringFromParamsForKey(String key) {
        return mParams.get(key);
    }

    protected boolean getBooleanFromParamsForKey(String key) {
        // Only the exact lowercase "true" counts. "True", "1" or a missing key give false.
        return "true".equals(mParams.get(key));
    }

    /**
     * 0 when absent or not a number; fractions are cut ("320.0" gives 320).
     */
    protected int getIntFromParamsForKey(String key) {
        try {
            // "NaN" gives 0; values past int range are clamped to Integer.MAX_VALUE or MIN_VALUE
            // by the cast.
            return (int) Double.parseDouble(mParams.get(key));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}

package de.fenranex.obtavik.shoutsprojekt.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public final class IMMUtils {
    private IMMUtils() {}

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void show(final Activity activity, final View view) {
        // Focused first, because the input method shows the keyboard for the focused view.
        view.requestFocus();
        // SHOW_IMPLICIT marks the request as not made by the user.
        getManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes the keyboard of the activity's window.
     */
    public static void hide(final Activity activity) {
        final View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window's token.
        final View view = focus != null ? focus : activity.getWindow().getDecorView();
        getManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager getManager(final Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

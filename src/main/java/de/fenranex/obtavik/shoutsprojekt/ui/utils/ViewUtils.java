package de.fenranex.obtavik.shoutsprojekt.ui.utils;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import de.fenranex.obtavik.shoutsprojekt.R;

/**
 * Messages and touch feedback shared by the Shouts screens.
 */
public final class ViewUtils {

    /**
     * How serious a message is; each level has its own background colour.
     */
    public enum Level {
        Normal(R.color.shouts_toast_normal),
        Warning(R.color.shouts_toast_warning),
        Error(R.color.shouts_toast_error);

        /**
         * A colour resource id, resolved only when a toast is built.
         */
        @ColorRes final int color;

        Level(@ColorRes final int color) {
            this.color = color;
        }
    }

    private ViewUtils() {}

    /**
     * Shows the message as a toast coloured by level. The anchor only lends its context, so the
     * message stays up even when the anchor's activity is finishing.
     */
    public static void toast(final View anchor, final Level level, @StringRes final int message) {
        final Context context = anchor.getContext().getApplicationContext();
        final TextView view = new TextView(context);
        // 12 dp on every side, e.g. 36 px at density 3.
        final int padding = DisplayUtils.px(context, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(ContextCompat.getColor(context, level.color));
        view.setTextColor(ContextCompat.getColor(context, R.color.shouts_toast_text));
        view.setText(message);

        // setView then replaces makeText's own layout with the coloured text view; the duration
        // stays LENGTH_LONG.
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Plays pressAnim while the view is touched and releaseAnim when the touch ends. The touch is
     * not consumed, so the view's click and long-click listeners still fire.
     */
    public static void tapAnimation(final View view, @AnimRes final int pressAnim, @AnimRes final int releaseAnim) {
        // Replaces any touch listener already on the view. A second call keeps only its own
        // animations.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // startAnimation here cuts off a release animation still running.
                        v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), pressAnim));
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL plays the release too, so a touch taken over by a scrolling parent
                    // does not leave the view pressed.
                    case MotionEvent.ACTION_CANCEL:
                        v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), releaseAnim));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
}

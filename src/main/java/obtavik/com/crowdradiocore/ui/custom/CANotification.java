/*
 * Slides a banner down from one height above its place, shows a colored message in its first child
 * for DISPLAY_TIME, then slides it back and makes it invisible. A chain on one Handler drives the
 * cycle: showMessage slides in and posts fadeOutRunnable, fadeOut slides out and posts
 * disappearNotificationRunnable, and disappearNotification clears isVisible. While isVisible is
 * true, a new message only replaces text and colors and does not restart the timer.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import obtavik.com.crowdradiocore.R;
import obtavik.com.helper.helper.Check;

public class CANotification extends LinearLayout {

    private Handler handler;
    private boolean isVisible;
    private static final long ANIMATION_DURATION = 300; // 0.3 secs
    private static final long DISPLAY_TIME = 3000; // 3 secs

    public CANotification(Context _context) {
        super(_context);
    }

    public CANotification(Context _context, AttributeSet _attributes) {
        super(_context, _attributes);
    }

    public CANotification(Context _context, AttributeSet _attributes, int _styles) {
        super(_context, _attributes, _styles);
    }

    private Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOut();
        }
    };

    private Runnable disappearNotificationRunnable = new Runnable() {
        @Override
        public void run() {
            disappearNotification();
        }
    };

    /**
     * show message with warning color scheme
     * @param _message message to show
     */
    public void showMessageWarning(@Nullable String _message) {
        showMessage(getResources().getColor(R.color.red_warning), Color.WHITE, _message);
    }

    /**
     * The three public variants differ only in the background and text colors they pass to
     * showMessage.
     */
    public void showMessageInfo(@Nullable String _message) {
        showMessage(getResources().getColor(R.color.yellow_info), getResources().getColor(R.color.light_black), _message);
    }

    public void showMessageSuccess(@Nullable String _message) {
        showMessage(getResources().getColor(R.color.green_success), Color.WHITE, _message);
    }

    /**
     * show message with colors and style
     * @param _backgroundColor color for background
     * @param _textColor color for text color
     * @param _message message to show
     */
    private void showMessage(int _backgroundColor, int _textColor, @Nullable String _message) {

        // Null or empty messages are ignored completely, with no color change either.
        if(!Check.isEmpty(_message)) {
            this.setBackgroundColor(_backgroundColor);
            // Requires the first child to be a CATextView; any other child type throws
            // ClassCastException.
            CATextView message = (CATextView) this.getChildAt(0);
            message.setTextColor(_textColor);
            message.setText(_message);

            // only if notification is not visible
            if(!isVisible) {
                // Removes callbacks left from an earlier cycle before a fresh Handler is made.
                resetHandler();
                isVisible = true;
                handler = new Handler();
                fadeIn();
                handler.postDelayed(fadeOutRunnable, DISPLAY_TIME);
            }
        }
    }

    /**
     * slide in notification from top of the screen
     */
    private void fadeIn() {
        // With a height of 120 the banner starts at -120 and moves by +120 to 0. A height of 0,
        // before layout, gives no visible slide.
        this.setTranslationY(-this.getHeight());
        this.setVisibility(View.VISIBLE);
        this.animate().translationYBy(this.getHeight()).setDuration(ANIMATION_DURATION);
    }

    /**
     * slide out notification
     */
    private void fadeOut() {
        this.animate().translationYBy(-this.getHeight()).setDuration(ANIMATION_DURATION);
        // The delay equals the slide duration, so the view turns invisible just as the slide-out
        // ends.
        handler.postDelayed(disappearNotificationRunnable, ANIMATION_DURATION);
    }

    /**
     * resets handler
     */
    private void resetHandler() {
        if(handler != null) {
            handler.removeCallbacks(fadeOutRunnable);
            handler.removeCallbacks(disappearNotificationRunnable);
            handler = null;
        }
    }

    /**
     * hides notification
     */
    private void disappearNotification() {
        this.clearAnimation();
        // INVISIBLE keeps its layout space, and resetting isVisible lets the next message start a
        // new cycle.
        this.setVisibility(View.INVISIBLE);
        isVisible = false;
        handler.removeCallbacks(fadeOutRunnable);
    }
}

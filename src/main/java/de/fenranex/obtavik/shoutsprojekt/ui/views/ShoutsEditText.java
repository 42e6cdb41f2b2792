package de.fenranex.obtavik.shoutsprojekt.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Text field that reports the back key pressed while it has the keyboard, which would otherwise
 * only close the keyboard.
 */
public class ShoutsEditText extends AppCompatEditText {

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private OnBackPressedListener mListener;

    public ShoutsEditText(final Context context) {
        super(context);
    }

    public ShoutsEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ShoutsEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null removes the listener.
     */
    public void setListener(final OnBackPressedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // Only the key's release calls the listener and is consumed, so one press reports once.
        // With no listener, back closes the keyboard as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mListener != null) {
            mListener.onBackPressed();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}

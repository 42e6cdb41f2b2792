/*
 * Reads font and color keys from XML and resolves them through CustomElementHelper, where 0 means
 * "not set". It applies a typeface, a background color and a text color. If a pressed background
 * or text color exists, a touch listener shows the pressed colors during down and move events and
 * restores the base colors on any other action.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import obtavik.com.crowdradiocore.Helper.AttributeHelper;
import obtavik.com.crowdradiocore.Helper.CustomElementHelper;

public class CATextView extends TextView {

    int customBackgroundColor;
    int customBackgroundColorPressed;
    int customTextColor;
    int customTextColorPressed;


    public CATextView(Context _context) {
        super(_context);
        setup(_context, null);
    }

    public CATextView(Context _context, AttributeSet _attributes) {
        super(_context, _attributes);
        setup(_context, _attributes);
    }

    public CATextView(Context _context, AttributeSet _attributes, int _style) {
        super(_context, _attributes);
        setup(_context, _attributes);
    }

    private void setup(Context _context, AttributeSet _attributes) {

        TypedArray fontStyle = AttributeHelper.getFontStyle(_context, _attributes);
        TypedArray viewStyle = AttributeHelper.getViewStyles(_context, _attributes);

        Typeface typeface = CustomElementHelper.getTypeFace(_context, fontStyle.getString(0), fontStyle.getString(1));

        if(typeface != null) {
            this.setTypeface(typeface, Typeface.NORMAL);
        }

        customBackgroundColor = CustomElementHelper.getCustomColor(viewStyle.getString(5));
        customBackgroundColor = (customBackgroundColor != 0) ? customBackgroundColor : 0;
        this.setBackgroundColor(customBackgroundColor);
        customBackgroundColorPressed = CustomElementHelper.getCustomColor(viewStyle.getString(6));
        customTextColor = CustomElementHelper.getCustomColor(viewStyle.getString(7));
        // An unset text color falls back to the fixed 0xFF808080 rather than the theme color.
        customTextColor = (customTextColor != 0) ? customTextColor : 0xFF808080;
        this.setTextColor(customTextColor);
        customTextColorPressed = CustomElementHelper.getCustomColor(viewStyle.getString(8));

        // The touch listener is added only when a pressed color exists, so plain views keep their
        // default touch handling.
        if(customBackgroundColorPressed != 0 || customTextColorPressed != 0) {
            setButtonFeedback();
        }
    }

    private void setButtonFeedback() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View _view, MotionEvent _event) {

                // MOVE keeps the pressed colors even after the finger leaves the bounds; UP,
                // CANCEL and other actions restore the base colors.
                if(_event.getAction() == MotionEvent.ACTION_DOWN
                   || _event.getAction() == MotionEvent.ACTION_MOVE) {

                    if(customBackgroundColorPressed != 0) {
                        setBackgroundColor(customBackgroundColorPressed);
                    }
                    if(customTextColorPressed != 0) {
                        setTextColor(customTextColorPressed);
                    }
                }
                else {
                    // Both base colors are restored even if only one pressed color was set; the
                    // other simply stays at its base value.
                    setBackgroundColor(customBackgroundColor);
                    setTextColor(customTextColor);
                }
                // Returning false leaves the event unconsumed, so click handling still runs.
                return false;
            }
        });
    }
}

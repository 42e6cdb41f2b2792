/*
 * An overlay container whose message text and visibility callers set. It inflates nothing, so its
 * children come from the layout that declares it.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import obtavik.com.helper.helper.Check;

public class CALoaderOverlay extends FrameLayout {

    public CALoaderOverlay(Context context) {
        super(context);
    }

    public CALoaderOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CALoaderOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMessage(String _message) {
        // An empty message keeps the current text. The TextView is found by position: the second
        // child of the first child, which must be a LinearLayout.
        if (!Check.isEmpty(_message)) {
            /*Todo: retrieve text view position of layout instead "fixed position" ID 1*/
            TextView textView = (TextView) ((LinearLayout)getChildAt(0)).getChildAt(1);
            textView.setText(_message);
        }
    }

    /**
     * Hiding uses GONE, so the hidden overlay takes no layout space.
     */
    public void visible(boolean state) {
        if (state) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

}

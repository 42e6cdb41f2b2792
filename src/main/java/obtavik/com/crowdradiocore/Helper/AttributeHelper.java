/*
 * Reads attribute sets from a layout's XML for the app's custom views; each method uses its own
 * styleable group and passes zero for both the default style attribute and the default style
 * resource.
 */
package obtavik.com.crowdradiocore.Helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import obtavik.com.crowdradiocore.R;

public class AttributeHelper {
    /**
     * The caller gets a new TypedArray and should recycle it once its values are read.
     */
    public static TypedArray getFontStyle(Context _context, AttributeSet _attributes) {
        return _context.obtainStyledAttributes(_attributes, R.styleable.Font, 0, 0);
    }

    public static TypedArray getViewStyles(Context _context, AttributeSet _attributes) {
        return _context.obtainStyledAttributes(_attributes, R.styleable.View, 0, 0);
    }

    public static TypedArray getCaEdittextStyles(Context _context, AttributeSet _attributes) {
        return _context.obtainStyledAttributes(_attributes, R.styleable.CAEditText, 0, 0);
    }

    public static TypedArray getCaSwitchStyles(Context _context, AttributeSet _attributes) {
        return _context.obtainStyledAttributes(_attributes, R.styleable.CASwitch, 0, 0);
    }

    /**
     * Only static methods are offered, so the constructor is hidden.
     */
    private AttributeHelper() {

    }
}

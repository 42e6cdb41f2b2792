/*
 * A plain separator view whose background colour comes from a style key, resolved through
 * BrandingManager at construction. Without that key, the view keeps whatever background the layout
 * set.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import obtavik.com.crowdradiocore.Helper.AttributeHelper;
import obtavik.com.crowdradiocore.controller.colorMapper.BrandingManager;

public class CALineSeparator extends View {
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Variables

    // endregion Variables
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Constructors

    public CALineSeparator(Context _context) {
        super(_context);
        setup(_context, null);
    }

    public CALineSeparator(Context _context, AttributeSet _attributes) {
        super(_context, _attributes);
        setup(_context, _attributes);
    }

    public CALineSeparator(Context _context, AttributeSet _attributes, int _styles) {
        super(_context, _attributes, _styles);
        setup(_context, _attributes);
    }

    //endregion Constructors
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Imperative

    private void setup(Context _context, AttributeSet _attributes) {
        // Index 5 of the shared view styles holds a colour key, not a colour value;
        // BrandingManager turns it into a colour. The colour is applied only here, so a separator
        // that already exists does not change later.
        TypedArray viewStyle = AttributeHelper.getViewStyles(_context, _attributes);
        String backgroundStyle = viewStyle.getString(5);
        if(backgroundStyle!=null){
            this.setBackgroundColor(BrandingManager.getInstance().getColor(backgroundStyle));
        }
    }

    // endregion Imperative
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Functional

    // endregion Functional
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Innerclasses

    // endregion Innerclasses
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
}

package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import obtavik.com.crowdradiocore.Helper.AttributeHelper;
import obtavik.com.crowdradiocore.Helper.CustomElementHelper;

/**
 * Image view whose drawable is tinted once, at construction, from the colour key at view style
 * index 9.
 */
public class CAImageView extends AppCompatImageView {
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Variables

    // endregion Variables
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Constructors

    public CAImageView(Context _context) {
        super(_context);
        setup(null);
    }

    public CAImageView(Context _context, AttributeSet _attributes) {
        super(_context, _attributes);
        setup(_attributes);
    }

    public CAImageView(Context _context, AttributeSet _attributes, int _style) {
        super(_context, _attributes);
        setup(_attributes);
    }

    //endregion Constructors
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Imperative

    private void setup(AttributeSet _attributes) {
        TypedArray viewStyles = AttributeHelper.getViewStyles(getContext(), _attributes);

        int tintColor = CustomElementHelper.getCustomColor(viewStyles.getString(9));

        // Tints the src drawable from the layout, if one is set, since getDrawable() is read here. SRC_IN keeps the
        // drawable's shape and replaces its colours. Drawables set later are not tinted.
        if (getDrawable() != null) {
            getDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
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

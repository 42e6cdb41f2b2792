package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import obtavik.com.crowdradiocore.Helper.AttributeHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.BrandingManager;
import obtavik.com.crowdradiocore.ui.view.font.CAFonts;
import obtavik.com.helper.helper.Check;

/**
 * Basic button class used to stylize a button with font and colors.
 */
public class CAButton extends Button {

    /**
     * If set to true, the color of this button changes if the user presses it.
     */
    private boolean colorChangeOnPressedActive;

    /**
     * Easy used constructor.
     *
     * @param _context Context information
     */
    public CAButton(Context _context) {
        super(_context);
        setup(_context, null);
    }


    /**
     * Constructor with Attributes for button stylize.
     *
     * @param _context    Context information
     * @param _attributes XML passed attributes
     */
    public CAButton(Context _context, AttributeSet _attributes) {
        super(_context, _attributes);
        setup(_context, _attributes);
    }

    /**
     * The setup method will build the button depending in given theme values.
     * In case of missing a theme, stylize Button with default color/font.
     *
     * @param _context    Context information
     * @param _attributes XML passed attributes
     */
    private void setup(Context _context, AttributeSet _attributes) {
        // if no attributes are given, everything work as normal.
        if (_attributes != null) {
            // styles callback
            TypedArray textStyles = AttributeHelper.getFontStyle(_context, _attributes);
            // The indexes below are positions in the arrays AttributeHelper returns. Reordering
            // those attributes changes what is read here.
            TypedArray viewStyles = AttributeHelper.getViewStyles(_context,_attributes);

            // get font type.
            String fontFamily = textStyles.getString(0);
            String fontStyle = textStyles.getString(1);

            String customBackground = viewStyles.getString(5);
            String customBackgroundPressed = viewStyles.getString(6);
            // Pressed feedback is on unless the attribute turns it off.
            colorChangeOnPressedActive = viewStyles.getBoolean(10, true);

            // default types ...
            if (Check.isEmpty(fontFamily))
                fontFamily = "source_sans";
            if (Check.isEmpty(fontStyle))
                fontStyle = "regular";

            if (Check.isEmpty(customBackground))
                customBackground = getResources().getString(R.color.dark_grey);
            if (Check.isEmpty(customBackgroundPressed))
                customBackgroundPressed = getResources().getString(R.color.customBackgroundPressed);

            int customBackgroundColor;
            int customBackgroundPressedColor;
            // if the passed value doesn't start with # token then search for the matching color in BrandingManager ...
            if(!customBackground.startsWith("#"))
                customBackgroundColor = BrandingManager.getInstance().getColor(customBackground);
            else
                customBackgroundColor =  Color.parseColor(customBackground);

            // if the passed value doesn't start with # token then search for the matching color in BrandingManager ...
            if(!customBackgroundPressed.startsWith("#"))
                customBackgroundPressedColor = BrandingManager.getInstance().getColor(customBackgroundPressed);
            else
                customBackgroundPressedColor = Color.parseColor(customBackgroundPressed);

            // default font or custom font from path name ..
            Typeface font;
            // The font name is family_style, "source_sans_regular" by default.
            font = CAFonts.getInstance().getFont(_context, String.format("%s_%s", fontFamily, fontStyle));
            // set font type
            if (font != null)
                setTypeface(font, 0);

            // The pressed color comes first and the default color second.
            setupButtonFeedback(customBackgroundPressedColor, customBackgroundColor);
        }
    }


    /**
     * setupButtonFeedback change the button color to _color on Touch.
     *
     * @param _color color value which should be set on button.
     */
    private void setupButtonFeedback(final int _color, final int _defaultColor)
    {
        // When feedback is off, neither the background nor the listener is set, so the button
        // keeps its XML background.
        if(colorChangeOnPressedActive) {
            // before setting the onTouch the default color has to be set
            setBackgroundColor(_defaultColor);

            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // DOWN and MOVE show the pressed color. Every other action, including UP and
                    // CANCEL, restores the default.
                    if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                        setBackgroundColor(_color);
                    else
                        setBackgroundColor(_defaultColor);

                    // Returning false leaves the event to Button, so click handling still runs.
                    return false;
                }
            });
        }
    }
}

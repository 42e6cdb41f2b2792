/*
 * Builds a vertical column of buttons from strings and tracks selection by storing a Boolean in
 * each button's tag. In single-selection mode a tap clears every button and then activates the
 * tapped one; in multiple mode a tap toggles only that button. getSelectedOptions reads the tags
 * back as texts. The color setters must be called before setOptions, because new buttons take the
 * inactive colors at creation and later color changes show only on the next tap.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.ui.view.font.CAFonts;

import java.util.ArrayList;
import java.util.List;

public class CASelectionView extends LinearLayout {

    private Context context;
    private List<CAButton> options;
    /**
     * False by default, which means single selection.
     */
    private boolean multipleSelection = false;
    private int textActiveColor;
    private int textInActiveColor;
    private int buttonBackgroundActiveColor;
    private int buttonBackgroundInActiveColor;

    public CASelectionView(Context context) {
        super(context);
        setup(context);
    }

    public CASelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public CASelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * Takes effect on the next click and leaves the current tags untouched.
     */
    public void multipleSelection(boolean _state) {
        multipleSelection = _state;
    }

    public void setTextActiveColor(int _color) {
        textActiveColor = _color;
    }

    public void setTextInActiveColor(int _color) {
        textInActiveColor = _color;
    }

    public void setButtonBackgroundActiveColor(int _color) {
        buttonBackgroundActiveColor = _color;
    }

    public void setButtonBackgroundInActiveColor(int _color) {
        buttonBackgroundInActiveColor = _color;
    }


    /**
     * Each call starts a new tracking list and appends buttons after any children already in the
     * layout.
     */
    public void setOptions(List<String> _options) {
        options = new ArrayList<>();
        for(String option : _options) {
            CAButton button = getButton();
            button.setText(option);
            options.add(button);
            addView(button);
        }
    }

    /**
     * setOptions must have run first, or options is null. Results follow button order.
     */
    public List<String> getSelectedOptions() {
        List<String> selectedOptions = new ArrayList<>();
        for(CAButton button : options) {
            // A null tag means the button was never tapped, and it counts as unselected.
            if(button.getTag() != null &&(boolean) button.getTag()) {
                selectedOptions.add(button.getText().toString());
            }
        }
        return selectedOptions;
    }

    private void setup(Context _context) {
        setupVariables(_context);
        setupView();
    }

    private void setupVariables(Context _context) {
        context = _context;
    }

    private void setupView() {
        setOrientation(VERTICAL);
    }

    private CAButton getButton() {
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 8 dp bottom margin spaces the buttons apart.
        params.setMargins(0,0,0, viewHelper.convertDensityPixelToPixel(8, context));
        CAButton button = new CAButton(context);
        button.setTypeface(CAFonts.getInstance().getFontSourceSansProSemiBold(context));
        button.setLayoutParams(params);
        // Uses the current field values; any color never set is 0, which is fully transparent.
        button.setBackgroundColor(buttonBackgroundInActiveColor);
        button.setTextColor(textInActiveColor);
        button.setAllCaps(false);
        button.setPadding(viewHelper.convertDensityPixelToPixel(10, context),viewHelper.convertDensityPixelToPixel(10, context),viewHelper.convertDensityPixelToPixel(10, context),viewHelper.convertDensityPixelToPixel(10, context));
        button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View _view) {
                CAButton caButton = (CAButton)_view;
                if(multipleSelection) {
                    // Toggles only this button; other selections stay as they are.
                    if(caButton.getTag() != null && (boolean)caButton.getTag()) {
                        caButton.setBackgroundColor(buttonBackgroundInActiveColor);
                        caButton.setTextColor(textInActiveColor);
                        caButton.setTag(false);
                    }
                    else {
                        caButton.setBackgroundColor(buttonBackgroundActiveColor);
                        caButton.setTextColor(textActiveColor);
                        caButton.setTag(true);
                    }
                }
                else {
                    // If A is selected and C is tapped, all buttons go inactive and then C becomes
                    // active. Tapping the selected button keeps it selected.
                    for(CAButton button : options) {
                        button.setBackgroundColor(buttonBackgroundInActiveColor);
                        button.setTextColor(textInActiveColor);
                        button.setTag(false);
                    }
                    caButton.setBackgroundColor(buttonBackgroundActiveColor);
                    caButton.setTextColor(textActiveColor);
                    caButton.setTag(true);
                }
            }
        });
        return button;
    }
}

/*
 * Styles a Switch from XML: font family and style, text color, and separate thumb and track tints
 * for the checked and unchecked states, with the tint colors resolved through BrandingManager. An
 * internal OnCheckedChangeListener is installed for good; it first forwards to the caller's
 * listener from addOnCheckedChangedListener, then applies tints on API 23 and above. Setup reads
 * the attributes, resolves the font with defaults, then installs the listener and makes it fire
 * once.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

import obtavik.com.crowdradiocore.Helper.AttributeHelper;
import obtavik.com.crowdradiocore.Helper.CustomElementHelper;
import obtavik.com.crowdradiocore.controller.colorMapper.BrandingManager;
import obtavik.com.crowdradiocore.ui.view.font.CAFonts;
import obtavik.com.helper.helper.Check;

/**
 * Custom Switch with styling capability
 */
public class CASwitch extends Switch {

    private String fontFamily;
    private String fontStyle;
    private int fontKeyColor;
    private int activeTrackColor;
    private int inactiveTrackColor;
    private int activeThumbColor;
    private int inactiveThumbColor;
    /**
     * Holds only one caller listener; registering another replaces it.
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    public CASwitch(Context _context) {
        super(_context);
        setup(_context, null);
    }

    public CASwitch(Context _context, AttributeSet _attributes) {
        super(_context, _attributes);
        setup(_context, _attributes);
    }

    /**
     * Callers should use this rather than setOnCheckedChangeListener, which would replace the
     * internal listener and end tinting.
     */
    public void addOnCheckedChangedListener(OnCheckedChangeListener _listener) {
        onCheckedChangeListener = _listener;
    }


    private void setup(Context _context, AttributeSet _attributes) {
        setupAttributes(_context, _attributes);
        setupFontFamily(_context);
        setupOnCheckedChangeListener();
    }

    private void setupAttributes(Context _context, AttributeSet _attributes) {
        if (_attributes != null) {
            TypedArray fontStyle = AttributeHelper.getFontStyle(_context, _attributes);
            TypedArray switchStyle = AttributeHelper.getCaSwitchStyles(_context, _attributes);
            fontFamily = fontStyle.getString(0);
            this.fontStyle = fontStyle.getString(1);
            // Each tint goes through validateAttribute, where -1 marks a color that is not set so
            // the listener skips it.
            activeThumbColor = validateAttribute(_context, switchStyle.getString(0));
            inactiveThumbColor = validateAttribute(_context, switchStyle.getString(1));
            activeTrackColor = validateAttribute(_context, switchStyle.getString(2));
            inactiveTrackColor = validateAttribute(_context, switchStyle.getString(3));
            fontKeyColor = CustomElementHelper.getCustomColor(fontStyle.getString(7));

            // A zero from getCustomColor leaves the theme text color in place.
            if(fontKeyColor != 0) {
                setTextColor(fontKeyColor);
            }
        }
    }

    private void setupFontFamily(Context _context) {
        // The defaults build the key "source_sans_regular"; a family "roboto" with no style would
        // build "roboto_regular".
        fontFamily = Check.isEmpty(fontFamily) ? "source_sans" : fontFamily;
        fontStyle = Check.isEmpty(fontStyle) ? "regular" : fontStyle;

        Typeface typeface = CAFonts.getInstance().getFont(_context, String.format("%s_%s", fontFamily, fontStyle));
        // A null typeface leaves the current font.
        if(typeface != null) {
            this.setTypeface(typeface, Typeface.NORMAL);
        }
    }

    /**
     * setup OnCheckedChangeListerner which is set to a custom one
     * to manage coloring easily
     */
    private void setupOnCheckedChangeListener() {
        this.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton _buttonView, boolean _isChecked) {
                if(onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(_buttonView, _isChecked);
                }
                // The tint-list setters exist only from API 23; on older versions the listener
                // just forwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (_isChecked) {
                        // An unresolved color (-1) leaves the current tint for that part.
                        if(activeTrackColor != -1) {
                            CASwitch.this.setTrackTintList(ColorStateList.valueOf(activeTrackColor));
                        }
                        if(activeThumbColor != -1){
                            CASwitch.this.setThumbTintList(ColorStateList.valueOf(activeThumbColor));
                        }
                    } else {
                        if(inactiveTrackColor != -1) {
                            CASwitch.this.setTrackTintList(ColorStateList.valueOf(inactiveTrackColor));
                        }
                        if(inactiveThumbColor != -1) {
                            CASwitch.this.setThumbTintList(ColorStateList.valueOf(inactiveThumbColor));
                        }
                    }
                }
            }
        });
        // toggle twice so the listener applies the initial colors
        this.setChecked(!this.isChecked());
        // The second toggle restores the original checked state. No caller listener exists yet
        // during construction, so these toggles reach only the tinting code.
        this.setChecked(!this.isChecked());
    }

    /**
     * Returns -1 for null and for values starting with "#"; any other string is looked up as a
     * BrandingManager key.
     */
    private int validateAttribute(Context _context, String _attribute) {
        int color = -1;
        if(_attribute != null) {
            if (!_attribute.startsWith("#")) {
                color = BrandingManager.getInstance().getColor(_attribute);
            }
        }
        return color;
    }
}

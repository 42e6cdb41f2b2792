/*
 * Resolves typefaces and colors from configuration strings, falling back to defaults when values
 * are empty.
 */
package obtavik.com.crowdradiocore.Helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import obtavik.com.crowdradiocore.controller.colorMapper.BrandingManager;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.view.font.CAFonts;
import obtavik.com.helper.helper.Check;

public class CustomElementHelper {

    public static Typeface getTypeFace(Context _context, String _fontFamily, String _fontStyle) {
        // Family and style fall back independently; e.g. a null family with style "bold" loads
        // "source_sans_bold" from CAFonts.
        _fontFamily = Check.isEmpty(_fontFamily) ? "source_sans" : _fontFamily;
        _fontStyle = Check.isEmpty(_fontStyle) ? "regular" : _fontStyle;
        return CAFonts.getInstance().getFont(_context, String.format("%s_%s", _fontFamily, _fontStyle));
    }

    public static int getCustomColor(String _value) {
        int result = 0;
        if (!Check.isEmpty(_value)) {
            // A "#" anywhere in the value takes precedence over the prefixes; parseColor throws
            // IllegalArgumentException for a malformed value such as "#12".
            if (_value.contains("#")) {
                result = Color.parseColor(_value);
            } else if (_value.startsWith("colorbranding_")) {
                // The prefix is removed and the rest is used as the lookup key, e.g.
                // "colorbranding_primary" asks BrandingManager for "primary".
                result = BrandingManager.getInstance().getColor(_value.replace("colorbranding_", ""));
            } else if (_value.startsWith("colormapping_")) {
                result = ColorMapper.get(_value.replace("colormapping_", ""));
            }
        }
        // Empty or unrecognized values return 0, which is a fully transparent color.
        return result;
    }

    private CustomElementHelper() {}
}

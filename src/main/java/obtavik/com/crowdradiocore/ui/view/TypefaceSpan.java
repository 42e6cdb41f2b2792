package obtavik.com.crowdradiocore.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

/**
 * Span that draws its text in a font from the assets, e.g. a title in the action bar.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    /**
     * Fonts loaded once per asset path, shared by all spans.
     */
    private static LruCache<String, Typeface> typefaceCache = new LruCache<>(8);

    private Typeface typeface;

    /**
     * @param _context  context whose assets hold the font
     * @param _fontName asset path of the font, e.g. the value of R.string.font_source_sans_regular
     */
    public TypefaceSpan(Context _context, String _fontName) {
        // Keyed by asset path; the cache holds 8 fonts, and a dropped one is loaded again from the
        // assets on its next use.
        typeface = typefaceCache.get(_fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(_context.getApplicationContext().getAssets(), _fontName);
            typefaceCache.put(_fontName, typeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint _textPaint) {
        // Measuring and drawing both set the font, so the measured width matches the drawn text.
        _textPaint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint _textPaint) {
        _textPaint.setTypeface(typeface);
    }
}

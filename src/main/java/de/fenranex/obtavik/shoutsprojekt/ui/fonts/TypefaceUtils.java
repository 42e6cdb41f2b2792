package de.fenranex.obtavik.shoutsprojekt.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a typeface from the app's assets/fonts folder on a text view. Each font file is read once
 * and kept.
 */
public final class TypefaceUtils {
    private static final String FONT_FOLDER = "fonts/";
    /**
     * Keyed by file name. Entries are never removed, so every font used stays in memory.
     */
    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    private TypefaceUtils() {}

    public static void apply(final TextView view, final String fontFileName) {
        view.setTypeface(get(view.getContext(), fontFileName));
    }

    /**
     * Synchronized because all callers share one plain HashMap.
     */
    private static synchronized Typeface get(final Context context, final String fontFileName) {
        Typeface typeface = sTypefaces.get(fontFileName);
        if (typeface == null) {
            // createFromAsset throws for a missing file; nothing is cached then.
            typeface = Typeface.createFromAsset(context.getAssets(), FONT_FOLDER + fontFileName);
            sTypefaces.put(fontFileName, typeface);
        }
        return typeface;
    }
}

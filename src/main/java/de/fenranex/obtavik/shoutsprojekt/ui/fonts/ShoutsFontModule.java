package de.fenranex.obtavik.shoutsprojekt.ui.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/**
 * The icon font Shouts registers with Iconify. Iconify loads the typeface only when a view shows
 * one of its icons; the module's own screens name none.
 */
public final class ShoutsFontModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        // Path relative to the assets folder.
        return "fonts/fontawesome-webfont.ttf";
    }

    @Override
    public Icon[] characters() {
        // With an empty array, Iconify can resolve no icon key through this module.
        return new Icon[0];
    }
}

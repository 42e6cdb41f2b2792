package obtavik.com.crowdradiocore.ui.view.font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

import obtavik.com.crowdradiocore.R;
import obtavik.com.helper.helper.Check;

/**
 * Provides all neccessary fonts which can be used in application
 *
 */
public class CAFonts {

    /**
     * SINGLETON SUPPORT
     */
    private static CAFonts instance;

    /**
     * @return CAFonts instance
     */
    public static CAFonts getInstance() {
        // The instance is created on first use, and this check holds no lock.
        if (instance == null) {
            instance = new CAFonts();
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance() is the only way to get an instance.
     */
    private CAFonts() {
    }

    /**
     * FONTS
     */
    private Typeface sourceSansRegular;
    /**
     * Each typeface is loaded from assets on first request and then cached for the life of the
     * singleton. After that, the context passed to later calls is not used.
     */
    private Typeface sourceSansLight;
    private Typeface sourceSansSemibold;
    private Typeface sourceSansBold;
    private Typeface sourceSansBlack;
    private Typeface robotslabRegular;
    private Typeface awesome;

    /**
     * Returns a @Typeface object defined by the string
     * @param _context context of the calling activity
     * @param _font string representing the font to return
     * @return selected font
     */
    public Typeface getFont(@NonNull Context _context, @NonNull String _font) {
        // @NonNull is only an annotation and is not enforced at run time, so null and empty input
        // are rejected here. The names below are exact, case-sensitive keys.
        if (_context == null || Check.isEmpty(_font)) {
            throw new IllegalArgumentException("arguments cannot be null or empty");
        }
        // unknown font names return null

        return _font.equals("source_sans_light") ? getFontSourceSansProLight(_context) :
                _font.equals("source_sans_regular") ? getFontSourceSansProRegular(_context) :
                        _font.equals("source_sans_semi_bold") ? getFontSourceSansProSemiBold(_context) :
                                _font.equals("source_sans_bold") ? getFontSourceSansProBold(_context) :
                                        _font.equals("source_sans_black") ? getFontSourceSansProBlack(_context) :
                                                _font.equals("awesome") ? getFontAwesome(_context) :
                                                        _font.equals("roboto_slab_regular") ? getFontRobotoSlabRegular(_context) :
                                                                null;
    }

    /**
     * @param _context context of the calling activity
     * @return source sans pro font (regular)
     */
    public Typeface getFontSourceSansProRegular(Context _context) {
        if (sourceSansRegular == null) {
            // Typeface.createFromAsset throws a RuntimeException if the asset path named by the
            // string resource cannot be loaded. The field stays null, so the next call tries
            // again.
            sourceSansRegular = Typeface.createFromAsset(_context.getAssets(), _context.getString(R.string.font_source_sans_regular));
        }
        return sourceSansRegular;
    }

    /**
     * @param _context context of the calling activity
     * @return source sans pro font (light)
     */
    public Typeface getFontSourceSansProLight(Context _context) {
        if (sourceSansLight == null) {
            sourceSansLight = Typeface.createFromAsset(_context.getAssets(), _context.getString(R.string.font_source_sans_regular));
        }
        return sourceSansLight;
    }

    /**
     * @param _context context of the calling activity
     * @return source sans pro font (semi bold)
     */
    public Typeface getFontSourceSansProSemiBold(Context _context) {
        if (sourceSansSemibold == null) {
            sourceSansSemibold = Typeface.createFromAsset(_context.getAssets(), _context.getString(R.string.font_source_sans_semi_bold));
        }
        return sourceSansSemibold;
    }

    /**
     * @param _context context of the calling activity
     * @return source sans pro font (bold)
     */
    public Typeface getFontSourceSansProBold(Context _context) {
        if (sourceSansBold == null) {
            sourceSansBold = Typeface.createFromAsset(_context.getAssets(), _context.getString(R.string.font_source_sans_bold));
        }
        return sourceSansBold;
    }

    /**
     * @param _context context of the calling activity
     * @return source sans pro font (black)
     */
    public Typeface getFontSourceSansProBlack(Context _context) {
        if (sourceSansBlack == null) {
            sourceSansBlack = Typeface.createFromAsset(_context.getAssets(), _context.getString(R.string.font_source_sans_black));
        }
        return sourceSansBlack;
    }

    /**
     * @param _context context of the calling activity
     * @return awesome icon font
     */
    public Typeface getFontAwesome(Context _context) {
        if (awesome == null) {
            awesome = Typeface.createFromAsset(_context.getAssets(), _context.getString(R.string.font_awesome));
        }
        return awesome;
    }

    /**
     * @param _context context of the calling activity
     * @return roboto slab font
     */
    public Typeface getFontRobotoSlabRegular(Context _context) {
        if (robotslabRegular == null) {
            robotslabRegular = Typeface.createFromAsset(_context.getAssets(), _context.getString(R.string.font_roboto_slab));
        }
        return robotslabRegular;
    }
}

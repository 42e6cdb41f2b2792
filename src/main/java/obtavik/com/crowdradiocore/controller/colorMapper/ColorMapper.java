/*
 * Maps a logical color name to an ARGB int in two steps: ColorValuesManager turns the name into a
 * hex code or a branding key, then BrandingManager resolves that string into a color.
 */
package obtavik.com.crowdradiocore.controller.colorMapper;

@SuppressWarnings({ "WeakerAccess", "unused" })
public class ColorMapper {

    public static void setup() {
        ColorValuesManager.getInstance().setup();
        BrandingManager.getInstance().setup();
    }

    public static int get(String key) {
        return BrandingManager.getInstance().getColor(ColorValuesManager.getInstance().getValue(key));
    }

    public static int get(ColorConstants key) {
        return BrandingManager.getInstance().getColor(ColorValuesManager.getInstance().getValue(key.toString()));
    }

    private ColorMapper() { }
}

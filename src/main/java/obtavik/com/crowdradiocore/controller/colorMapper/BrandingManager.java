/*
 * Turns a color string into an Android ARGB int: a string starting with '#' is parsed as a hex
 * code, and any other string is looked up in a map built from the stored app branding plus fixed
 * white, black and transparent entries. The map is built lazily by setup() on the first lookup
 * that finds the manager uninitialized. Setup only counts as done once a branding was loaded, so
 * later lookups keep retrying it until one exists. A null, empty or unmatched key yields white.
 */
package obtavik.com.crowdradiocore.controller.colorMapper;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;

import obtavik.com.crowdradiocore.ObtaVikApplication;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.ColorHelper;
import obtavik.com.models.response.appstart.AppBranding;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

import java.util.HashMap;

public class BrandingManager {

    private static final String PRIMARY_COLOR = "primaryColor";
    private static final String SECONDARY_COLOR = "secondaryColor";
    private static final String BACKGROUND_COLOR = "backgroundColor";
    private static final String PRIMARY_TEXT_COLOR = "primaryTextColor";
    private static final String SECONDARY_TEXT_COLOR = "secondaryTextColor";
    private static final String MAIN_TEXT_COLOR = "mainTextColor";
    private static final String WHITE = "white";
    private static final String BLACK = "black";
    private static final String TRANSPARENT = "transparent";

    private static BrandingManager instance;

    /**
     * Keyed by the constants above; null until setup() runs with a non-null application context.
     */
    private HashMap<String, Integer> colors;

    /**
     * Becomes true only when a branding was read, not merely when setup() ran.
     */
    private boolean isInitialized = false;

    /**
     * Creates the single shared instance on first call; later calls return that same object.
     */
    public static BrandingManager getInstance() {
        if (BrandingManager.instance == null) {
            BrandingManager.instance = new BrandingManager();
        }
        return BrandingManager.instance;
    }

    private BrandingManager() {}

    /**
     * With no application context nothing changes. Otherwise the map is replaced by a fresh empty
     * one before the branding check, so a missing branding leaves an empty map and the flag false.
     */
    public void setup() {
        Context context = ObtaVikApplication.getContext();
        if (context != null) {
            AppBranding branding = ConfigSharedPreferenceManager.getBranding(context);

            this.colors = new HashMap<>();
            if (branding != null) {
                this.colors.put(BrandingManager.PRIMARY_COLOR, ColorHelper.parseColor(branding.getPrimaryColor()));
                this.colors.put(BrandingManager.SECONDARY_COLOR, ColorHelper.parseColor(branding.getSecondaryColor()));
                this.colors.put(BrandingManager.BACKGROUND_COLOR, ColorHelper.parseColor(branding.getBackgroundColor()));
                this.colors.put(BrandingManager.PRIMARY_TEXT_COLOR, ColorHelper.parseColor(branding.getPrimaryTextColor()));
                this.colors.put(BrandingManager.SECONDARY_TEXT_COLOR, ColorHelper.parseColor(branding.getSecondaryTextColor()));
                this.colors.put(BrandingManager.MAIN_TEXT_COLOR, ColorHelper.parseColor(branding.getMainTextColor()));
                // The fixed entries are added only together with a branding, so "white" misses
                // while no branding is stored and falls back to the default below.
                this.colors.put(BrandingManager.WHITE, Color.WHITE);
                this.colors.put(BrandingManager.BLACK, Color.BLACK);
                this.colors.put(BrandingManager.TRANSPARENT, Color.TRANSPARENT);

                this.isInitialized = true;
            }
        }
    }

    public boolean isInitialized() {
        return this.isInitialized;
    }

    /**
     * For example "#FF0000" gives red without touching the map, "primaryColor" gives the
     * branding's primary color, and "unknownKey" gives white.
     */
    public int getColor(@Nullable String key) {
        int color = Color.WHITE;
        if (!Check.isEmpty(key)) {
            // HexCode
            if (key.startsWith("#")) {
                // Color.parseColor throws IllegalArgumentException for a malformed hex string, and
                // this method does not catch it.
                color = Color.parseColor(key);
            // Branding
            } else {
                if (!this.isInitialized) {
                    this.setup();
                }
                if (this.colors != null && this.colors.containsKey(key)) {
                    color = this.colors.get(key);
                }
            }
        }
        return color;
    }
}

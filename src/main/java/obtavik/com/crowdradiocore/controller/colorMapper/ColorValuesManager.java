/*
 * Maps logical color names to a '#' hex code or to a branding key that BrandingManager later
 * resolves. The map is read from the raw resource "color_mapping" as a JSON object of strings,
 * loaded lazily on the first lookup.
 */
package obtavik.com.crowdradiocore.controller.colorMapper;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import obtavik.com.crowdradiocore.ObtaVikApplication;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.ResourceHelper;

import java.util.HashMap;

class ColorValuesManager {

    private static final String FILE_NAME = "color_mapping";

    private static ColorValuesManager instance;

    private HashMap<String, String> values;

    private boolean isInitialized = false;

    public static ColorValuesManager getInstance() {
        if (ColorValuesManager.instance == null) {
            ColorValuesManager.instance = new ColorValuesManager();
        }
        return ColorValuesManager.instance;
    }

    private ColorValuesManager() {}

    /**
     * With no context the flag stays false and the next lookup retries. Otherwise the flag is set
     * even if the resource parses to null, so the load is not repeated.
     */
    public void setup() {
        Context context = ObtaVikApplication.getContext();
        if (context != null) {
            String content = ResourceHelper.getRawContent(context, FILE_NAME);
            Gson gson = new Gson();
            this.values = gson.fromJson(content, new TypeToken<HashMap<String, String>>() {}.getType());

            this.isInitialized = true;
        }
    }

    public boolean isInitialized() {
        return this.isInitialized;
    }

    @Nullable
    public String getValue(@Nullable String key) {
        // A null or empty key returns "white", while a key missing from the mapping returns null.
        // BrandingManager turns null into its white default.
        String value = "white";
        if (!Check.isEmpty(key)) {
            if (!this.isInitialized) {
                this.setup();
            }
            value = this.values != null ? this.values.get(key) : null;
        }
        return value;
    }
}

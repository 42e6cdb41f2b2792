/*
 * Maps a traffic report type key to its drawable resource id, or to 0 when there is no match.
 */
package obtavik.com.crowdradiocore.Helper;

import obtavik.com.crowdradiocore.R;

import java.util.HashMap;
import java.util.Map;

public class IconHelper {

    public static int getTrafficIcon(String _key) {
        int result = 0;

        // null or empty keys skip the lookup and return 0.
        if (_key != null && !_key.isEmpty()) {
            // The map is rebuilt on every call, and keys match exactly and case-sensitively, so a
            // key that differs only in case returns 0.
            Map<String, Integer> mapping = new HashMap<>();
            mapping.put("baustelle", R.drawable.verkehr_icon_baustelle);
            mapping.put("blitzer", R.drawable.verkehr_icon_blitzer);
            mapping.put("engstelle", R.drawable.verkehr_icon_engstelle);
            mapping.put("info", R.drawable.verkehr_icon_info);
            mapping.put("schleudergefahr", R.drawable.verkehr_icon_schleudergefahr);
            mapping.put("schneeglaette", R.drawable.verkehr_icon_schneeglaette);
            mapping.put("sperrung", R.drawable.verkehr_icon_sperrung);
            mapping.put("stau", R.drawable.verkehr_icon_stau);
            mapping.put("unfall", R.drawable.verkehr_icon_unfall);
            mapping.put("vorsicht", R.drawable.verkehr_icon_vorsicht);
            mapping.put("wartezeit", R.drawable.verkehr_icon_wartezeit);
            mapping.put("sicht", R.drawable.verkehr_icon_sicht);
            mapping.put("verbot_fahrzeuge", R.drawable.verkehr_icon_verbot_fahrzeuge);
            Integer icon = mapping.get(_key);
            // Unknown keys give 0, which is never a valid Android resource id, so callers can
            // treat it as "no icon".
            result = icon != null ? icon : 0;
        }

        return result;
    }

    private IconHelper() {}
}

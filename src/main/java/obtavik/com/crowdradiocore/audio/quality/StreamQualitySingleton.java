/*
 * Holds the listener's stream quality preference in one process-wide instance, backed by default
 * shared preferences. The stored enum name is read once and cached; setting a value updates the
 * cache and the stored copy together. When the preference is automatic, the effective quality
 * follows the connection type: Wi-Fi gives high quality, anything else low.
 */
package obtavik.com.crowdradiocore.audio.quality;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import obtavik.com.helper.helper.NetworkHelper;

public class StreamQualitySingleton {
    public enum StreamQualityOption
    {
        QUALITY_AUTO,
        QUALITY_HIGH,
        QUALITY_LOW;

        public static StreamQualityOption toStreamQualityOption(String str)
        {
            try {
                // valueOf throws for an unknown name and for null, so a stored value such as
                // "QUALITY_MEDIUM" or a missing one both become QUALITY_AUTO.
                return valueOf(str);
            } catch (Exception ex) {
                return QUALITY_AUTO;
            }
        }
    }

    private static final String STREAM_QUALITY_OPTION = "STREAM_QUALITY_OPTION";
    private static StreamQualitySingleton instance;
    
    private StreamQualityOption preferredStreamQuality;

    private StreamQualitySingleton() {

    }

    public static StreamQualitySingleton getInstance() {
        if (instance == null) {
            instance = new StreamQualitySingleton();
        }
        return instance;
    }

    /**
     * Replaces the shared instance; later getInstance calls return whatever was set here, and
     * setting null makes the next call create a fresh one.
     */
    public static void setInstance(StreamQualitySingleton instance) {
        StreamQualitySingleton.instance = instance;
    }

    public StreamQualityOption getPreferredStreamQuality(Context context) {
        // Shared preferences are read only on the first call; afterwards the cached value is
        // returned even if the stored value changes elsewhere.
        if (preferredStreamQuality == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String myEnumString = sp.getString(STREAM_QUALITY_OPTION, StreamQualityOption.QUALITY_AUTO.toString());
            preferredStreamQuality = StreamQualityOption.toStreamQualityOption(myEnumString);
        }
        return preferredStreamQuality;
    }

    public void setPreferredStreamQuality(Context context, StreamQualityOption preferredStreamQuality) {
        this.preferredStreamQuality = preferredStreamQuality;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes in the background, so the cached field is what later reads return right
        // away.
        sp.edit().putString(STREAM_QUALITY_OPTION, preferredStreamQuality.toString()).apply();
    }

    public StreamQualityOption getAutoStreamQuality(Context context) {
        // An explicit HIGH or LOW choice always wins; only AUTO looks at the network, e.g. AUTO on
        // mobile data gives QUALITY_LOW.
        if (getPreferredStreamQuality(context) != StreamQualityOption.QUALITY_AUTO) {
            return getPreferredStreamQuality(context);
        } else {
            if (NetworkHelper.isWifiConnected(context)) {
                return StreamQualityOption.QUALITY_HIGH;
            } else {
                return StreamQualityOption.QUALITY_LOW;
            }
        }
    }


}

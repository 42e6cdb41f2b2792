/*
 * Maps playback progress to VAST tracking event names and finds the URL for a given event in the
 * first linear creative of the stored result.
 */
package obtavik.com.rms.model.helper;

import obtavik.com.rms.model.Tracking;
import obtavik.com.rms.model.Wrapper;

import java.util.List;

public class TrackingEventHelper {

    private TrackingEventHelper() {}

    public static String getEventType (int _percentage) {

        String type = null;

        // Values outside 0..100 return null. Otherwise the highest threshold reached wins, e.g. 60
        // gives "midpoint", 99 "thirdQuartile" and 10 "start".
        if (_percentage <= 100 && _percentage >= 0) {
            if (_percentage == 100) {
                type = "complete";
            } else if (_percentage >= 75) {
                type = "thirdQuartile";
            } else if (_percentage >= 50) {
                type = "midpoint";
            } else if (_percentage >= 25) {
                type = "firstQuartile";
            } else {
                type = "start";
            }
        }

        return type;
    }

    /**
     * Returns the URL of the first tracking entry whose type equals the given name; null when no
     * result is stored or nothing matches.
     */
    public static String getTrackingEventURLByType (String _trackingEventType) {

        if (Wrapper.result != null) {
            List<Tracking> tracking = Wrapper.result.vast.ad.get(0).inline.creatives.creative.get(0).linear.trackingEvents.trackings;

            if (tracking != null && !tracking.isEmpty()) {
                for (Tracking _tracking : tracking) {
                    if (_tracking.type.equals(_trackingEventType)) {
                        return _tracking.url;
                    }
                }
            }
        }

        return null;
    }
}

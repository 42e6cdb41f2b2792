package obtavik.com.crowdradiocore.ui.fragment.customerspecific;

import java.util.List;

import org.json.JSONObject;

/**
 * Static holder for the flattened traffic rows MapsActivity shows. It stays null until a traffic
 * list's row hands its rows on to open the map.
 */
public class TrafficList
{
    public static List<JSONObject> items;

    private TrafficList() {}
}

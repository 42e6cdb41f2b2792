package obtavik.com.crowdradiocore.ui.fragment.customerspecific;

import java.util.List;

import org.json.JSONObject;

/**
 * Static holder for the flattened traffic rows. It stays null until KissFMTraffic.onCreate assigns
 * it.
 */
public class TrafficList
{
    public static List<JSONObject> items;

    private TrafficList() {}
}

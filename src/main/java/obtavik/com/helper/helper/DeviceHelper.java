package obtavik.com.helper.helper;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceHelper {

	/**
	 * Returns the display type of the device
	 *
	 * @param _activity the activity
	 * @return DeviceType
	 */
	public static DeviceType getType(Activity _activity) {
		// Physical size comes from the dpi values, not the pixel count. For example, 1080 × 1920
		// px at 400 dpi is 2.7 × 4.8 in, a 5.5 in diagonal, so PHONE.
		if (_activity == null) throw new IllegalArgumentException("activity cannot be null");

		DisplayMetrics dm = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float height = dm.heightPixels / dm.ydpi;
		float width = dm.widthPixels / dm.xdpi;
		double screenInches = Math.sqrt((width * width) + (height * height));
		return screenInches >= 6.5 ? DeviceType.TABLET : DeviceType.PHONE;
	}

	/**
	 * Returns the user country and language
	 *
	 * @param _context the context
	 * @return the user country and language as "country_language"
	 */
	public static String getLocale(Context _context) {
		if (_context == null) throw new IllegalArgumentException("context cannot be null");

		// The country comes first, for example "US_en". A locale without a country gives "_en".
		return String.format("%s_%s", _context.getResources().getConfiguration().locale.getCountry(), _context.getResources().getConfiguration().locale.getLanguage());
	}

	/**
	 * Returns a suitable resolution based on the device resolution
	 *
	 * @param _videoResolutions available resolutions
	 * @param _deviceResolution the resolution which should be the reference point
	 * @return the suitable resolution or 0...
	 */
	public static int getSuitableResolution(@Nullable List<Integer> _videoResolutions, @IntRange(from = 1) int _deviceResolution) {
		// Returns the smallest resolution at or above the device value, or the largest available
		// if all are smaller. For [360, 720, 1080] and 800, the result is 1080; for 2000, it is
		// also 1080.
		if (Check.isEmpty(_videoResolutions) || _deviceResolution <= 0) return 0;

		// This sorts the caller's list in place. Duplicate values collapse into one map entry.
		Collections.sort(_videoResolutions);
		// keeps the sorted order while iterating
		HashMap<Integer, Integer> possibleResolution = new LinkedHashMap<>();
		for (int resolution : _videoResolutions) {
			possibleResolution.put(resolution, _deviceResolution - resolution);
		}

		int rateResolution = _videoResolutions.get(0);
		int rate = _deviceResolution - _videoResolutions.get(0);

		for (Map.Entry<Integer, Integer> entry : possibleResolution.entrySet()) {

			//is perfect
			if (entry.getValue() <= 0) {
				return entry.getKey();
			}
			//set current rate by appropriate resolution
			if (entry.getValue() < rate) {
				rateResolution = entry.getKey();
				rate = entry.getValue();
			}
		}
		return rateResolution;
	}

	//#############################
	// HELPER
	//#############################

	/**
	 * No instance
	 */
	private DeviceHelper() {
	}
}

package obtavik.com.helper.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks only the Wi-Fi network type. Mobile data or other networks report false.
 */
public class NetworkHelper {

	/**
	 * Checks if the device is connected to a wifi
	 *
	 * @param _context the context
	 * @return true if wifi available
	 */
	public static boolean isWifiConnected(Context _context) {
		final ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi.isConnected();
	}
}

package obtavik.com.helper.helper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.security.SecureRandom;
import java.util.Random;

public class RandomHelper {

	/**
	 * SecureRandom makes the values hard to predict; all methods share the one instance.
	 */
	private static final Random RANDOM = new SecureRandom();

	/**
	 * Returns random hex digits, e.g. 4 gives "9f0c"
	 *
	 * @param _length number of digits
	 * @return the hash
	 */
	public static String getRandomHexHash(int _length) {
		return getRandomHash(_length, "0123456789abcdef");
	}

	/**
	 * Returns random decimal digits, e.g. 6 gives "042871"
	 *
	 * @param _length number of digits
	 * @return the hash
	 */
	public static String getRandomNumberHash(int _length) {
		return getRandomHash(_length, "0123456789");
	}

	/**
	 * Returns a random point inside the given bounds
	 *
	 * @param _bounds the area
	 * @return the point
	 */
	public static LatLng getLatLng(LatLngBounds _bounds) {
		// nextDouble lies in [0, 1), so the northeast edge is never reached. Example: latitudes 10
		// to 20 with 0.25 give 12.5.
		double latitude = _bounds.southwest.latitude + RANDOM.nextDouble() * (_bounds.northeast.latitude - _bounds.southwest.latitude);
		double longitude = _bounds.southwest.longitude + RANDOM.nextDouble() * (_bounds.northeast.longitude - _bounds.southwest.longitude);
		return new LatLng(latitude, longitude);
	}

	//#############################
	// HELPER
	//#############################

	private static String getRandomHash(int _length, String _digits) {
		StringBuilder hash = new StringBuilder();
		// Each digit is drawn on its own, so leading zeros occur. A length of 0 or less gives "".
		for (int i = 0; i < _length; i++) {
			hash.append(_digits.charAt(RANDOM.nextInt(_digits.length())));
		}
		return hash.toString();
	}

	private RandomHelper() {

	}
}

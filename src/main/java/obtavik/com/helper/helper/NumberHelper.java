package obtavik.com.helper.helper;

import java.util.Locale;

public class NumberHelper {

	/**
	 * Indicates if a number is even
	 *
	 * @param _number to check even
	 * @return result
	 */
	public static boolean isEven(int _number) {
		return (_number % 2 == 0);
	}

	/**
	 * Indicates if a number is odd
	 *
	 * @param _number to check odd
	 * @return result
	 */
	public static boolean isOdd(int _number) {
		// != 0 rather than == 1 keeps negatives right, since -3 % 2 is -1.
		return (_number % 2 != 0);
	}

	/**
	 * Returns a number with selected digit after decimal point
	 *
	 * @param _number  the source number
	 * @param _decimal number of digits after comma
	 * @return the number rounded to the given number of digits behind decimal point
	 */
	public static double removeDigitsAfterDecimalPoint(double _number, int _decimal) {
		if (_decimal >= 0) {
			double max = Math.pow(10, _decimal);
			// This rounds rather than truncates: 3.14159 with 2 gives 3.14, and 2.5 with 0 gives
			// 3.0. A negative _decimal returns the number unchanged.
			double result = Math.round(_number * max);
			return result / max;
		}
		return _number;
	}

	/**
	 * Converts an int number into string
	 *
	 * @param _number the int number
	 * @return the string
	 */
	public static String convertNumberToK(int _number) {
		// 1234 gives "1.2k" and 999 gives "999". The decimal separator follows the default locale,
		// so some locales show "1,2k".
		if (_number >= 1000) {
			double number = _number / 1000.0;

			return String.format(Locale.getDefault(), "%.1fk", number);
		}
		return String.valueOf(_number);
	}

	/**
	 * No instance
	 */
	private NumberHelper() {

	}
}

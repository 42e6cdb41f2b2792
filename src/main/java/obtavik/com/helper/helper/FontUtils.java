package obtavik.com.helper.helper;

public class FontUtils {

	/**
	 * Returns font size
	 *
	 * @param _numberOfChars number of all chars
	 * @return font size
	 */
	public static int getSize(int _numberOfChars) {
		int size;
		// 141 chars or more give 14, 71–140 give 18, and fewer give 20.
		if (_numberOfChars >= 141) {
			size = 14;
		} else if (_numberOfChars >= 71) {
			size = 18;
		} else {
			size = 20;
		}
		return size;
	}

	/**
	 * No instance
	 */
	private FontUtils() {

	}

}

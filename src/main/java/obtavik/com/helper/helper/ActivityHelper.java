/*
 * Holds two activity result code constants; its private constructor blocks instantiation.
 */
package obtavik.com.helper.helper;

public class ActivityHelper {

	// RESULT CODES
	public static final int RESULT_LOG_OUT = 55;
	public static final int RESULT_CLOSE = 66;

	/**
	 * No instance
	 */
	private ActivityHelper() {

	}

}

package obtavik.com.helper.helper;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.List;

/**
 * A bare null literal matches several overloads and does not compile. A typed null picks the
 * overload by its static type. The map overloads accept only HashMap, not other Map types.
 */
public class Check {

	/**
	 * Checks if an object is not null or empty
	 *
	 * @param _value to checking string
	 * @return the check result
	 */
	public static boolean notEmpty(@Nullable String _value) {
		return (_value != null) && !_value.isEmpty();
	}

	/**
	 * Checks if an object is null or empty
	 *
	 * @param _value to checking string
	 * @return the check result
	 */
	public static boolean isEmpty(@Nullable String _value) {
		return (_value == null) || _value.isEmpty();
	}

	/**
	 * Checks if an object is equal
	 *
	 * @param _expected     the expected string the actual should match
	 * @param _actual       the actual string need to match
	 */
	public static boolean equals(@Nullable String _expected, @Nullable String _actual) {
		// Two null strings or two empty strings return false. Only non-empty equal strings count
		// as equal.
		return Check.notEmpty(_expected) && Check.notEmpty(_actual) && _expected.equals(_actual);
	}

	/**
	 * Checks if an object is not null or empty
	 *
	 * @param _value to checking hash map
	 * @return the check result
	 */
	public static boolean notEmpty(@Nullable HashMap _value) {
		return (_value != null) && !_value.isEmpty();
	}

	/**
	 * Checks if an object is null or empty
	 *
	 * @param _value to checking hash map
	 * @return the check result
	 */
	public static boolean isEmpty(@Nullable HashMap _value) {
		return (_value == null) || _value.isEmpty();
	}

	/**
	 * Checks if an object is not null or empty
	 *
	 * @param _value to checking list
	 * @return the check result
	 */
	public static boolean notEmpty(@Nullable List _value) {
		return (_value != null) && !_value.isEmpty();
	}

	/**
	 * Checks if an object is null or empty
	 *
	 * @param _value to checking list
	 * @return the check result
	 */
	public static boolean isEmpty(@Nullable List _value) {
		return (_value == null) || _value.isEmpty();
	}

	private Check() {
	}
}

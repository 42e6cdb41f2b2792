package obtavik.com.helper.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import obtavik.com.helper.helper.Check;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Every method quietly does nothing, or returns null or the default, when the context is null or
 * the key is empty. Values live in the app's default SharedPreferences file, and non-primitive
 * values are stored as Gson JSON strings.
 */
public class SharedPreferenceBasic {

	//#############################
	// DELETION
	//#############################

	/**
	 * Removes all SharedPreferences
	 *
	 * @param _context the context
	 */
	public static void clear(@Nullable Context _context) {
		if (_context != null) {
			// This wipes the whole default preferences file, not only keys written through this
			// class. commit() writes synchronously before returning.
			getEditor(_context).clear().commit();
		}
	}


	//#############################
	// PUT OPERATIONS
	//#############################

	/**
	 * Saving all kinds of object into SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to object
	 * @param _object  the adding or saving object
	 */
	protected static <T> void putObject(@Nullable Context _context, @Nullable String _key, @Nullable T _object) {
		if ((_context != null) && !Check.isEmpty(_key) && (_object != null)) {
			// apply() updates memory at once and writes to disk in the background. Read the value
			// back with getObject and the same class, or Gson cannot rebuild it.
			getEditor(_context).putString(_key, new Gson().toJson(_object)).apply();
		}
	}

	/**
	 * Saving all kinds of object as list into SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to object
	 * @param _values  the object values as list
	 */
	protected static void putObjectList(@Nullable Context _context, @Nullable String _key, @Nullable List<Object> _values) {
		// A null or empty list leaves the stored value unchanged, unlike putIntegerList, which
		// removes the key.
		if ((_context != null) && !Check.isEmpty(_key) && !Check.isEmpty(_values)) {
			getEditor(_context).putString(_key, new Gson().toJson(_values)).apply();
		}
	}

	/**
	 * Saving all kinds of object as HashMap into SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to object
	 * @param _values  the object values as HashMap
	 */
	protected static void putHashMap(@Nullable Context _context, @Nullable String _key, @Nullable HashMap<String, String> _values) {
		// A null or empty map leaves the stored value unchanged, so a map cannot be cleared here;
		// use remove.
		if ((_context != null) && !Check.isEmpty(_key) && !Check.isEmpty(_values)) {
			getEditor(_context).putString(_key, new Gson().toJson(_values)).apply();
		}
	}

	/**
	 * Saving all kinds of object as string list into SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to object
	 * @param _values  the object values as string list
	 */
	protected static void putList(@Nullable Context _context, @Nullable String _key, @Nullable List<String> _values) {
		// A null list leaves the stored value unchanged; an empty list is stored as empty.
		if ((_context != null) && !Check.isEmpty(_key) && (_values != null)) {
			getEditor(_context).putString(_key, new Gson().toJson(_values)).apply();
		}
	}

	/**
	 * Saving integers into SharedPreferences as list
	 *
	 * @param _context the context
	 * @param _key     key pointing to object
	 * @param _values  the integers
	 */
	protected static void putIntegerList(@Nullable Context _context, @Nullable String _key, @Nullable List<Integer> _values) {
		if ((_context != null) && !Check.isEmpty(_key)) {
			// An empty list deletes the key, so a later getIntegerList returns null rather than an
			// empty list.
			if (Check.isEmpty(_values)) {
				remove(_context, _key);
			} else {
				getEditor(_context).putString(_key, new Gson().toJson(_values)).apply();
			}
		}
	}

	/**
	 * Saving strings into SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to string
	 * @param _value   the string value
	 */
	protected static void putString(@Nullable Context _context, @Nullable String _key, @Nullable String _value) {
		// An empty string is ignored, so a stored string cannot be blanked through this method;
		// use remove.
		if ((_context != null) && !Check.isEmpty(_key) && !Check.isEmpty(_value)) {
			getEditor(_context).putString(_key, _value).apply();
		}
	}

	/**
	 * Saving long values into SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to string
	 * @param _value   the long value
	 */
	protected static void putLong(@Nullable Context _context, @Nullable String _key, long _value) {
		if ((_context != null) && !Check.isEmpty(_key)) {
			getEditor(_context).putLong(_key, _value).apply();
		}
	}

	/**
	 * Saving int values into SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to string
	 * @param _value   the int value
	 */
	protected static void putInt(@Nullable Context _context, @Nullable String _key, int _value) {
		if ((_context != null) && !Check.isEmpty(_key)) {
			getEditor(_context).putInt(_key, _value).apply();
		}
	}

	/**
	 * Saving boolean values into SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to string
	 * @param _value   the boolean value
	 */
	protected static void putBoolean(@Nullable Context _context, @Nullable String _key, boolean _value) {
		if ((_context != null) && !Check.isEmpty(_key)) {
			getEditor(_context).putBoolean(_key, _value).apply();
		}
	}


	//#############################
	// GET OPERATIONS
	//#############################

	/**
	 * Returns the saved object from SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to object
	 * @param _class   the class of the object
	 * @param <T>      type of the class
	 * @return the searched object or null if SharedPreferences does not contain this object
	 */
	@Nullable
	protected static <T> T getObject(@Nullable Context _context, @Nullable String _key, @Nullable Class<T> _class) {
		if ((_context == null) || Check.isEmpty(_key) || (_class == null)) {
			return null;
		} else {
			// A missing key gives a null string, and Gson returns null for null input. Malformed
			// JSON makes Gson throw. A key stored by putInt, putLong or putBoolean makes getString
			// throw ClassCastException.
			return new Gson().fromJson(getSharedPreferences(_context).getString(_key, null), _class);
		}
	}

	/**
	 * Returns the saved list of object from SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to object
	 * @return the searched objects or null if SharedPreferences does not contain objects
	 */
	protected static List<?> getObjectList(@Nullable Context _context, @Nullable String _key) {
		if ((_context == null) || Check.isEmpty(_key)) {
			return null;
		} else {
			// With List<Object>, Gson reads numbers back as Double and JSON objects as maps. A
			// stored 3 comes back as 3.0, and the original element classes are lost.
			Type type = new TypeToken<List<Object>>() {
			}.getType();
			return new Gson().fromJson(getSharedPreferences(_context).getString(_key, null), type);
		}
	}

	/**
	 * Returns the saved HashMap of object from SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to object
	 * @return the searched objects or null if SharedPreferences does not contain objects
	 */
	@Nullable
	protected static HashMap<String, String> getHashMap(@Nullable Context _context, @Nullable String _key) {
		if ((_context == null) || Check.isEmpty(_key)) {
			return null;
		} else {
			// The anonymous TypeToken subclass keeps the generic type that erasure would drop.
			// Gson needs it to build a HashMap<String, String>.
			Type type = new TypeToken<HashMap<String, String>>() {
			}.getType();
			return new Gson().fromJson(getSharedPreferences(_context).getString(_key, null), type);
		}
	}

	/**
	 * Returns the saved list of strings from SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to objects
	 * @return the searched strings or null if SharedPreferences does not contain strings
	 */
	@Nullable
	protected static List<String> getList(@Nullable Context _context, @Nullable String _key) {
		if ((_context == null) || Check.isEmpty(_key)) {
			return null;
		} else {
			Type type = new TypeToken<List<String>>() {
			}.getType();
			return new Gson().fromJson(getSharedPreferences(_context).getString(_key, null), type);
		}
	}

	/**
	 * Returns saved integers from SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to integers
	 * @return the searched integers or null if SharedPreferences does not contain integers
	 */
	@Nullable
	protected static List<Integer> getIntegerList(@Nullable Context _context, @Nullable String _key) {
		if ((_context == null) || Check.isEmpty(_key)) {
			return null;
		} else {
			// Values are read back as Integer because of this TypeToken. Without it, Gson would
			// produce Doubles.
			Type type = new TypeToken<List<Integer>>() {
			}.getType();
			return new Gson().fromJson(getSharedPreferences(_context).getString(_key, null), type);
		}
	}

	/**
	 * Returns saved string from SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to string
	 * @return the searched string or null if SharedPreferences does not contain string
	 */
	@Nullable
	protected static String getString(@Nullable Context _context, @Nullable String _key) {
		return ((_context == null) || Check.isEmpty(_key)) ? null : getSharedPreferences(_context).getString(_key, null);
	}

	/**
	 * Returns saved long value from SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to long
	 * @return the searched long or the default value if SharedPreferences does not contain long
	 */
	protected static long getLong(@Nullable Context _context, @Nullable String _key, long _defaultValue) {
		// The default applies only to a missing key. A key holding another type makes
		// SharedPreferences throw ClassCastException.
		return ((_context == null) || Check.isEmpty(_key)) ? _defaultValue : getSharedPreferences(_context).getLong(_key, _defaultValue);
	}

	/**
	 * Returns saved int value from SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to int
	 * @return the searched int or the default value if SharedPreferences does not contain int
	 */
	protected static int getInt(@Nullable Context _context, @Nullable String _key, int _defaultValue) {
		return ((_context == null) || Check.isEmpty(_key)) ? _defaultValue : getSharedPreferences(_context).getInt(_key, _defaultValue);
	}

	/**
	 * Returns saved boolean state from SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to boolean
	 * @return the searched boolean, if context or key is null or empty it will return false
	 */
	protected static boolean getBoolean(@Nullable Context _context, @Nullable String _key, boolean _defaultValue) {
		return ((_context == null) || Check.isEmpty(_key)) ? false : getSharedPreferences(_context).getBoolean(_key, _defaultValue);
	}


	//#############################
	// SPECIAL OPERATIONS
	//#############################

	/**
	 * Adds an integer into list
	 *
	 * @param _context the context
	 * @param _key     key pointing to integers
	 * @param _value   the adding integer
	 */
	protected static void addToIntegerList(@Nullable Context _context, @Nullable String _key, @Nullable Integer _value) {
		if ((_context != null) && !Check.isEmpty(_key) && (_value != null)) {
			// The new value is appended even if present, so the list may hold duplicates.
			List<Integer> result = getIntegerList(_context, _key);
			if (result == null) {
				result = new ArrayList<>();
			}
			result.add(_value);
			putIntegerList(_context, _key, result);
		}
	}

	/**
	 * Removes an integer from list
	 *
	 * @param _context the context
	 * @param _key     key pointing to integers
	 * @param _value   the remove integer
	 */
	protected static void removeFromIntegerList(@Nullable Context _context, @Nullable String _key, @Nullable Integer _value) {
		if ((_context != null) && !Check.isEmpty(_key) && (_value != null)) {
			List<Integer> result = getIntegerList(_context, _key);
			if (Check.isEmpty(result)) {
				return;
			}
			Iterator<Integer> iterator = result.iterator();
			while (iterator.hasNext()) {
				Integer number = iterator.next();
				if (number.equals(_value)) {
					// Only the first equal entry is removed; later duplicates stay.
					iterator.remove();
					break;
				}
			}
			// If the last entry was removed, putIntegerList deletes the key instead of storing an
			// empty list.
			putIntegerList(_context, _key, result);
		}
	}

	/**
	 * Contains an integer inside the list
	 *
	 * @param _context the context
	 * @param _key     key pointing to integers
	 * @param _value   the searching integer
	 * @return true if the list contains this integer
	 */
	protected static boolean containsInIntegerList(@Nullable Context _context, @Nullable String _key, @Nullable Integer _value) {
		if ((_context != null) && !Check.isEmpty(_key) && (_value != null)) {
			List<Integer> result = getIntegerList(_context, _key);
			if (Check.isEmpty(result)) {
				return false;
			}
			for (Integer number : result) {
				// equals() compares values. == would compare Integer identities, which differ for
				// most boxed values.
				if (number.equals(_value)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Increases int value by 1
	 *
	 * @param _context the context
	 * @param _key     key pointing to int
	 */
	protected static void increaseInt(@Nullable Context _context, @Nullable String _key, int _defaultValue) {
		if ((_context != null) && !Check.isEmpty(_key)) {
			// A missing key starts from _defaultValue, so a default of 0 stores 1 on the first
			// call.
			int i = getSharedPreferences(_context).getInt(_key, _defaultValue) + 1;
			getEditor(_context).putInt(_key, i).apply();
		}
	}

	/**
	 * Decrease int value by 1
	 *
	 * @param _context the context
	 * @param _key     key pointing to int
	 */
	protected static void decreaseInt(@Nullable Context _context, @Nullable String _key, int _defaultValue) {
		if ((_context != null) && !Check.isEmpty(_key)) {
			// A missing key starts from _defaultValue, so a default of 0 stores -1 on the first
			// call.
			int i = getSharedPreferences(_context).getInt(_key, _defaultValue) - 1;
			getEditor(_context).putInt(_key, i).apply();
		}
	}

	/**
	 * Removes an object from SharedPreferences
	 *
	 * @param _context the context
	 * @param _key     key pointing to object
	 */
	protected static void remove(@Nullable Context _context, @Nullable String _key) {
		if ((_context != null) && !Check.isEmpty(_key)) {
			// commit() is synchronous here, while the put methods use apply().
			getEditor(_context).remove(_key).commit();
		}
	}


	//#############################
	// CONSTRUCTOR
	//#############################

	protected SharedPreferenceBasic() {
		//no instance
	}


	//#############################
	// HELPER
	//#############################

	/**
	 * Returns the related SharedPreferences
	 *
	 * @param _context the context
	 * @return SharedPreferences
	 */
	private static SharedPreferences getSharedPreferences(@Nullable Context _context) {
		return PreferenceManager.getDefaultSharedPreferences(_context);
	}

	/**
	 * Returns the related SharedPreferences Editor
	 *
	 * @param _context the context
	 * @return SharedPreferences Editor
	 */
	private static SharedPreferences.Editor getEditor(@Nullable Context _context) {
		return PreferenceManager.getDefaultSharedPreferences(_context).edit();
	}
}

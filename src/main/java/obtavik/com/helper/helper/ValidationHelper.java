package obtavik.com.helper.helper;

import android.support.annotation.Nullable;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ValidationHelper {

	/**
	 * Checks an e-mail address, e.g. "name@example.com"
	 *
	 * @param _email the address
	 * @return true if valid
	 */
	public static boolean validEmail(@Nullable String _email) {
		return !Check.isEmpty(_email) && Patterns.EMAIL_ADDRESS.matcher(_email).matches();
	}

	/**
	 * Checks a phone number, e.g. "+49 89 1234567"
	 *
	 * @param _phone the number
	 * @return true if valid
	 */
	public static boolean validPhone(@Nullable String _phone) {
		return !Check.isEmpty(_phone) && Patterns.PHONE.matcher(_phone).matches();
	}

	/**
	 * Checks a birthday as the user types it, "dd.MM.yyyy", e.g. "31.01.1990"; it must be a real
	 * date and not in the future
	 *
	 * @param _birthday the birthday
	 * @return true if valid
	 */
	public static boolean validBirthday(@Nullable String _birthday) {
		// The pattern rules out short forms like "1.1.90", and the full match rejects trailing
		// text that parse alone would ignore.
		if (Check.isEmpty(_birthday) || !_birthday.matches("\\d{2}\\.\\d{2}\\.\\d{4}")) {
			return false;
		}
		// A fixed locale keeps parsing the same on every device.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
		// Strict parsing rejects "31.02.1990" instead of rolling it into March.
		dateFormat.setLenient(false);
		try {
			Date birthday = dateFormat.parse(_birthday);
			// The date is parsed as midnight in the default time zone, so today's date still
			// passes.
			return !birthday.after(new Date());
		} catch (ParseException _parseException) {
			return false;
		}
	}

	private ValidationHelper() {

	}
}

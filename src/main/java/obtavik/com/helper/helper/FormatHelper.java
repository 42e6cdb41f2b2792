/*
 * Formats millisecond durations as clock strings and parses timestamp strings into dates, picking
 * one of two patterns by string length. Both methods are static and the class cannot be
 * instantiated.
 */
package obtavik.com.helper.helper;

import android.support.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatHelper {


	public static String getDuration(long _time) {
		// The sign is dropped here and restored as a leading minus at the end, so -65000 ms
		// becomes -01:05.
		long time = _time < 0 ? (_time * -1) : _time;

		int hours = (int) (time / (60 * 60 * 1000));
		int minutes = (int) ((time % (60 * 60 * 1000)) / (60 * 1000));
		int seconds = (int) (((time % (60 * 60 * 1000)) % (60 * 1000)) / (1000));
		String string;

		// Hours appear only when nonzero: 3725000 ms gives 01:02:05, while 125000 ms gives 02:05.
		if (hours == 0) {
			string = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
		} else {
			string = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
		}
		return _time < 0 ? String.format("-%s", string) : string;
	}


	@Nullable
	public static Date getDate(@Nullable String _timestamp) {
		Date date = null;
		String pattern;

		if (!Check.isEmpty(_timestamp)) {
			try {
				// Up to 20 characters selects the numeric date-time pattern, longer input the
				// weekday-and-zone form; the English locale keeps month and day names parseable.
				pattern = _timestamp.length() <= 20 ? "yyyy-MM-dd HH:mm:ss" : "EEE, dd MMM yyyy HH:mm:ss Z";
				SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
				date = dateFormatter.parse(_timestamp);
			} catch (ParseException _parseException) {
				_parseException.printStackTrace();
			}
		}

		// A parse failure leaves date null, so empty or unreadable input both return null.
		return date;
	}
	//#############################
	// HELPER
	//#############################
	private FormatHelper() {

	}
}

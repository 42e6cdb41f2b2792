package obtavik.com.helper.helper;

import android.support.annotation.Nullable;

public class StringHelper {

	/**
	 * Returns the first characters of a text, e.g. ("Hello World", 5) gives "Hello"
	 *
	 * @param _text   the text
	 * @param _length maximum length
	 * @return the start of the text
	 */
	@Nullable
	public static String getStartSubstring(@Nullable String _text, int _length) {
		if (_text == null || _text.length() <= _length) {
			return _text;
		}
		// Only reached when the text is longer than _length. Math.max turns a negative length into
		// "" where substring would throw.
		return _text.substring(0, Math.max(_length, 0));
	}

	/**
	 * Shortens a text to at most _length characters ending in "...", e.g. ("Hello World", 8) gives
	 * "Hello..."
	 *
	 * @param _text   the text
	 * @param _length maximum length
	 * @return the shortened text
	 */
	@Nullable
	public static String getAbbreviation(@Nullable String _text, int _length) {
		if (_text == null || _text.length() <= _length) {
			return _text;
		}
		// Three characters are kept for "...": ("Hello World", 8) gives 5 + 3 = 8. Below 3, the
		// result is just "..." and so longer than _length.
		return getStartSubstring(_text, _length - 3) + "...";
	}

	/**
	 * Turns plain web addresses of an html text into links; existing links stay as they are
	 *
	 * @param _html the html text
	 * @return the html text with links
	 */
	@Nullable
	public static String convertLinks(@Nullable String _html) {
		if (_html == null) {
			return null;
		}
		// A url after a quote or "=" (an attribute value) is skipped. So is one followed by "</a>"
		// with no "<" before it (a link's text).
		return _html.replaceAll("(?<![\"'=])(https?://[^\\s<>\"']+)(?![^<]*</a>)", "<a href=\"$1\">$1</a>");
	}

	/**
	 * Removes each line that repeats the line before it, e.g. "a\n\n\nb" gives "a\n\nb"
	 *
	 * @param _text the text
	 * @return the text without repeated lines
	 */
	@Nullable
	public static String removeDuplicateLines(@Nullable String _text) {
		if (_text == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		String previousLine = null;
		// Limit -1 keeps trailing empty parts, so "a\n" stays "a\n".
		for (String line : _text.split("\n", -1)) {
			// Only neighbouring lines count: "a\nb\na" stays as it is.
			if (!line.equals(previousLine)) {
				// A newline goes before every kept line but the first, so no newline is added at
				// either end.
				if (previousLine != null) {
					result.append('\n');
				}
				result.append(line);
			}
			previousLine = line;
		}
		return result.toString();
	}

	private StringHelper() {

	}
}

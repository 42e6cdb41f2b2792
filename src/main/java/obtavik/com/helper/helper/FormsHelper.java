package obtavik.com.helper.helper;

import android.text.InputFilter;
import android.text.Spanned;

public class FormsHelper {

	/**
	 * Returns a filter that drops every whitespace typed or pasted into a field
	 *
	 * @return the filter
	 */
	public static InputFilter getSpaceFilter() {
		// The filter sees only the inserted range _start to _end. Pasting "a b" inserts "ab"; text
		// with no whitespace is kept unchanged.
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence _source, int _start, int _end, Spanned _dest, int _dstart, int _dend) {
				StringBuilder filtered = new StringBuilder();
				for (int i = _start; i < _end; i++) {
					if (!Character.isWhitespace(_source.charAt(i))) {
						filtered.append(_source.charAt(i));
					}
				}
				// null keeps the input as it is
				return filtered.length() == _end - _start ? null : filtered;
			}
		};
	}

	private FormsHelper() {

	}
}

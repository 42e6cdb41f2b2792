package obtavik.com.crowdradiocore.Helper;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

/**
 * String replacement on styled text (e.g. the result of Html.fromHtml) that keeps its spans, such
 * as links and bold parts, on the text around the replaced parts.
 */
public class HtmlSpannableReplacer {

    /**
     * Replaces every occurrence of _target in _source with _replacement, from left to right like
     * String.replace, so "\n\n\n" with "\n\n" -> "\n" gives "\n\n".
     *
     * @param _source      the styled text
     * @param _target      the text to replace
     * @param _replacement the text to put in its place
     * @return the styled text with the replacements
     */
    public static CharSequence replace(CharSequence _source, String _target, String _replacement) {
        SpannableStringBuilder builder = new SpannableStringBuilder(_source);
        int index = TextUtils.indexOf(builder, _target);
        while (index >= 0) {
            // SpannableStringBuilder.replace keeps the spans outside the range and shifts their
            // positions.
            builder.replace(index, index + _target.length(), _replacement);
            // Searching resumes after the inserted text, so a replacement that contains _target is
            // never replaced again. E.g. "a" -> "aa" terminates.
            index = TextUtils.indexOf(builder, _target, index + _replacement.length());
        }
        return builder;
    }

    private HtmlSpannableReplacer() {
    }
}

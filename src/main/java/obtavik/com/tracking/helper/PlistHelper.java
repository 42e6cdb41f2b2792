package obtavik.com.tracking.helper;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Reads an XML property list from a raw resource: dict becomes a HashMap, array an ArrayList,
 * string a String, integer a Long, real a Double, true and false a Boolean.
 */
public class PlistHelper
{
    /**
     * Returns the top-level dict of the list, or null when it cannot be read.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> convertToHashMap(Context _context, int _rawResourceId)
    {
        // try-with-resources closes the stream on every path, including the early null return.
        try (InputStream inputStream = _context.getResources().openRawResource(_rawResourceId))
        {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            // skip <plist> and whatever precedes the first value
            while (parser.next() != XmlPullParser.START_TAG || parser.getName().equals("plist"))
            {
                // The document ended before any value was found, so there is nothing to return.
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT)
                {
                    return null;
                }
            }
            // The cast to Map is checked at run time, so a top-level array or string throws
            // ClassCastException, which the catch turns into null.
            return (Map<String, Object>) readValue(parser);
        }
        catch (IOException | XmlPullParserException | RuntimeException _exception)
        {
            // RuntimeException also covers NumberFormatException from a bad integer or real, and
            // Resources.NotFoundException for an unknown resource id.
            Timber.e(_exception, "convertToHashMap - invalid plist");
            return null;
        }
    }

    // PRIVATE

    /**
     * Reads the value whose start tag the parser stands on and leaves it on its end tag.
     */
    private static Object readValue(XmlPullParser _parser) throws IOException, XmlPullParserException
    {
        switch (_parser.getName())
        {
            case "dict":
                HashMap<String, Object> dict = new HashMap<>();
                while (_parser.nextTag() == XmlPullParser.START_TAG)
                {
                    // Assumes the start tag is the key. nextText leaves the parser on its end tag,
                    // and the following nextTag moves onto the value's start tag.
                    String key = _parser.nextText();
                    _parser.nextTag();
                    // With a duplicate key, the later value replaces the earlier one.
                    dict.put(key, readValue(_parser));
                }
                return dict;
            case "array":
                List<Object> array = new ArrayList<>();
                while (_parser.nextTag() == XmlPullParser.START_TAG)
                {
                    array.add(readValue(_parser));
                }
                return array;
            case "true":
            case "false":
                boolean value = _parser.getName().equals("true");
                // An empty <true/> still yields a separate end tag, so this moves onto it as
                // readValue promises.
                _parser.nextTag();
                return value;
            case "integer":
                // trim allows whitespace around the number, so " 42 " gives 42L; empty text throws
                // NumberFormatException.
                return Long.valueOf(_parser.nextText().trim());
            case "real":
                return Double.valueOf(_parser.nextText().trim());
            default:
                // Any other tag, such as string, date or data, comes back as its raw text.
                return _parser.nextText();
        }
    }

    private PlistHelper()
    {
    }
}

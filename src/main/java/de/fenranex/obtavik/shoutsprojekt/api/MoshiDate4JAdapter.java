package de.fenranex.obtavik.shoutsprojekt.api;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import de.fenranex.obtavik.shoutsprojekt.DateParser;

import hirondelle.date4j.DateTime;

import java.util.Date;

/**
 * Moshi adapter for date4j's DateTime. On the wire a date is DateParser's format in UTC, e.g.
 * "2017-05-03 10:11:12.000+0000"; the DateTime holds the UTC wall-clock time, which is how the
 * rows read it back (getMilliseconds in UTC). A missing or unreadable date gives null.
 */
public final class MoshiDate4JAdapter {

    @FromJson
    public DateTime fromJson(final String json) {
        final Date date = DateParser.stringToDate(json);
        // UTC wall-clock fields of the instant, e.g. 1493806272000 ms gives 2017-05-03 10:11:12.
        return date == null ? null : DateTime.forInstant(date.getTime(), DateParser.utc);
    }

    @ToJson
    public String toJson(final DateTime dateTime) {
        // Read back in the same UTC zone, so toJson(fromJson(s)) keeps the instant.
        return dateTime == null ? null : DateParser.dateToString(new Date(dateTime.getMilliseconds(DateParser.utc)));
    }
}

/*
 * Converts between Date and text in the pattern "yyyy-MM-dd HH:mm:ss.SSSZ", always in UTC. Both
 * methods return null instead of throwing when the input is null or cannot be parsed.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateParser {
    public static final TimeZone utc = TimeZone.getTimeZone("UTC");
    public static final String dateFormat = "yyyy-MM-dd HH:mm:ss.SSSZ";

    public static String dateToString(final Date date) {
        if (date == null) return null;
        // A fresh formatter per call means no SimpleDateFormat instance is ever shared between
        // calls or threads.
        final DateFormat df = new SimpleDateFormat(dateFormat);
        df.setTimeZone(utc);
        return df.format(date);
    }

    public static Date stringToDate(final String dateAsString) {
        Date date = null;

        try {
            final DateFormat df = new SimpleDateFormat(dateFormat);
            df.setTimeZone(utc);

            date = df.parse(dateAsString);
        } catch (ParseException | NullPointerException ignored) {}

        return date;
    }
}

/*
 * Converts date strings between the "yyyy-MM-dd" form and the "dd.MM.yyyy" display form, and
 * counts the whole years from a "yyyy-MM-dd" date up to today using Joda-Time. Each method builds
 * its own SimpleDateFormat, so the methods share no formatter state.
 */
package obtavik.com.crowdradiocore.Helper;

import android.support.annotation.Nullable;

import obtavik.com.helper.helper.Check;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.LocalDate;
import org.joda.time.Years;

public class JodaTimeHelper {

    //region Construction

    private JodaTimeHelper()
    {

    }

    //endregion

    //region Public Methods

    public static int getYearFromDate(@Nullable String _date)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // parse with a ParsePosition returns null on failure instead of throwing ParseException,
        // so null, empty and unparseable input all end in the -1 result.
        Date date = Check.isEmpty(_date) ? null : dateFormat.parse(_date, new ParsePosition(0));
        if(date == null)
        {
            return -1;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Calendar.MONTH counts from 0 while LocalDate months run from 1 to 12, so a March date
        // reads as 2 from the Calendar and is passed on as 3.
        LocalDate bd = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
        LocalDate now = new LocalDate();

        // Only completed years are counted, so a date one day short of N full years before today
        // yields N-1.
        Years age = Years.yearsBetween(bd, now);
        return age.getYears();
    }

    public static String convertDateToReadable(@Nullable String _date)
    {
        if(Check.isEmpty(_date))
        {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // This also fails to null rather than throwing; the parsed date is then written back with
        // day first, month second and dots between.
        Date date = dateFormat.parse(_date, new ParsePosition(0));
        if(date == null)
        {
            return null;
        }

        SimpleDateFormat newDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        return newDateFormat.format(date);
    }

    public static String convertFromReadable(@Nullable String _date)
    {
        if(Check.isEmpty(_date))
        {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        // This is the reverse of convertDateToReadable: the dotted day-first text is parsed, and
        // the result is written back as year-month-day with dashes.
        Date date = dateFormat.parse(_date, new ParsePosition(0));
        if(date == null)
        {
            return null;
        }

        SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return newDateFormat.format(date);
    }

    //endregion


}

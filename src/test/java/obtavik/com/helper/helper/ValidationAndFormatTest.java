package obtavik.com.helper.helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ValidationAndFormatTest {

    @Test
    public void validationChecksUserInput() {
        assertTrue(ValidationHelper.validEmail("anna@example.com"));
        assertFalse(ValidationHelper.validEmail("anna@"));
        assertFalse(ValidationHelper.validEmail(null));
        assertTrue(ValidationHelper.validPhone("+49 89 1234567"));
        assertFalse(ValidationHelper.validPhone("call me"));
        assertTrue(ValidationHelper.validBirthday("31.01.1990"));
        // 31 February is refused, so the whole calendar date is checked, not only the dd.MM.yyyy
        // shape.
        assertFalse(ValidationHelper.validBirthday("31.02.1990"));
        assertFalse(ValidationHelper.validBirthday("1990-01-31"));
        // A birthday in the future is refused.
        assertFalse(ValidationHelper.validBirthday("01.01.2999"));
    }

    @Test
    public void getDateReadsBothServerFormats() {
        // This format carries no zone, so it is read in the default time zone and checked with a
        // local calendar.
        Calendar local = Calendar.getInstance();
        local.setTime(FormatHelper.getDate("2020-01-31 12:30:00"));
        assertEquals(2020, local.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, local.get(Calendar.MONTH));
        assertEquals(12, local.get(Calendar.HOUR_OF_DAY));

        Date date = FormatHelper.getDate("Fri, 31 Jan 2020 12:30:00 +0100");
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(date);
        // 12:30 at +0100 is 11:30 UTC, so the offset in the string is applied.
        assertEquals(11, utc.get(Calendar.HOUR_OF_DAY));

        // Other formats and an empty string give null rather than an exception.
        assertNull(FormatHelper.getDate("31.01.2020"));
        assertNull(FormatHelper.getDate(""));
    }
}

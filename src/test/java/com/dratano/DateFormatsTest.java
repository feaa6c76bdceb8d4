/*
 * Checks the date conversions between screen texts and the service's formats, including the empty
 * string returned for text that does not parse.
 */
package com.dratano;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.branerix.Utility.DateValidation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The date conversions between the screens' texts and what the web service reads. */
@RunWith(RobolectricTestRunner.class)
public class DateFormatsTest {

    @Test
    public void updatedAndRepairTimesKeepTheirHourOfTwelve() {
        // DrataNo needs an Activity; one that is built but never created is enough for these
        // conversions.
        DrataNo service = new DrataNo(Robolectric.buildActivity(Activity.class).get());
        assertEquals("/Date(1772348400000)/", service.webServicesUpdatedDateFormat("2026-03-01T12:30:00"));
        // The same text gives a value 19,800,000 ms (5.5 hours) later in the repair conversion, so
        // the two methods must not be swapped.
        assertEquals("/Date(1772368200000)/", service.webServicesUpdatedDateFormatInRepair("2026-03-01T12:30:00"));
    }

    @Test
    public void datesThatDoNotParseGiveNoDate() {
        DateValidation dates = new DateValidation();
        assertEquals("03/01/2020", dates.webServicesDateFormat("01-Mar-2020"));
        // Input must match the conversion's own pattern; a date in any other layout gives an empty
        // string, not an exception.
        assertEquals("", dates.webServicesDateFormat("2020-03-01"));
        assertEquals("", dates.manufdatewebServicesDateFormat("2015-01"));
        assertEquals("15-Jan-2015", dates.manufdateDisplayDateFormat("150115"));
        // Text that does not parse gives an empty string here too.
        assertEquals("", dates.manufdateDisplayDateFormat("NaN091"));
    }
}

/*
 * Checks Calendar's time zone lookup on null, empty, duplicate and unknown zone IDs.
 */
package com.elritro.producepro.ical;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class CalendarTest
{
	@Test
	public void getTimeZoneGivesDistinctKnownZonesAndNeverNull()
	{
		assertEquals(0, Calendar.getTimeZone((ArrayList<String>)null).length);
		assertEquals(0, Calendar.getTimeZone(new ArrayList<String>()).length);
		// Three IDs yield one zone: the repeated Europe/London counts once and Foo/Bar is unknown.
		assertEquals(1, Calendar.getTimeZone(new ArrayList<String>(Arrays.asList("Europe/London", "Europe/London", "Foo/Bar"))).length);
		assertEquals("", Calendar.getVTimeZoneString("Foo/Bar"));
	}
}

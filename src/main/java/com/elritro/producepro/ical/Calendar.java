package com.elritro.producepro.ical;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.fortuna.ical4j.model.TimeZone;
import net.fortuna.ical4j.model.TimeZoneRegistry;
import net.fortuna.ical4j.model.TimeZoneRegistryFactory;

public class Calendar
{
	/**
	 * Shared by every lookup in the process and created on the first call to getTimeZone, not when
	 * the class loads.
	 */
	private static TimeZoneRegistry tzrTimeZones = null;
	
	private Calendar()
	{
	}
	
	/**
	 * Find the TimeZone object associated with the provided TZID. Will return null if the specified TZID cannot be found.
	 * 
	 * @param sTimeZoneId The TimeZone ID
	 * @return The TimeZone object
	 */
	public static TimeZone getTimeZone(String sTimeZoneId)
	{
		if (tzrTimeZones == null)
			tzrTimeZones = TimeZoneRegistryFactory.getInstance().createRegistry();
		
		return tzrTimeZones.getTimeZone(sTimeZoneId);
	}
	
	/**
	 * Retrieve an array of TimeZone objects associated with the provided TZIDs.
	 * 
	 * @param alTimeZones List of TimeZone IDs
	 * @return The associated TimeZone objects inside an array
	 */
	public static TimeZone[] getTimeZone(ArrayList<String> alTimeZones)
	{
		// Starts as an empty array, so callers get length 0 rather than null when nothing is
		// requested or no TZID is found.
		TimeZone[] tzTimeZoneArray = new TimeZone[0];
		ArrayList<TimeZone> alTimeZone = new ArrayList<TimeZone>();
		
		if (alTimeZones != null && alTimeZones.size() > 0)
		{
			// Make sure we are only processing distinct TZIDs
			Set<String> setIds = new HashSet<String>(alTimeZones);
			
			// HashSet order is not input order, so zones may come back in a different order than
			// they were given. A repeated TZID yields one entry.
			for (String tz : setIds)
			{
				Utility.postLogMsg("[getTimeZone] Processing TZID: " + tz);
				TimeZone tzTimeZone = Calendar.getTimeZone(tz);
				// An unknown TZID is logged and dropped rather than treated as an error, so the
				// result can be shorter than the distinct input.
				if (tzTimeZone == null)
				{
					Utility.postLogMsg("[getTimeZone] TZID: " + tz + " was not found.");
				}
				else
					alTimeZone.add(Calendar.getTimeZone(tz));
			}
			
			tzTimeZoneArray = alTimeZone.toArray(tzTimeZoneArray);
		}
		
		return tzTimeZoneArray;
	}
	
	/**
	 * Retrieve the VTIMEZONE definition as a String for the TimeZone associated with provided TZID.
	 * The TZID is expected to be represented by the TZID declaration in the iCalendar VTIMEZONE component.
	 * 
	 * @param sTimeZoneId The TZID declaration
	 * @return The VTIMEZONE definition as a String for the specified TZID
	 */
	public static String getVTimeZoneString(String sTimeZoneId)
	{
		// An unknown TZID gives an empty string, never null.
		String sRetVal = "";
		TimeZone tz = getTimeZone(sTimeZoneId);
		
		if (tz != null)
		{
			sRetVal = tz.getVTimeZone().toString();
		}
		
		return sRetVal;
	}
	
	/**
	 * Retrieve the VTIMEZONE definitions as a String for the TimeZone objects associated with the provided TZIDs.
	 * The TZIDs are expected to be represented by the TZID declaration in the iCalendar VTIMEZONE component.
	 * 
	 * @param alTimeZoneId The TZID declaration in a String List
	 * @return The VTIMEZONE definitions as a String for the specified TZIDs
	 */
	public static String getVTimeZoneString(ArrayList<String> alTimeZoneId)
	{
		StringBuilder sbVTimeZones = new StringBuilder();
		TimeZone[] tzTimeZoneArray = getTimeZone(alTimeZoneId);
		
		// "\r\n?" matches CRLF or a lone CR, so "A\r\nB\rC" becomes "A\nB\nC". Definitions are
		// appended with no separator added.
		for (TimeZone tz : tzTimeZoneArray)
		{
			// Normalize CR and CRLF line endings in the generated VTIMEZONE to LF
			sbVTimeZones.append(tz.getVTimeZone().toString().replaceAll("\\r\\n?", "\n"));
		}
		
		return sbVTimeZones.toString();
	}
}

/*
 * Checks that argument parsing joins space-split values with a space, merges comma lists from
 * repeated -tzid flags, and drops unknown options.
 */
package com.elritro.producepro.ical;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class UtilityTest
{
	@Test
	public void buildHashMapFromArgsRejoinsValuesAndSplitsTzids()
	{
		HashMap<String, Object> hmArgs = Utility.buildHashMapFromArgs(new String[] {"-function", "vtimezone", "-outfile", "my", "file.ics", "-tzid", "A,B", "-unknown", "x", "-tzid", "C"});
		assertEquals("vtimezone", hmArgs.get("function"));
		assertEquals("my file.ics", hmArgs.get("outfile"));
		assertEquals(Arrays.asList("A", "B", "C"), hmArgs.get("tzid"));
		// Size 3 confirms that -unknown and its value were not stored.
		assertEquals(3, hmArgs.size());
	}
}

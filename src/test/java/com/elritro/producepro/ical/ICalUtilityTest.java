/*
 * Runs the command-line tool and checks its standard output, exit code and the files it writes.
 * Each test calls run, which returns stdout as UTF-8 and leaves the exit status in iExitCode for
 * the next assertions; path puts files in a per-test temporary folder and read loads them back.
 */
package com.elritro.producepro.ical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs ICalUtility.main in a child JVM on the test class path, since main ends in System.exit.
 */
public class ICalUtilityTest
{
	@Rule
	public TemporaryFolder tfFolder = new TemporaryFolder();

	/**
	 * Exit status of the most recent run call, so tests check it right after each run.
	 */
	private int iExitCode;

	private String run(String... sArgs) throws Exception
	{
		// Uses the current JVM binary and class path, so the child loads the same ICalUtility
		// class under test.
		ArrayList<String> alCommand = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), ICalUtility.class.getName()));
		alCommand.addAll(Arrays.asList(sArgs));
		// Stderr is discarded, so only stdout reaches the assertions.
		Process pProcess = new ProcessBuilder(alCommand).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Reading stdout to the end before waitFor keeps the child from blocking on a full output
		// pipe.
		String sOutput = new String(pProcess.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		iExitCode = pProcess.waitFor();
		return sOutput;
	}

	private String path(String sName)
	{
		return new File(tfFolder.getRoot(), sName).getPath();
	}

	private String read(String sPath) throws Exception
	{
		return new String(Files.readAllBytes(new File(sPath).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void vtimezonePrintsKnownZonesWithLfLineEnds() throws Exception
	{
		String sOutput = run("-function", "vtimezone", "-tzid", "America/New_York,Europe/London,Foo/Bar");
		assertEquals(0, iExitCode);
		assertTrue(sOutput.startsWith("BEGIN:VTIMEZONE\n"));
		assertTrue(sOutput.contains("\nTZID:America/New_York\n"));
		assertTrue(sOutput.contains("\nTZID:Europe/London\n"));
		// Splitting on the marker with limit -1 gives one more piece than there are matches, so 2
		// means exactly two zones, with Foo/Bar dropped.
		assertEquals(2, sOutput.split("BEGIN:VTIMEZONE", -1).length - 1);
		assertFalse(sOutput.contains("Foo/Bar"));
		assertFalse(sOutput.contains("\r"));
	}

	@Test
	public void outfileTakesTheOutputInsteadOfStdout() throws Exception
	{
		String sOutfile = path("zones.ics");
		// With -outfile, stdout stays empty and the file holds exactly what
		// Calendar.getVTimeZoneString gives for the same zone.
		assertEquals("", run("-function", "vtimezone", "-tzid", "Europe/London", "-outfile", sOutfile));
		assertEquals(0, iExitCode);
		assertEquals(Calendar.getVTimeZoneString(new ArrayList<String>(Arrays.asList("Europe/London"))), read(sOutfile));
	}

	@Test
	public void logfileRecordsParametersAndUnknownZones() throws Exception
	{
		String sLogfile = path("ical.log");
		run("-function", "vtimezone", "-tzid", "Foo/Bar", "-logfile", sLogfile);
		String sLog = read(sLogfile);
		assertTrue(sLog.contains(" Parameters:\n"));
		assertTrue(sLog.contains(" function :vtimezone\n"));
		assertTrue(sLog.contains(" tzid : Foo/Bar\n"));
		assertTrue(sLog.contains(" [getTimeZone] TZID: Foo/Bar was not found.\n"));
	}

	@Test
	public void helpAndNoArgumentsPrintUsage() throws Exception
	{
		String sHelp = run("-help");
		assertEquals(0, iExitCode);
		assertTrue(sHelp.contains("-function vtimezone -tzid TZID[,TZID...]"));
		// Running with no arguments must print the same usage text as -help.
		assertEquals(sHelp, run());
		assertEquals(0, iExitCode);
	}

	@Test
	public void versionPrintsBannerAndExitsOne() throws Exception
	{
		assertTrue(run("-version").startsWith("iCal Utility - Version " + ICalUtility.VERSION + "\n"));
		assertEquals(1, iExitCode);
	}

	@Test
	public void errorsPrintTheirMessageAndExitOne() throws Exception
	{
		String sMinArgs = "A function and the associated parameter(s) for the function are required.";
		assertEquals(sMinArgs, run("-function", "vtimezone"));
		assertEquals(1, iExitCode);
		assertEquals(sMinArgs, run("-tzid", "Europe/London", "-outfile"));
		assertEquals(1, iExitCode);
		// With a function and a logfile but no tzid, the error becomes the specific missing-tzid
		// message.
		assertEquals("Missing tzid parameter.", run("-function", "vtimezone", "-logfile", path("ical.log")));
		assertEquals(1, iExitCode);
	}
}

package com.elritro.producepro.ical;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class Utility
{
	// Note: Values in RECOGNIZED_OPTIONS_MULTIPLE may have multiple values provided. The values should be separated by a comma to distinguish them in a string.
	//       They will be populated in a list using the option name as the key.
	private static final String[]	RECOGNIZED_OPTIONS_SINGLE_ARRAY		= {"function", "outfile", "logfile"};
	/**
	 * Values for these options are split on commas and collected into an ArrayList under the
	 * option name.
	 */
	private static final String[]	RECOGNIZED_OPTIONS_MULTIPLE_ARRAY	= {"tzid"};
	private static final String[]	RECOGNIZED_OPTIONS_BOOLEAN_TRUE_ARRAY	= {};
	private static final List<String>	RECOGNIZED_OPTIONS_SINGLE			= Arrays.asList(RECOGNIZED_OPTIONS_SINGLE_ARRAY);
	private static final List<String>	RECOGNIZED_OPTIONS_MULTIPLE			= Arrays.asList(RECOGNIZED_OPTIONS_MULTIPLE_ARRAY);
	private static final List<String>	RECOGNIZED_OPTIONS_BOOLEAN_TRUE		= Arrays.asList(RECOGNIZED_OPTIONS_BOOLEAN_TRUE_ARRAY);
	private static DateFormat			dfLogEntry							= new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	/**
	 * Null or empty means postLogMsg writes nothing.
	 */
	private static String 				sLogfile							= null;

	private Utility()
	{
	}
	
	/**
	 * Builds a list of options and their associated values from the command line parameters.
	 * Multiple values should be sent as a comma-delimited list.
	 * 
	 * @param sParams The command line parameters provided
	 * @return A key/value pair of options/values
	 */
	public static HashMap<String, Object> buildHashMapFromArgs(String[] sParams)
	{
		HashMap<String, Object> hmArgs = new HashMap<String, Object>();
		// All parameters joined together, with each option start marked by "@param_start@"
		StringBuffer sbAllParams = new StringBuffer();
		
		for (int i = 0; i < sParams.length; i++)
		{
			// Only the first "-" of each token becomes the marker, and sParams is changed in
			// place. A value starting with "-" is taken as a new option.
			if (sParams[i].startsWith("-"))
				sParams[i] = sParams[i].replaceFirst("-", "@param_start@");
			// {"-function","vtimezone","-tzid","A,B"} joins to "@param_start@function vtimezone
			// @param_start@tzid A,B ". The split then gives "", "function vtimezone ", "tzid A,B
			// ". Tokens after one option are rejoined, so "-outfile my file.ics" yields "my
			// file.ics".
			sbAllParams.append(sParams[i]).append(" ");
		}
		
		String[] paramsByOption = sbAllParams.toString().split("@param_start@");

		for (int i = 0; i < paramsByOption.length; i++)
		{
			// Ignore blank entries
			if (paramsByOption[i].length() == 0)
				continue;
			
			// Every token is followed by a space, so an option given without a value gets "" here
			// after trim.
			int iValueOffset = paramsByOption[i].indexOf(' ');
			String sValue = null;
			String sOptionName = null;
			if (iValueOffset != -1)
			{
				sValue = paramsByOption[i].substring(iValueOffset).trim();
				sOptionName = paramsByOption[i].substring(0, iValueOffset).trim();
			}
			else
				sOptionName = paramsByOption[i].trim();

			postLogMsg("[buildHashMapFromArgs] Processing: " + paramsByOption[i]);

			// These options require a value
			if (RECOGNIZED_OPTIONS_SINGLE.contains(sOptionName))
				hmArgs.put(sOptionName, sValue);
			// The existence of this type of option will indicate a true boolean value
			else if (RECOGNIZED_OPTIONS_BOOLEAN_TRUE.contains(sOptionName))
				hmArgs.put(sOptionName, true);
			// Depending on the process being executed, this option can have multiple values provided
			else if (RECOGNIZED_OPTIONS_MULTIPLE.contains(sOptionName))
				addArrayValues(hmArgs, sOptionName, sValue);
		}
		
		return hmArgs;
	}

	// When multiple values can be provided for a single option, they are stored and processed as an ArrayList
	private static void addArrayValues(HashMap<String, Object> hmTarget, String sKey, String sValue)
	{
		ArrayList<String> alValues = null;
		
		if (hmTarget.containsKey(sKey))
			alValues = (ArrayList<String>)hmTarget.get(sKey);
		
		if (alValues == null)
		{
			alValues = new ArrayList<String>();
			hmTarget.put(sKey, alValues);
		}
		
		// Spaces and inner empty entries are kept: "A, B" gives "A" and " B", and "A,,B" includes
		// "".
		String[] sValueArray = sValue.split(",");
		for (String sVal : sValueArray)
			alValues.add(sVal);
	}
	
	/**
	 * Write the provided content to the provided file
	 * 
	 * @param sContent The content to write to the file
	 * @param sFilePath The file to write to
	 * @param bAppend True indicates the file should be appended to, false indicates to start from the beginning of the file and overwrite the file
	 * @param includeNewLine True indicates an end-of-line character should be written at the end of the content, false indicates no additional character should be written
	 * @throws IOException An error has occurred during the write to the file; either opening the file for append/write access, performing the write, or closing the connection
	 */
	public static void writeToFile(String sContent, String sFilePath, boolean bAppend, boolean includeNewLine) throws IOException
	{
		// Opening without append truncates the file at once, before anything is written.
		FileOutputStream outputStream = new FileOutputStream(sFilePath, bAppend);
		
		if (includeNewLine)
		{
			sContent += "\n";
		}

		// Encoded with the platform default charset.
		byte[] baContent = sContent.getBytes(); 
		
		outputStream.write(baContent);
		outputStream.flush();
		outputStream.close();
	}
	
	/**
	 * Prints the specified resource file content to the console, then exits
	 * 
	 * @param sFileName The file content that should be returned to the console
	 * @param resourceClass The class used to load the resource
	 */
	public static void printFile(String sFileName, Class resourceClass)
	{
		// A name without a leading "/" resolves relative to resourceClass's package.
		InputStream isHelpStream = resourceClass.getResourceAsStream(sFileName);
		BufferedReader brHelpReader = new BufferedReader(new InputStreamReader(isHelpStream));
		try
		{
			String strLine = "";
			while ((strLine = brHelpReader.readLine()) != null)
			{
				System.out.println(strLine);
			}
			
			brHelpReader.close();
		}
		catch (IOException e)
		{
			postLogMsg("Error while outputting file content: " + e.toString());
		}
		
		// Always exits with status 0, even after a read error, so callers never regain control.
		System.exit(0);
	}
	
	/**
	 * Set the logfile name to use for the post of a message
	 * 
	 * @param sLogfile The logfile name
	 */
	public static void setLogfile(String sLogfile)
	{
		Utility.sLogfile = sLogfile;
	}
	
	/**
	 * Post a message to the logfile
	 * 
	 * @param sLogMsg The log message to post
	 */
	public static void postLogMsg(String sLogMsg)
	{
		try
		{
			if (sLogfile != null && !sLogfile.isEmpty())
			{
				String sLogEntry = dfLogEntry.format(new Date()) + " ";
				sLogEntry += sLogMsg;
		
				// Reopens the file in append mode for each message, one entry per line.
				Utility.writeToFile(sLogEntry, sLogfile, true, true);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Post the parameters that were provided to the logfile
	 */
	public static void logParameters(HashMap<String, Object> hmParameters)
	{
		postLogMsg("Parameters:");

		Set<String> keySet = hmParameters.keySet();
		Object oEntry = null;
		String sVal = null;
		for (String k : keySet)
		{
			oEntry = hmParameters.get(k);
			// Multiple-value entries are lists. [A, B] logs as "tzid : A B".
			if (RECOGNIZED_OPTIONS_MULTIPLE.contains(k))
			{
				sVal = "";
				ArrayList<String> alValues = (ArrayList<String>)oEntry;
				for (String v : alValues)
					sVal = sVal + " " + v;
			}
			else
				sVal = (String)oEntry;
			
			postLogMsg(k + " :" + sVal);
		}
	}
}

package com.elritro.producepro.ical;

import java.util.ArrayList;
import java.util.HashMap;

public class ICalUtility
{
	public static String	VERSION	= "1.00.00";

	private static final String MSG_MIN_ARGS = "A function and the associated parameter(s) for the function are required.";
	
	private static String processRequest(HashMap<String, Object> hmParameters) throws Exception
	{ 
		String sOutput = "";
		String sFunction = (String)hmParameters.get("function");
		
		// Any other function name produces empty output and a normal exit.
		if (sFunction.equalsIgnoreCase("vtimezone"))
		{
			// tzid arrives as an ArrayList because Utility lists it as a multiple-value option.
			ArrayList<String> alTimeZones = (ArrayList<String>)hmParameters.get("tzid");
			if (alTimeZones == null || alTimeZones.size() == 0)
				throw new Exception("Missing tzid parameter.");
			
			sOutput = Calendar.getVTimeZoneString(alTimeZones);
		}
		
		return sOutput;
	}
	
	/**
	 * Main Method - Expects to receive at least the function name to execute as a command line parameter
	 * 
	 * @param args The command line parameters
	 */
	public static void main(String[] args)
	{
		boolean isError = false;
		String sOutput = "";
		String sOuputFile = "";

		// Utility.printFile ends the process with status 0, so the help branches never reach the
		// code below.
		if (args.length == 0)
		{
			Utility.printFile("help.txt", ICalUtility.class);
			isError = true;
		}
		else if (args[0].equalsIgnoreCase("-help"))
		{
			Utility.printFile("help.txt", ICalUtility.class);
			isError = true;
		}
		else if (args[0].equalsIgnoreCase("-version"))
		{
			// isError skips parameter processing. The text is still printed below, and the exit
			// status is 1.
			sOutput = "iCal Utility - Version " + VERSION + "\nCopyright Examplesoft. All rights reserved.";
			isError = true;
		}
		else if (args.length < 3)
		{
			// Requires at least the function option, its name and one more token. For example,
			// "-function vtimezone" alone (2 args) is rejected.
			isError = true;
			sOutput = MSG_MIN_ARGS;
		}
		
		if (!isError)
		{
			// Process the command line parameters
			HashMap<String, Object> hmParameters = Utility.buildHashMapFromArgs(args); 

			// Check for function parameter
			if (!hmParameters.containsKey("function"))
			{
				isError = true;
				sOutput = MSG_MIN_ARGS;
			}
			else
			{
				try
				{
					// Use the specified log file
					String sLogfile = (String)hmParameters.getOrDefault("logfile", "");
					if (!sLogfile.isEmpty())
						Utility.setLogfile(sLogfile);
					
					Utility.logParameters(hmParameters);

					// Execute the requested function
					sOutput = processRequest(hmParameters);
					
					// Get output file
					sOuputFile = (String)hmParameters.getOrDefault("outfile", "");
				}
				catch (Exception e)
				{
					isError = true;
					sOutput = e.getMessage();
				}
			}
		}
		
		// Check to see if the results should be saved into a file
		if (!sOuputFile.isEmpty())
		{
			try
			{
				// Overwrites the file and adds no trailing newline.
				Utility.writeToFile(sOutput, sOuputFile, false, false);
			}
			catch (Exception e)
			{
				isError = true;
				System.err.println("An error occurred while writing results: " + e.getMessage());
				e.printStackTrace();
			}
		}
		
		else
		{
			System.out.print(sOutput);
			System.out.flush();
		}
		
		System.exit(isError ? 1 : 0);
	}
}

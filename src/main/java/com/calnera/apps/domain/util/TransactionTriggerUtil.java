package com.calnera.apps.domain.util;

import java.util.HashMap;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.util.StringList;

public class TransactionTriggerUtil {


	public static final String TRANS_HISTORY_OBJECT_DELIMITER = "id=";

    	public static final String TRANS_HISTORY_TYPE_DELIMITER = "type=";

    	public static final String TRANS_HISTORY_TRIGGER_DELIMITER = "triggerName=";

    	public static final String TRANS_HISTORY_HISTORY_START_DELIMITER = "history=";

    	public static final String DEFAULT_DATE_FORMAT = "moy/dom/yr4 h12:min:sec mer";

    	public static final String TRANS_HISTORY_EVENT_DELIMITER = "- user:";

    	public static final String TRANS_HISTORY_TIME_DELIMITER1 = "AM";

    	public static final String TRANS_HISTORY_TIME_DELIMITER2 = "PM";


	/**
	 * Method to parse the history for one transaction and output the user and time in a string list
	 * The string is in the form userName_time
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param history the string containing information about one user transaction
	 */
   	public static StringList parseEvents(Context context, String history) throws Exception
    	{
	 	// Variable declaration
	 	StringList eventsList = null;

               String value = "";

               int index = 0;

	 	// Temporary variables
               String event = "";

               String eventUser = "";

               String eventTime = "";

            	// flags describing the date format
            	boolean dateFormatContainsAPM = false;

            	int timePartCount = 2;

            	// initialize the list of events
            	eventsList = new StringList();


            	// use the default date format if the date format in context is not set i.e null or ""
            	String dateFormat = Environment.getValue(context, "MX_NORMAL_DATETIME_FORMAT");

            	if(dateFormat == null || "".equals(dateFormat) || "null".equals(dateFormat)){
            		dateFormat = DEFAULT_DATE_FORMAT;
            	}

            	int meridianIndex = dateFormat.indexOf("mer");

            	if (meridianIndex >= 0) {
                     dateFormatContainsAPM = true;
            	}
            	// figure out how the time is formated in the db
            	// we assume that it is "HH:MM:SS AM" or "HH:MM:SS am"
            	int firstColonIndex = dateFormat.indexOf(":");
            	int lastColonIndex = dateFormat.lastIndexOf(":");

            	if (firstColonIndex == -1)
            	{
            		timePartCount = 0;
            	}
            	else if (firstColonIndex == lastColonIndex)
            	{
            		timePartCount = 1;
            	}

            	// initialize the variable for the current transaction
            	index = history.indexOf(TransactionTriggerUtil.TRANS_HISTORY_EVENT_DELIMITER);


            	// get the rest of the history event string describing the current transaction
            	while (index != -1)
            	{
                 // Everything before the delimiter is cut from the full history, so the user is
                 // taken from the last line of that text; with no newline, lastIndexOf gives -1
                 // and the user starts at offset 0.
                 event = history.substring(0, index);

                 event = event.trim();

                 // the event name is the last line before the delimiter
                 int newlineIndex = event.lastIndexOf("\n");
                 eventUser = history.substring(newlineIndex+1, index);
                 eventUser = eventUser.trim();

                 // truncate the text used to look for the user name
                 history = history.substring(index + TransactionTriggerUtil.TRANS_HISTORY_EVENT_DELIMITER.length());

                 // get the user name
                 index = history.indexOf("time:");
                 if (index != -1)
                 {
                   // Only the first event with a "time:" marker sets the USER RPE value; later
                   // events never overwrite it within one call.
                   if (value.equals("")) {
                        value = history.substring(0, index);
                        value = value.trim();

                        PropertyUtil.setGlobalRPEValue(context, "USER", "\"" + value + "\"");
                  	}

                 	// numChars starts at the colon of "time:", so the loop's first substring
                 	// begins just after that colon.
                 	int numChars = index + "time:".length() - 1;
                 	int colonIndex = numChars;
                 	eventTime = history;

                 	// get the time from the data
                 	for (int i=0; i <= timePartCount; i++)
                 	{
                 		eventTime = eventTime.substring(colonIndex+1, eventTime.length());

                 		colonIndex = eventTime.indexOf(":");

                 		numChars = numChars + colonIndex+1;

                 		if (i == timePartCount)
                 		{
                 			eventTime = history.substring(index+"time:".length(),
                                                       numChars);
                 		}
                 }

	          	// if date stamp contains AM or PM, look for index of AM
	          	index =  -1;
	          	int index2 = -1;
	          	if (dateFormatContainsAPM)
	          	{
	            			// This if/else looks up "AM" again when it was found, so the result is
	            			// the same either way: AM wins over PM.
	            			index2 = eventTime.indexOf("AM");

		            		if (index2 == -1)
		            		{
		            		   index2 = eventTime.indexOf("PM");
		            		}
		            		else
		              		{
		                		index2 = eventTime.indexOf("AM");
		              		}
		          	}

		          	if (index2 != -1)
		          	{
		            			index = index2;
		          	 }
		          	// get index between the time and the AM or PM
		        	if (index == -1)
		        	{
		             		// Without a meridian the cut is measured from the last colon, keeping
		             		// that colon and two characters, e.g. "10:15:30" gives "10:15:30".
		             		index = eventTime.lastIndexOf(":") ;
		        	}
		        	else
		        	{
		            			// leave space to add AM or PM
		            			index = index - 1;
		        	}

		        	// The result is cut to index+3 characters; this throws if fewer characters
		        	// remain after index.
		        	eventTime = eventTime.substring(0, index+3);
		        	eventTime = eventTime.trim();

	                   // add the event with its time
	                   eventsList.add(eventUser + "_" + eventTime);
                 }
		    else
		    {
		        // An event with no "time:" marker is listed by user name alone, with no "_time"
		        // suffix.
		        eventsList.add(eventUser);
		    }
          	  	// history was already cut past the previous delimiter, so this search finds the
          	  	// next event or ends the loop.
          	  	index = history.indexOf(TransactionTriggerUtil.TRANS_HISTORY_EVENT_DELIMITER);
                }

                return eventsList;
	}

	/**
	 * Method to parse the history string from the event config files
	 * @param context context the eMatrix <code>Context</code> object
	 * @param historyText string containing the transaction history information
	 * @return HashMap containing key of objectId_triggername value string list containing history
	 * @exception Exception if the operation fails
	 */
	public static HashMap parseHistory(Context context, String historyText) throws Exception
	{
    	  try{
			// Variable declaration
			HashMap returnMap = new HashMap();

			String historyId = "";
			String currentHistoryId = "";

			StringList history = new StringList();

			// Temporary variables
			String resultString = "";


			// initialize final display values
			historyId = null;

			// Get history for all of the stamps in the list
			int index = historyText.indexOf(TRANS_HISTORY_OBJECT_DELIMITER);

			while (index != -1)
			{
				// save the name of the stamp and its previous state
				if(historyId != null)
				{
					// append the new value
					returnMap.put(historyId,FrameworkUtil.join(history,"|"));
				}

				history = new StringList();

				// The type and trigger markers are searched from the start of the remaining text,
				// so they are assumed to follow the current "id=" before any later entry.
				int typeIndex = historyText.indexOf(TRANS_HISTORY_TYPE_DELIMITER);
				if (typeIndex != -1)
				{
					historyId = historyText.substring(index + TRANS_HISTORY_OBJECT_DELIMITER.length(), typeIndex);
					historyId = historyId.trim();
					historyText = historyText.substring(
																		  typeIndex +
																		  TRANS_HISTORY_TYPE_DELIMITER.length());
				}

				// get the trigger name
				int endIndex = historyText.indexOf(TRANS_HISTORY_TRIGGER_DELIMITER);
				int startIndex = historyText.indexOf(TRANS_HISTORY_HISTORY_START_DELIMITER);

				resultString = historyText.substring(endIndex + TRANS_HISTORY_TRIGGER_DELIMITER.length(), startIndex);
				resultString = resultString.trim();
				if(historyId != null)
				{
					// Map keys take the form objectId_triggerName, matching what callers look up.
					historyId = historyId + "_" + resultString;
				}

				// find the start and end of the history data
				historyText = historyText.substring(startIndex + TRANS_HISTORY_HISTORY_START_DELIMITER.length());
				// An entry ends only at "id=" at the start of a line, so "id=" inside history text
				// does not split it.
				endIndex = historyText.indexOf("\n" + TRANS_HISTORY_OBJECT_DELIMITER);

				String workingHistory = "";
				if( endIndex != -1)
				{
					workingHistory = historyText.substring(0, endIndex);

					// truncate the string describing current trigger's history
					historyText = historyText.substring(endIndex);

				}else{
					workingHistory = historyText;
				}
				history = TransactionTriggerUtil.parseEvents(context, workingHistory);

				// continue only when another object entry starts on a new line
				index = (endIndex != -1) ? historyText.indexOf(TRANS_HISTORY_OBJECT_DELIMITER) : -1;
			}

			// The last entry is stored here after the loop; with no "id=" at all the key is null
			// and the value is an empty join.
			returnMap.put(historyId,FrameworkUtil.join(history,"|"));


			return returnMap;
    	   }
  		catch (Exception exp)
  		{
    			exp.printStackTrace();
    			throw exp;
  		}
	}

}

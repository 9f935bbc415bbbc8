package com.calnera.apps.domain.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import matrix.db.Context;

/**
 * The <code>DateUtil</code> Class provides utility functions required for Date 
 *                            manipulation.
 */
public final class DateUtil
{
    //
    //  Date/Time Interval Constants
    //

    public static final String WEEKLY            = "Weekly";
    public static final String MONTHLY           = "Monthly";
    public static final String QUARTERLY         = "Quarterly";
    
    /**
     * Computes Duration, taking into account Non-work days.
     * Start and Finish Dates falling on a weekend are moved to the
     * nearest work day in place.
     *
     * @param startDate the Start Date.
     * @param finishDate the Finish Date.
     * @return the Duration in days.
     */
	public static long computeDuration(Date startDate, Date finishDate) {
		long timeStampStart = 0;
		
		timeStampStart = startDate.getTime();
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(startDate);    

		long timeStampFinish = finishDate.getTime();
		Calendar finishCal = Calendar.getInstance();
		finishCal.setTime(finishDate);

		if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			// The caller's Date objects are changed in place, so callers see their weekend dates
			// moved to the adjusted work days after this returns.
			startDate.setTime(timeStampStart + (2 * 24 * 60 * 60 * 1000));
			startCal.setTime(startDate);
		} else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			startDate.setTime(timeStampStart + (1 * 24 * 60 * 60 * 1000));
			startCal.setTime(startDate);
		}

		if (finishCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			finishDate.setTime(timeStampFinish - (2 * 24 * 60 * 60 * 1000));
			finishCal.setTime(finishDate);
		} else if (finishCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){            	
			finishDate.setTime(timeStampFinish - (1 * 24 * 60 * 60 * 1000));
			finishCal.setTime(finishDate);
		}

		// Integer division by 86,400,000 counts whole UTC days between the two instants, so the
		// local time of day only matters where it crosses a UTC midnight.
		long days  = (finishCal.getTime().getTime() / 86400000) - 
		(startCal.getTime().getTime() / 86400000 );
		if(days>=7){
			long totalDays = days;
			long newDays = days / 7;
			days = days - (2 * newDays);				
			long weekDays = totalDays - (newDays * 7);
			if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
				&& weekDays > 5) 
				days = days -2;
			else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY
				&& weekDays > 4) 
				days = days -2;
			else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY
				&& weekDays > 3) 
				days = days -2;
			else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY
				&& weekDays > 2) 
				days = days -2;
			else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY
				&& weekDays > 1)
				days = days -2;
		}
		else	if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
			&& days > 5) 
			days = days -2;
		else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY
			&& days > 4) 
			days = days -2;
		else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY
			&& days > 3) 
			days = days -2;
		else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY
			&& days > 2) 
			days = days -2;
		else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY
			&& days > 1)
			days = days -2;
		// The count is inclusive of both ends, so Monday to Friday of the same week gives 4 + 1 =
		// 5. Any result of zero or less, including a finish before the start, becomes 1.
		if(days <= 0) days = 1;
		else days = days + 1;            
		return days;
	}
    
    /**
     * Computes Finish Date, from the Start Date and Duration.  A Start
     * Date on a non-work day is moved to the following Monday, and a
     * Finish Date landing on a weekend is moved to the following Monday.
     *
     * @param startDate the Start Date.
     * @param duration the Duration, in milliseconds.
     * @return the Finish Date.
     */
    public static Date computeFinishDate(Date startDate, long duration)
    {
        long timeStampStart = 0;
        long timeStampInterval = 0;
        long microSecondsTotal = 0;        

        // Only whole days count. A duration of one day or less leaves the interval at 0, and the
        // finish then equals the (weekend-adjusted) start.
        if (duration > (24*60*60*1000)) {
        	timeStampInterval = (duration/(24*60*60*1000));
        }

        timeStampStart = startDate.getTime();
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
		if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			timeStampStart = timeStampStart + (2 * 24 * 60 * 60 * 1000);
			startDate.setTime(timeStampStart);
			startCal.setTime(startDate);
		} else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			timeStampStart = timeStampStart + (1 * 24 * 60 * 60 * 1000);
			startDate.setTime(timeStampStart);
			startCal.setTime(startDate);            	
		}

		long totalDays = timeStampInterval;
		// Each block of 5 work days spans 7 calendar days. Example: a Monday start with 5 days
		// gives 5 + 2 = 7, then weekDays is 0 and the Monday rule takes 2 back, so the offset is 4
		// days and the result is Friday. A Wednesday start with 5 days stays at 7, so the result
		// is the next Tuesday.
		if(timeStampInterval>=5){
			long newDays = timeStampInterval / 5;
			timeStampInterval = timeStampInterval + (2 * newDays);				
			long weekDays = totalDays - (newDays * 5);
			if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY
				&& weekDays > 3) 
				timeStampInterval = timeStampInterval +2;
			else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY
				&& weekDays > 2) 
				timeStampInterval = timeStampInterval +2;
			else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY
				&& weekDays > 1) 
				timeStampInterval = timeStampInterval +2;
			if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
				&& weekDays == 0) 
				timeStampInterval = timeStampInterval -2;
		}
		else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY
			&& (timeStampInterval) > 3) 
			timeStampInterval = timeStampInterval +2;
		else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY
			&& (timeStampInterval) > 2) 
			timeStampInterval = timeStampInterval +2;
		else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY
			&& (timeStampInterval) > 1) 
			timeStampInterval = timeStampInterval +2;
		
		// The first day counts as the start day itself
		microSecondsTotal = (timeStampInterval > 1)?((timeStampInterval-1) * 24 * 60 * 60 * 1000):0;
        Date finishDate = new Date();
        finishDate.setTime(timeStampStart + microSecondsTotal);

		Calendar finishCal = Calendar.getInstance();
		finishCal.setTime(finishDate);
		if (finishCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) { 
			finishDate.setTime(finishDate.getTime()+(2 * 24 * 60 * 60 * 1000));
		} else if (finishCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			finishDate.setTime(finishDate.getTime()+(1 * 24 * 60 * 60 * 1000));            	
		}
        return (finishDate);
    }

    /**
     * Computes Start Date, from the Finish Date and Duration.
     *
     * @param finishDate the Finish Date.
     * @param duration the Duration, in milliseconds.
     * @return the Start Date.
     */
    public static Date computeStartDate(Date finishDate, long duration)
    {
    	long timeStampFinish = 0;
    	long timeStampInterval = 0;
    	long microSecondsTotal = 0;

    	if (duration > (24 * 60 * 60 * 1000)) {
    		timeStampInterval = (duration/(24*60*60*1000));            
    	}

    	timeStampFinish = finishDate.getTime();
    	Calendar finishCal = Calendar.getInstance();
    	finishCal.setTime(finishDate);        
    	// Weekend finishes move back to the previous Friday, and the caller's Date object is
    	// changed in place.
    	if (finishCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
    		timeStampFinish = timeStampFinish - (2 * 24 * 60 * 60 * 1000);
    		finishDate.setTime(timeStampFinish);
    		finishCal.setTime(finishDate);            	
    	} else if (finishCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
    		timeStampFinish = timeStampFinish - (1 * 24 * 60 * 60 * 1000);
    		finishDate.setTime(timeStampFinish);
    		finishCal.setTime(finishDate);
    	}
    	long totalDays = timeStampInterval;
    	// This mirrors the forward calculation but counts back from the finish. Example: a Friday
    	// finish with 5 days gives 7, weekDays is 0, and the Friday rule takes 2 back, so the
    	// result is 4 days earlier, on Monday.
    	if(timeStampInterval>=5){
    		long newDays = timeStampInterval / 5;
    		timeStampInterval = timeStampInterval + (2 * newDays);				
    		long weekDays = totalDays - (newDays * 5);
    		if (finishCal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY
    				&& weekDays > 3) 
    			timeStampInterval = timeStampInterval +2;
    		else if (finishCal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY
    				&& weekDays > 2) 
    			timeStampInterval = timeStampInterval +2;
    		else if (finishCal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
    				&& weekDays > 1) 
    			timeStampInterval = timeStampInterval +2;
    		if (finishCal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY && weekDays == 0) 
    			timeStampInterval = timeStampInterval -2;
    	}else if (finishCal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY
    			&& timeStampInterval > 3) 
    		timeStampInterval = timeStampInterval +2;
    	else if (finishCal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY
    			&& timeStampInterval > 2) 
    		timeStampInterval = timeStampInterval +2;
    	else if (finishCal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
    			&& timeStampInterval > 1) 
    		timeStampInterval = timeStampInterval +2;

    	// The last day counts as the finish day itself
    	microSecondsTotal = (timeStampInterval>1) ? ((timeStampInterval-1) * 24 * 60 * 60 * 1000) : 0;
    	
    	Date startDate = new Date();
    	startDate.setTime(timeStampFinish - microSecondsTotal);
    	Calendar startCal = Calendar.getInstance();
    	startCal.setTime(startDate);            	
    	if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
    		startDate.setTime(startDate.getTime()-(2 * 24 * 60 * 60 * 1000));
    	} else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
    		startDate.setTime(startDate.getTime()-(1 * 24 * 60 * 60 * 1000));            	
    	}
    	return (startDate);
    }
    
    /**
     * Computes Finish Date from the Start date and the specified 
     * number of years and months.
     *
     * @param startDate the Start Date.
     * @param durationYears the Duration, in years.
     * @param durationMonths the Duration, in months.
     * @return the Finish Date.
     */
    public static Date computeFinishDate(Date startDate,
                                         int durationYears,
                                         int durationMonths)
    {
        Calendar computedFinishCal = Calendar.getInstance();
        computedFinishCal.setTime(startDate);
        // Only positive values are applied, so zero or negative years and months leave the start
        // unchanged. Years are added before months, and Calendar clamps the day of month, so Jan
        // 31 plus 1 month gives the last day of February.
        if (durationYears > 0) {
            computedFinishCal.add(Calendar.YEAR, durationYears);
        }
        if (durationMonths > 0) {
            computedFinishCal.add(Calendar.MONTH, durationMonths);
        }
        
        return(computedFinishCal.getTime());
    }        

    /**
     * Computes Collections of Dates from the Start Date and Finish Date 
     * for the specified Interval.
     *
     * @param startDate the Start Date.
     * @param finishDate the Finish Date.
     * @param interval the Interval.
     * @return the Collection of Dates.
     */
    public static ArrayList computeIntervalDates(Date startDate, 
                                                 Date finishDate, 
                                                 String interval)
    {
        long timeStampStart = 0;
        long timeStampFinish = 0;
        ArrayList intervalList = new ArrayList();

        timeStampStart = startDate.getTime();
        timeStampFinish = finishDate.getTime();

        Date debugDate = startDate;
        Calendar itrCal = Calendar.getInstance();
        // Calendar.setTime copies the instant, so advancing itrCal leaves the caller's startDate
        // unchanged.
        itrCal.setTime(debugDate);

        // For a known interval the start date is always included and the finish date never is. The
        // list is empty when the finish is not after the start or the interval is not known.
        while (finishDate.after(itrCal.getTime())) {
            // The interval name is matched ignoring case against the constants above.
            if (interval.equalsIgnoreCase(WEEKLY)) {
                intervalList.add(itrCal.getTime()); 
                itrCal.add(Calendar.DAY_OF_MONTH, 7);
            } else if (interval.equalsIgnoreCase(MONTHLY)) {
                intervalList.add(itrCal.getTime());
                itrCal.add(Calendar.MONTH, 1);
            } else if (interval.equalsIgnoreCase(QUARTERLY)) {
                intervalList.add(itrCal.getTime());
                itrCal.add(Calendar.MONTH, 3);
            } else {
                break;
            }
        }
        return(intervalList);
    } 

    
    /**
     * Find the Milliseconds for the Date in the context of Context Users preference
     * @param context The Context object encapsulating the user information.
     * @param date Date for which the Milliseconds need to be Found
     * @param dateFormat Date Format to be used to parse the Date input
     * @param gmtOffset GMT offset of the date being passed in
     * @param locale Locale to be used for the Date Parsing
     * @return long value coresponding to the Milli second in the User's preference
     *          the millisecond representing the offset from 01/01/1970
     * @exception FrameworkException if any exception occurs
     */
    public static long getMilliseconds(Context context,String date,int dateFormat,double gmtOffset ,Locale locale) throws FrameworkException{
       // A null time takes the default path, which places the result at noon of the parsed date.
       return getMilliseconds(context,date,null,dateFormat,gmtOffset,locale);
    }

    /**
     * Find the Difference between Dates in the context of Context Users preference
     * @param context The Context object encapsulating the user iformation.
     * @param date1 First Date to be passed in
     * @param time1 Time for First Date to be passed in
     * @param date2 Second Date to be passed in
     * @param time2 Time for the Second Date to be passed in
     * @param dateFormat Date Format to be used to parse the Date input
     * @param locale Locale to be used to parsing the Date input
     * @return int value coresponding to the returned value of the java.util.Date.compareTo Method
     *          This method returns -1,0,1 depending on Date1 being before,same,after Date2
     * @exception FrameworkException if any Exception occurs
     */
    public static int compareLocaleDates(Context context,String date1,String time1,String date2,String time2,int dateFormat,double gmtOffset,Locale locale) throws FrameworkException{
       // Both values are parsed with the same format, offset and locale, so differences come only
       // from the input strings.
       long milli1 = getMilliseconds(context,date1,time1,dateFormat,gmtOffset,locale);
       long milli2 = getMilliseconds(context,date2,time2,dateFormat,gmtOffset,locale);
       Date d1 = new Date(milli1);
       Date d2 = new Date(milli2);
       return d1.compareTo(d2);
    }

    /**
     * Find the Difference between Dates in the context of Context Users preference
     * @param context The Context object encapsulating the user iformation.
     * @param date1 First Date to be passed in
     * @param date2 Second Date to be passed in
     * @param dateFormat Date Format to be used to parse the Date input
     * @param locale Locale to be used to parsing the Date input
     * @return int value coresponding to the returned value of the java.util.Date.compareTo Method
     *          This method returns -1,0,1 depending on Date1 being before,same,after Date2
     * @exception FrameworkException if any Exception occurs
     */
    public static int compareLocaleDates(Context context,String date1,String date2,int dateFormat,double gmtOffset,Locale locale) throws FrameworkException{
       // Both dates are compared at the default noon time, so only the calendar day decides the
       // result.
       return compareLocaleDates(context,date1,null,date2,null,dateFormat,gmtOffset,locale);
    }

    /**
     * Accept a data in the E-Matrix format and give back the Last Update Date
     * Formated for use in Client Side Java Script
    * @param  String dateString date in the E-Matrix format
     * @return String representing "Date.UTC(year,month,day)"
     * @exception Exception if any runtime exception occurs
     */
    public static String getJavaScriptUTCDate(String dateString) throws Exception {

       // The string must match the eMatrix format; it is read with US locale and interpreted in
       // the JVM default time zone.
       SimpleDateFormat localeDateFormat   = new java.text.SimpleDateFormat( eMatrixDateFormat.getEMatrixDateFormat(), Locale.US );
       StringBuffer buff                    = new StringBuffer();
       Calendar cal                          = Calendar.getInstance();
       cal.setTime(localeDateFormat.parse(dateString));

       //set variable to hold year and month, day
       int year   = cal.get(Calendar.YEAR);
       // Calendar months are zero-based, the same as the month argument of JavaScript Date.UTC, so
       // no adjustment is needed.
       int month  = cal.get(Calendar.MONTH);
       int day    = cal.get(Calendar.DAY_OF_MONTH);

       buff.append("Date.UTC(").append(year).append(",").append(month).append(",").append(day).append(")");
       return buff.toString();
    }

    /**
     * Accept a Date and Time(as strings) with the respect to request format and gmt offset
     * and return millisecond respresenting the offset from 01/01/1970
     * Assumption : Date and Time represent the GMT time otherwise the GMT offset would
     *                     introduce +/- hours depending on the sign
     * @param context the eMatrix <code>Context</code> object
     * @param date date in user preference format
     * @param time time in String format
     * @param dateFormat the user preference date Format to be used to parse
     * @param gmtOffset GMT offset in hours
     * @param locale Locale in which the Date has to be represented
     * @return long value respecting to the millisecond offset value
     * @exception FrameworkException if any runtime exception occurs
     */
    public static long getMilliseconds(Context context,String date,String time,int dateFormat,double gmtOffset ,Locale locale) throws FrameworkException{
       //Add the Logic to get the Milliseconds respective to the
       //user preference time Zone
       try{
          Date utilDate = null;
          String preferredTimeZoneID = PersonUtil.getActualTimeZonePreference(context);
          int hours                     = 12;
          int minutes                   = 0;
          int seconds                   = 0;
          int milliSeconds              = 0;
          boolean am                = true;
          // Expected shape is "H:MM:SS" with an optional " AM"/" PM" suffix. Minutes are read only
          // if a second colon follows, and seconds are the first two characters after it.
          if(time != null && (time.trim()).length() !=0 ){
              String hourString    = "";
              String minuteString  = "";
              String secondString  = "";
              String appendedStr   = "";
              String remainderStr  = "";
              int colonIndex          = time.indexOf(':');
              String millisecond = "";
              // The hour is read only when at least one character follows the first colon;
              // otherwise the default of 12 stays.
              if(colonIndex != -1 && time.length() > (colonIndex + 1)){
                  hourString   = time.substring(0,time.indexOf(":"));
                  remainderStr = time.substring(time.indexOf(":") + 1);
              }
              if(remainderStr != null && remainderStr.length() >0){
                  int miliColonIndex = remainderStr.indexOf(':');
                  if(miliColonIndex != -1 && remainderStr.length() > (miliColonIndex + 1)){
                       minuteString = remainderStr.substring( 0, remainderStr.indexOf(":") );
                       appendedStr  = remainderStr.substring( remainderStr.indexOf(":") + 1 );
                     }
              }
              if(appendedStr != null && appendedStr.length() >= 2 ) secondString = appendedStr.substring( 0, 2 );
              if(hourString != null && hourString.length() >0 )    hours       =  new Integer(hourString).intValue();
              if(minuteString != null && minuteString.length() > 0 )    minutes =  new Integer(minuteString).intValue();
              if(secondString != null && secondString.length() > 0 )    seconds =  new Integer(secondString).intValue();
              if( (time.indexOf("AM") > 0) || (time.indexOf("PM") > 0))
              {
                 // The marker is taken from the last space onward, so a time containing AM or PM
                 // must have a space before it.
                 String amStr           = time.substring( time.lastIndexOf(" ") );
                 if(amStr != null && amStr.trim().length() > 0){
                    if (amStr.trim().equals("PM"))          am      = true;
                    else if (amStr.trim().equals("AM"))         am      = false;
                 }
              }
              //Hours to the Milliseconds and AM/PM accordingly
              if(hours >=12){
                 if(hours==12 && !am)
                 {
                        hours = 0;
                        am = false;
                 }
                 else {
              hours = hours-12;
              am = true;
                 }
              }
              else if(hours >0 && hours < 12){
                 //hours stay as is
                 if(time.indexOf("AM") < 0 && time.indexOf("PM") < 0) am = false;
              }
              else if(hours ==0){
                 am = false;
              }
          }

          // With no stored time zone preference, the date is parsed as GMT midnight and shifted by
          // the supplied offset; otherwise the preferred zone is used and gmtOffset is ignored.
          if(preferredTimeZoneID == null || preferredTimeZoneID.length() == 0)
          {
              // Create the GMT date, then add in the offset
              TimeZone gmtTZ = TimeZone.getTimeZone("GMT");
              DateFormat gmtDF = DateFormat.getDateInstance(dateFormat,locale);
              gmtDF.setTimeZone(gmtTZ);
              utilDate = gmtDF.parse(date);

              Double gmtOffsetDouble  = new Double(gmtOffset);
              // The double negation makes the net effect add gmtOffset hours to GMT midnight. For
              // example, gmtOffset 5.5 gives -19,800,000 here, and subtracting it adds 5.5 hours.
              // intValue only drops fractions of a millisecond for any offset within about ±596
              // hours.
              Double gmtOffsetInMilliSec  = new Double(gmtOffsetDouble.doubleValue()* -1 *60*60*1000);

              int correctTime     = gmtOffsetInMilliSec.intValue();
              utilDate.setTime(utilDate.getTime() - correctTime);
          }
          else
          {
              TimeZone tz = TimeZone.getTimeZone(preferredTimeZoneID);
              // Parse the date in the user's preferred time zone
              DateFormat df = DateFormat.getDateInstance(dateFormat,locale);
              df.setTimeZone(tz);
              utilDate = df.parse(date);
          }

          // The milliseconds variable is always 0 here, so only hours, minutes and seconds
          // contribute.
          milliSeconds = milliSeconds + hours*1000*60*60 + minutes*1000*60 + seconds*1000;
          // Adds the afternoon half; hours is at most 11 by this point whenever a time string was
          // given. With no time, hours stays 12 and am stays true, so nothing is added and the
          // result lands at noon.
          if( am && hours != 12) milliSeconds = milliSeconds + (12*1000*60*60 );
          utilDate.setTime(utilDate.getTime()+ milliSeconds);
          return utilDate.getTime();
       }
       catch(Exception e){
           // Parse errors, bad numbers and any other failure reach the caller only as the message
           // text of a FrameworkException.
           throw new FrameworkException(e.toString());
       }
    }
}

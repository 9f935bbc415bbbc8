/*
 * Converts date and time strings between a configured storage pattern, a configured input pattern
 * and locale-dependent DateFormat display styles, shifting them either by a caller-supplied offset
 * in hours or into a user's time zone preference. The configuration lives in static fields that
 * setEMatrixDateFormat(Context) fills from properties; the getters call it lazily when their field
 * is empty or zero. On the display path, getJavaDate parses a stored string and
 * getFormattedDisplayDateTime formats it in a fixed-offset GMT zone or in the preferred zone. On
 * the input path, getFormattedInputDateTime and parseCalendarInputDateTime read the entered date
 * and time, widen two-digit years, reshape the time with adjustTimeStringForInputFormat and
 * rebuild a string in the input pattern's field order. Most overloads only fill in defaults, turn
 * int offsets into doubles or pick a locale before delegating.
 */
package com.calnera.apps.domain.util;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

/**
 * All members are static, so the formats loaded here are shared by every caller in the JVM, and a
 * setter call changes the result for all of them.
 */
public class eMatrixDateFormat {

	/**
	 * SimpleDateFormat pattern for stored date strings, used by getJavaDate and getDateValue;
	 * empty until setEMatrixDateFormat loads it or a caller assigns it.
	 */
	public static String strEMatrixDateFormat = "";

	/**
	 * Pattern for user-entered dates, inspected by substring: a leading yyyy skips year widening,
	 * HH or hh after the first character marks a time part, an a marks an AM/PM marker and a z
	 * marks a zone field.
	 */
	public static String strInputDateFormat = "";

	/**
	 * Starts true; the property loader can only switch it to false, so once false it stays false
	 * unless assigned directly.
	 */
	public static boolean displayTime = true;

	/**
	 * Holds a DateFormat style constant: FULL 0, LONG 1, MEDIUM 2, SHORT 3. Zero is also the
	 * not-loaded marker in getEMatrixDisplayDateFormat, so a FULL setting makes every read of it
	 * reload the properties.
	 */
	public static int iDateTimeDisplayFormat = 0;

	/**
	 * Overwrites the shared pattern without reading properties; an empty value makes the next
	 * getEMatrixDateFormat call reload from properties.
	 */
	public static void setEMatrixDateFormat(
    		String strEMatrixDateFormatParameter) {
		strEMatrixDateFormat = strEMatrixDateFormatParameter;
	}

    public static String getEMatrixDateFormat() {
		// A null or empty pattern triggers a property read with no context, which also refreshes
		// the input pattern and the display settings.
		if (strEMatrixDateFormat == null || strEMatrixDateFormat.length() == 0) {
			setEMatrixDateFormat((Context) null);
		}
		return strEMatrixDateFormat;
	}

	/**
	 * Bypasses properties like the storage setter; an empty value is reloaded on the next
	 * getInputDateFormat call.
	 */
	public static void setInputDateFormat(
    		String strInputDateFormatParameter) {
		strInputDateFormat = strInputDateFormatParameter;
	}

    public static String getInputDateFormat() {
		// Reloads through the storage-format loader, which sets both patterns together; if the
		// property is still empty, the empty string is returned.
		if (strInputDateFormat == null || strInputDateFormat.length() == 0) {
			setEMatrixDateFormat((Context) null);
		}
		return strInputDateFormat;
	}

    public static int getEMatrixDisplayDateFormat() {
		if (iDateTimeDisplayFormat == 0) {
			setEMatrixDateFormat((Context) null);
		}
		return iDateTimeDisplayFormat;
	}
	
	/**
	 * Turns a caller's preference string into a DateFormat style. Example: "1" gives 1 (LONG), "7"
	 * is out of range and gives the configured style, and null or blank gives the configured
	 * style. A non-numeric string makes new Integer throw NumberFormatException to the caller.
	 */
	public static int convertToEMatrixDateFormatNumber(String custDateFormat)
	{
		int emxDateFormat = getEMatrixDisplayDateFormat();
		if (custDateFormat != null && custDateFormat.trim().length() > 0 && new Integer(custDateFormat) != null)
		{
			emxDateFormat = new Integer(custDateFormat).intValue();
			// DateTime, prefs >= 0 and <=3.
			if (emxDateFormat < 0 || emxDateFormat > 3)
			{
				// fall back to the configured display format
				emxDateFormat = getEMatrixDisplayDateFormat();
			}
		}
		return emxDateFormat;
	}
    

	/**
	 * Reads the cached flag only; it triggers no property load, so it reports true until some
	 * loader call has run.
	 */
	public static boolean isTimeDisplay() 
    {
		return displayTime;
	}

	/**
	 * @deprecated Use setEMatrixDateFormat(Context) instead.
	 */
	@Deprecated
	public static void setEMatrixDateFormat() {
		// Delegates with a null context, the same call the lazy getters make.
		setEMatrixDateFormat((Context) null);
	}
	
	/**
	 * Reads the input and storage patterns, then the display style and time flag, in two
	 * separately guarded groups, so a failure in the first still lets the display settings load. A
	 * property that comes back null or empty, or a group that throws, leaves the matching field as
	 * it was, so a reload never clears earlier values.
	 */
	public static void setEMatrixDateFormat(Context context) {

		String inputDateFormat = "";
		String emxDateFormat = "";
		String displayDateFormat = "";
		String displayDateTime = "";

		try {
			inputDateFormat = EnoviaResourceBundle.getProperty(context,
					"eServiceSuites.eMatrixInputDateFormat");
			emxDateFormat = EnoviaResourceBundle.getProperty(context,
					"eServiceSuites.eMatrixDateFormat");
		} catch (Exception csme) {
			System.out
					.println("eMatrixDateFormat:setEMatrixDateFormat - Unable to read system property emxFramework.DateTime.24hr");
		}

		if (inputDateFormat != null && inputDateFormat.length() > 0) {

			// Trimmed so surrounding spaces in the property value do not become literal spaces in
			// the pattern.
			strInputDateFormat = inputDateFormat.trim();
		}

		if (emxDateFormat != null && emxDateFormat.length() > 0) {

			strEMatrixDateFormat = emxDateFormat.trim();
		}

		// Read the date/time display format and whether time is displayed
		try {
			displayDateFormat = EnoviaResourceBundle.getProperty(context,
					"emxFramework.DateTime.DisplayFormat");
			displayDateTime = EnoviaResourceBundle.getProperty(context,
					"emxFramework.DateTime.DisplayTime");
		} catch (Exception csme) {
			System.out
					.println("eMatrixDateFormat:setEMatrixDateFormat - Unable to read system property for date display formats");
		}

		// Matching ignores case but not surrounding spaces; any other value, including a padded
		// one such as " SHORT", becomes MEDIUM.
		if (displayDateFormat != null && displayDateFormat.length() > 0) {

			// DEFAULT to MEDIUM if property format is incomplete
			if (displayDateFormat.equalsIgnoreCase("SHORT")) {
				iDateTimeDisplayFormat = DateFormat.SHORT;
			} else if (displayDateFormat.equalsIgnoreCase("MEDIUM")) {
				iDateTimeDisplayFormat = DateFormat.MEDIUM;
			} else if (displayDateFormat.equalsIgnoreCase("LONG")) {
				iDateTimeDisplayFormat = DateFormat.LONG;
			} else if (displayDateFormat.equalsIgnoreCase("FULL")) {
				iDateTimeDisplayFormat = DateFormat.FULL;
			} else {
				iDateTimeDisplayFormat = DateFormat.MEDIUM;
			}
		}

		// Only the word false, in any case and with spaces trimmed, disables time display; any
		// other value leaves the flag as it is rather than setting it true.
		if (displayDateTime != null
				&& displayDateTime.trim().equalsIgnoreCase("false")) {
			displayTime = false;
		}

	}

	/**
	 * Parses a stored date string with the storage pattern in US English; parse with a
	 * ParsePosition returns null instead of throwing, which selects the fallback.
	 */
	public static Date getJavaDate(String dtString) {
		SimpleDateFormat sdf = new SimpleDateFormat(getEMatrixDateFormat(),
				Locale.US);
		Date newDate = sdf.parse(dtString, new ParsePosition(0));
		if (newDate == null) {
			// Fallback is the deprecated Date(String) constructor, which throws
			// IllegalArgumentException when it cannot read the text; the Calendar round trip
			// returns the same instant.
			newDate = new Date(dtString);
			Calendar cal = Calendar.getInstance(Locale.US);
			cal.setTime(newDate);
			newDate = cal.getTime();
		}
		return newDate;
	}

	/**
	 * Tries the storage pattern in the given locale, then the library's generic format, then the
	 * storage pattern again, and last Date(String), which throws if nothing fits. The locale
	 * decides which month and day names the pattern accepts.
	 */
	public static Date getJavaDate(String dtString, Locale locale) {
		SimpleDateFormat sdf = new SimpleDateFormat(getEMatrixDateFormat(),
				locale);
		DateFormat df = DateFormatUtil.getGenericDateFormat();
		Date newDate = sdf.parse(dtString, new ParsePosition(0));
		if (newDate == null) {
			newDate = df.parse(dtString, new ParsePosition(0));
			if (newDate == null) {
				newDate = sdf.parse(dtString, new ParsePosition(0));

			}
		}
		if (newDate == null) {
			newDate = new Date(dtString);
			Calendar cal = Calendar.getInstance(locale);
			cal.setTime(newDate);
			newDate = cal.getTime();
		}
		return newDate;
	}

	/**
	 * @deprecated Use getFormattedInputDate(Context, String, double, Locale) instead.
	 */
	@Deprecated
	public static String getFormattedInputDate(String initDate,
			int iDBTimeOffset) throws Exception {
		// Fixes the time at 12:00:00 PM and turns the int offset into a double through its decimal
		// string, so 5 becomes 5.0.
		return getFormattedInputDateTime(initDate, "12:00:00 PM", (new Double(
				new Integer(iDBTimeOffset).toString())).doubleValue());
	}
	
	/**
	 * @deprecated Use getFormattedInputDate(Context, String, double, Locale) instead.
	 */
	@Deprecated
	public static String getFormattedInputDate(Context context,
			String initDate, int iDBTimeOffset) throws Exception {
		int dateFormat = getEMatrixDisplayDateFormat();
		Locale locale = Locale.getDefault();
		return getFormattedInputDateTime(context, initDate, null, dateFormat,
				(new Double(new Integer(iDBTimeOffset).toString()))
						.doubleValue(), locale);
	}
	
	/**
	 * The locale argument is not passed on, so the result equals the two-argument overload's,
	 * parsed in US English.
	 */
	public static String getFormattedInputDate(String initDate,
			int iDBTimeOffset, Locale locale) throws Exception {
		return getFormattedInputDate(initDate, iDBTimeOffset);
	}

	public static String getFormattedInputDate(Context context,
			String initDate, int iDBTimeOffset, Locale locale)
			throws Exception {
		return getFormattedInputDateTime(context, initDate, null,
				getEMatrixDisplayDateFormat(), (new Double(new Integer(
						iDBTimeOffset).toString())).doubleValue(), locale);
	}

    /**
     * Passes an empty time, which parseCalendarInputDateTime turns into noon when the input
     * pattern has an hour field; names are read in US English.
     */
    public static String getFormattedInputDate(String initDate,
    		double iDBTimeOffset) throws Exception {
		return parseCalendarInputDateTime(initDate, "", iDBTimeOffset,
				Locale.US);
	}

    public static String getFormattedInputDate(Context context,
			String initDate, double iDBTimeOffset) throws Exception {
		int dateFormat = getEMatrixDisplayDateFormat();
		Locale locale = Locale.getDefault();
		return getFormattedInputDateTime(context, initDate, null, dateFormat,
				iDBTimeOffset, locale);
	}

	/**
	 * @deprecated Use getFormattedInputDateTime(Context, String, String, double) instead.
	 */
	@Deprecated
	public static String getFormattedInputDateTime(String initDate,
			String inputTime, int iDBTimeOffset) throws Exception {
		return getFormattedInputDateTime(initDate, inputTime, (new Double(
				new Integer(iDBTimeOffset).toString())).doubleValue());
	}

	/**
	 * @deprecated Use getFormattedInputDateTime(Context, String, String, double, Locale) instead.
	 */
	@Deprecated
	public static String getFormattedInputDateTime(Context context,
			String initDate, String inputTime, int iDBTimeOffset)
			throws Exception {
		double timeOffset = (new Double(new Integer(iDBTimeOffset).toString()))
				.doubleValue();
		Locale locale = Locale.getDefault();
		return getFormattedInputDateTime(context, initDate, inputTime,
				getEMatrixDisplayDateFormat(), timeOffset, locale);
	}

    /**
     * Widens the year, parses date plus time as GMT, shifts by the offset and reformats in the
     * input pattern. It applies no 12/24-hour adjustment, so inputTime must already fit the
     * pattern's hour field or parse throws ParseException.
     */
    public static String getFormattedInputDateTime(String initDate,
    		String inputTime, double iDBTimeOffset) throws Exception {
		String unparsedTime = inputTime;
		String unparsedDate = initDate;
		int iUnparsedYear;
		int iParsedYear;
		String tempYear = "";

		// Expand a two digit year to four digits, unless the input format starts with the year.
		if (!getInputDateFormat().startsWith("yyyy")) {
		// Takes everything after the last slash as the year: "3/15/07" gives "07", which is
		// widened to 2007 and rejoined as "3/15/2007".
		tempYear = initDate.substring(initDate.lastIndexOf("/") + 1, initDate
				.length());
		iUnparsedYear = new Integer(tempYear).intValue();
		// 51-99 map to the 1900s and 0-50 to the 2000s; a four-digit year is kept.
		if (iUnparsedYear > 50 && iUnparsedYear < 100) {
			iParsedYear = iUnparsedYear + 1900;
		} else {
			iParsedYear = iUnparsedYear < 100 ? iUnparsedYear + 2000 : iUnparsedYear;
		}
		tempYear = new Integer(iParsedYear).toString();
		unparsedDate = unparsedDate.substring(0, unparsedDate
				.lastIndexOf("/") + 1)
				+ tempYear;
		}
		// Date and time are joined with one space, so the pattern must separate its date and time
		// fields with a single space.
		unparsedTime = unparsedDate + " " + unparsedTime;
		String dbDateTime = null;

		// Get the Date Format to parse the date with.
		String parseFormat = getInputDateFormat();
		String jscriptFormat = parseFormat;
		SimpleDateFormat parseSdf = null;

		// Handle time zone pattern of the format.
		boolean bUseInputTimezone = false;

		// Strip or append the time zone pattern of the format.
		if (parseFormat.indexOf("z") > 0) {
			bUseInputTimezone = true;

			// Strip out GMT.
			jscriptFormat = jscriptFormat.substring(0, jscriptFormat
					.lastIndexOf(" "));
		} else
			// Add the GMT to be replaced.
			parseFormat += " z";

		// This parseFormat will always be w/ "GMT" now.
		unparsedTime = unparsedTime + " GMT";
		// Parsing with the z field set to GMT fixes the text to UTC whatever the JVM default zone
		// is.
		parseSdf = new SimpleDateFormat(parseFormat, Locale.US);
		// This calendar is set with GMT time.
		Date myDate = parseSdf.parse(unparsedTime);

		// Shift the GMT time by the given offset in hours.
		long DBDate = myDate.getTime()
				+ (new Double(iDBTimeOffset * 3600 * 1000)).intValue();
		// The hours become milliseconds through an int: 5.5 hours adds 19,800,000 ms. The offset
		// is added here, while the display methods negate it, so input and display conversions
		// move in opposite directions.
		myDate.setTime(DBDate);

		// Format the date without the time zone pattern.
		SimpleDateFormat sdf = new SimpleDateFormat(jscriptFormat, Locale.US);
		// Formatting uses the JVM default zone, since only the parser had its zone set by the GMT
		// text.
		dbDateTime = sdf.format(myDate);

		// Puts back the literal zone text that was stripped from the output pattern.
		if (bUseInputTimezone) {
			dbDateTime = dbDateTime + " GMT";
		}

		return dbDateTime;

	}

    public static String getFormattedInputDateTime(Context context,
    		String initDate, String inputTime, double timeOffset)
			throws Exception {
		Locale locale = Locale.getDefault();
		return getFormattedInputDateTime(context, initDate, inputTime,
				getEMatrixDisplayDateFormat(), timeOffset, locale);
	}

    /**
     * Rewrites a time string to suit the input pattern's clock. Patterns without HH or hh after
     * the first character return the time unchanged, even null. Null or colon-less times become
     * noon, with PM only when the pattern has an a marker.
     */
    public static String adjustTimeStringForInputFormat(String inputTime)
			throws FrameworkException {
		String parseFormat = getInputDateFormat(); // Returns the format of
													// input Date and time
		// Adjust the time string to the 12/24 hour clock of the input format
		if (parseFormat.indexOf("HH") > 0 || parseFormat.indexOf("hh") > 0) {
			if (inputTime != null && (inputTime.indexOf(":") > 0)) {
				if (parseFormat.indexOf("a") > 0
						&& (inputTime.indexOf("AM") < 0)
						&& (inputTime.indexOf("PM") < 0)) {
					int iC1 = inputTime.indexOf(":");
					if (iC1 > 0) {
						int iHours = (new Integer(inputTime.substring(0, iC1))
								.intValue());
						String sMins = inputTime.substring(iC1, inputTime
								.length());

						// Example: "15:20" becomes "3:20 PM". Hour 12 becomes "0:20 PM", which the
						// step below turns into "12:20 PM".
						if (iHours >= 12) {
							iHours = iHours - 12;
							inputTime = new Integer(iHours).toString() + sMins
									+ " PM";
						} else {
							inputTime = inputTime + " " + "AM";
						}
					}
				}

				if (parseFormat.indexOf("a") < 0
						&& (inputTime.indexOf("AM") > 0 || inputTime
								.indexOf("PM") > 0)) {
					int iC1 = inputTime.indexOf(":");
					int iAM = inputTime.indexOf("AM");
					int iPM = inputTime.indexOf("PM");
					int iBlank = inputTime.lastIndexOf(" ");

					// A marker-less format drops the trailing AM/PM; "3:20 PM" becomes "15:20",
					// "12:xx PM" stays 12 and "12:xx AM" becomes 00.
					if (iC1 > 0 && iAM > 0) {
						inputTime = inputTime.substring(0, iBlank);
						if (new Integer(inputTime.substring(0, iC1)).intValue() == 12) {
							inputTime = "00" + inputTime.substring(iC1);
						}
					} else if (iC1 > 0 && iPM > 0) {
						int iHours = (new Integer(inputTime.substring(0, iC1))
								.intValue());
						// sMins runs up to the last space, so the trailing marker is dropped along
						// with the blank.
						String sMins = inputTime.substring(iC1, iBlank);
						if (iHours < 12) {
							iHours = iHours + 12;
						}
						inputTime = new Integer(iHours).toString() + sMins;
					}
				}
				// Repairs the 0 hour left by the first block: "0:20 PM" becomes "12:20 PM". Other
				// PM hours pass through untouched.
				if (parseFormat.indexOf("a") > 0
						&& (inputTime.indexOf("PM") > 0)) {
					int iC1 = inputTime.indexOf(":");
					int iPM = inputTime.indexOf("PM");

					if (iC1 > 0 && iPM > 0) {
						int iHours = (new Integer(inputTime.substring(0, iC1))
								.intValue());
						if (iHours == 0) {
							String sMins = inputTime.substring(iC1);
							iHours = iHours + 12;
							inputTime = new Integer(iHours).toString() + sMins;
						}
					}
				}

			} else {
				if (parseFormat.indexOf("a") > 0) {
					inputTime = "12:00:00 PM";
				} else {
					inputTime = "12:00:00";
				}
			}
		}
		return inputTime;
	}

    /**
     * Every failure is wrapped in FrameworkException carrying the cause's text. The time and the
     * offset are applied only when the pattern has an hour field; a date-only pattern parses, with
     * no shift, the original initDate captured at entry, before year widening.
     */
    public static String parseCalendarInputDateTime(String initDate,
			String inputTime, double timeOffset, Locale myLocale)
			throws FrameworkException {
		String unparsedTime = initDate;
		try {

			String parseFormat = getInputDateFormat(); // Returns the format of
														// input Date and time

			// Adjust the time string to the 12/24 hour clock of the input format
			String newInputTime = adjustTimeStringForInputFormat(inputTime);

			int year;
			String tempYear = "";
			tempYear = initDate.substring(initDate.lastIndexOf("/") + 1,
					initDate.length());

			// Two-digit years are widened only when the input format does not start with "yyyy".
			// Example: "1/2/07" becomes 2007, "1/2/75" becomes 1975 and "1/2/00" becomes 2000.
			if (!parseFormat.startsWith("yyyy")) {
				year = new Integer(tempYear).intValue();
				if (year > 50 && year < 100) {
					year += 1900;
				} else if (year <= 50 && year >= 0) {
					year += 2000;
				}
				tempYear = new Integer(year).toString();
				initDate = initDate.substring(0, initDate.lastIndexOf("/") + 1)
						+ tempYear;
			}

			String jscriptFormat = parseFormat; // Defaults to the parseFormat.

			/*
			 * We use the SimpleDateFormat class to parse the Date with the
			 * input format. And then format it without the time zone pattern.
			 */

			// If the default input date format provides for time, then append
			// the time component.
			boolean has12HourClock = false; // set true if the input format has
											// a time part.
			boolean bUseInputTimezone = false;
			// Set for any hour field, 12- or 24-hour; it later gates the offset shift.
			if (parseFormat.indexOf("HH") > 0 || parseFormat.indexOf("hh") > 0) {
				has12HourClock = true;

				// Strip or append the time zone pattern of the format.
				if (parseFormat.indexOf("z") > 0) {
					bUseInputTimezone = true;

					// Strip out GMT.
					jscriptFormat = jscriptFormat.substring(0, jscriptFormat
							.lastIndexOf(" "));
				} else {
					// Add the GMT to be replaced.
					parseFormat += " z";
				}
				// This parseFormat will always be w/ "GMT" now.
				unparsedTime = initDate + " " + newInputTime + " GMT";

			}

			// Uses the caller's locale, so month names or AM/PM text in the pattern are read in
			// that language.
			SimpleDateFormat parseSdf = new SimpleDateFormat(parseFormat,
					myLocale);
			// This calendar is set with GMT time.
			Date myDate = parseSdf.parse(unparsedTime);

			if (has12HourClock) {
				// Shift the GMT time by the given offset in hours.
				long DBDate = myDate.getTime()
						+ (new Double(timeOffset * 3600 * 1000)).intValue();
				// Same hours-to-milliseconds step as the String-based converter: an offset of -5
				// subtracts 18,000,000 ms.
				myDate.setTime(DBDate);
			}

			// Format the date without the time zone pattern.
			SimpleDateFormat sdf = new SimpleDateFormat(jscriptFormat, myLocale);
			String dbDateTime = sdf.format(myDate);
			if (bUseInputTimezone) {
				dbDateTime = dbDateTime + " GMT";
			}
			return dbDateTime.trim();

		} catch (Exception e) {
			throw new FrameworkException(
					"eMatrixDateFormat:parseCalendarInputDateTime : "
							+ e.toString());
		}
	}

	/**
	 * @deprecated Use getFormattedDisplayInputDateTime(String, double) instead.
	 */
	@Deprecated
    public static Hashtable getFormattedDisplayInputDateTime(String initDate,
    		int iDBTimeOffset) throws Exception {
		return getFormattedDisplayInputDateTime(initDate, (new Double(
				new Integer(iDBTimeOffset).toString())).doubleValue());
	}

    /**
     * Splits a stored date into a two-digit-year date plus separate hour and minute strings. A
     * null date yields date "", hours "12" and minutes "0".
     */
    public static Hashtable getFormattedDisplayInputDateTime(String initDate,
    		double iDBTimeOffset) throws Exception {
		Hashtable hourMinutesDatetable = new Hashtable();

		String dbDateTime = "";// By Default we display 12:00 in html
		String hours = "12";
		String minutes = "0";

		if (initDate != null) {

			String currentInitDate = initDate;
			double currentIDBTimeOffset = (new Double(iDBTimeOffset))
					.doubleValue();

			// Calculate the time offset in milliseconds.
			int iOffsetTimeMillis_Local = (new Double(currentIDBTimeOffset
					* -3600 * 1000)).intValue();

			// getJavaDate throws IllegalArgumentException if the text fits neither the storage
			// pattern nor Date(String). The offset computed above is negated: 5 hours becomes
			// -18,000,000 ms.
			Date myDate = getJavaDate(currentInitDate);
			// Adjust the date for my local timezone...
			GregorianCalendar gCal = new GregorianCalendar();
			int iLocalGMTOffset = gCal.get(Calendar.ZONE_OFFSET);

			// Subtracts the JVM zone's standard offset (ZONE_OFFSET leaves out daylight saving)
			// and adds the negated offset. Example: a UTC+1 zone and offset 5 move the instant
			// back by 3,600,000 + 18,000,000 ms.
			long newDate = myDate.getTime() - iLocalGMTOffset
					+ iOffsetTimeMillis_Local;

			myDate.setTime(newDate);

			// Get the months value: (It starts from 0, so we need to add 1)
			int mon = myDate.getMonth() + 1;
			// Get the year (It will return year-1900);
			int year = myDate.getYear();
			int day = myDate.getDate();
			// getYear counts from 1900, so 2007 gives 107, which becomes 7, and 1999 gives 99.
			if (year >= 100) {
				year = year - 100;
			}

			// Example: March 5, 2007 gives "3/5/07"; month and day are not zero-padded.
			if (year < 10) {
				dbDateTime = mon + "/" + day + "/" + "0" + year;
			} else {
				dbDateTime = mon + "/" + day + "/" + year;
			}

			// Hours and minutes are read from the shifted instant in the JVM default zone, hours 0
			// to 23, with no zero padding.
			hours = new Integer(myDate.getHours()).toString();
			minutes = new Integer(myDate.getMinutes()).toString();

		}

		hourMinutesDatetable.put("date", dbDateTime);
		hourMinutesDatetable.put("hours", hours);
		hourMinutesDatetable.put("minutes", minutes);

		return hourMinutesDatetable;
	}

	/**
	 * With a stored time zone preference, formats in that named zone; without one, it delegates to
	 * the offset-based overload. getActualTimeZonePreference runs before the try, so anything it
	 * throws reaches the caller unwrapped.
	 */
	public static String getFormattedDisplayDateTime(Context context,
			String initDate, boolean includeTime, int dateTimeDisplayFormat,
			double timeOffset, Locale locale) throws FrameworkException {

            String sContextTimeZone = PersonUtil.getActualTimeZonePreference(context);
    		if (sContextTimeZone == null || sContextTimeZone.length() == 0) {
    			return getFormattedDisplayDateTime(initDate, includeTime, dateTimeDisplayFormat, timeOffset, locale);
    		}
    		try {
    			DateFormat df = null;

    			// Styles outside 0 to 3, such as -1 or 4, fall back to the configured style.
    			if (dateTimeDisplayFormat < 0 || dateTimeDisplayFormat > 3) {
    				dateTimeDisplayFormat = getEMatrixDisplayDateFormat();
    			}
    			if (includeTime) {
    				df = DateFormat.getDateTimeInstance(dateTimeDisplayFormat,
    						dateTimeDisplayFormat, locale);
    			} else {
    				df = DateFormat.getDateInstance(dateTimeDisplayFormat, locale);
    			}
    			// TimeZone.getTimeZone returns GMT for an id it does not know, so an unreadable
    			// preference gives GMT output.
    			df.setTimeZone(TimeZone.getTimeZone(sContextTimeZone));
    			String strDate = "";
    			// A null or empty date returns ""; a parse failure in getJavaDate becomes a
    			// FrameworkException.
    			if (initDate != null && initDate.length() > 0) {
    				strDate = df.format(getJavaDate(initDate, locale));
    			}
				return strDate;

    		} catch (Exception exp) {
    			throw new FrameworkException("eMatrixDateFormat:Date Formating Error: "+exp.toString());
    		}
	}

	
    /**
     * Formats a stored date in a fixed-offset zone built from timeOffset and adjusted for the JVM
     * zone's daylight saving on that date. A null or empty date returns "", and any exception is
     * wrapped in FrameworkException.
     */
    public static String getFormattedDisplayDateTime(String initDate,
											    		boolean includeTime, int dateTimeDisplayFormat,
											    		double timeOffset, Locale locale) throws FrameworkException {
        		String strDateTime = "";
        		try {
        			DateFormat df = null;
        
        			if (dateTimeDisplayFormat < 0 || dateTimeDisplayFormat > 3) {
        				dateTimeDisplayFormat = getEMatrixDisplayDateFormat();
        			}
        			if (initDate != null && initDate.length() > 0) {
        				// Calculate the time offset in milliseconds.
        				int offsetTimeMillis = (new Double(
        						new Double(timeOffset).doubleValue() * -3600 * 1000))
        						.intValue();
        				// The offset computed above is negated: timeOffset -5.5 gives 19,800,000
        				// ms, a zone 5.5 hours ahead of GMT.
        				Date myDate = getJavaDate(initDate, locale);
        				// cal reads the parsed instant in that fixed zone, so its year, month and
        				// date are the calendar date at that offset.
        				Calendar cal = Calendar.getInstance(new SimpleTimeZone(
        						offsetTimeMillis, "GMT"), locale);
        				if (myDate != null && !"null".equals(myDate)
        						&& !"".equals(myDate)) {
        					cal.setTime(myDate);
        				}
        				// calLocal starts at the current moment in the JVM zone and only its date
        				// fields are replaced, so the daylight test uses today's time of day on
        				// the stored date.
        				Calendar calLocal = Calendar.getInstance();
        				TimeZone myLocalTZ = calLocal.getTimeZone();
        				calLocal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        				calLocal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        				calLocal.set(Calendar.DATE, cal.get(Calendar.DATE));
        				Date current_date = calLocal.getTime();
        				// When that local date falls in daylight saving, the DST amount (for
        				// example 3,600,000 ms) is added to the offset; only the first branch
        				// changes the value.
        				if (myLocalTZ.inDaylightTime(current_date)
        						&& calLocal.get(Calendar.DST_OFFSET) > 0) {
        					offsetTimeMillis += calLocal.get(Calendar.DST_OFFSET);
        				} else if (myLocalTZ.inDaylightTime(current_date)
        						&& calLocal.get(Calendar.DST_OFFSET) == 0) {
        					offsetTimeMillis -= calLocal.get(Calendar.DST_OFFSET);
        				}
        
        				// Builds an id of the form GMT+H:MM. Example: 19,800,000 ms is 5.5 hours,
        				// which gives "GMT+5" and then ":30", for "GMT+5:30"; -18,000,000 ms gives
        				// "GMT-5:00".
        				double offsetHours = new Double(offsetTimeMillis).doubleValue()
        						/ (1000 * 60 * 60);
        				String sTimeZoneID = "GMT";
        				if ((new Double(offsetHours).intValue()) > 0) {
        					sTimeZoneID += "+" + (new Double(offsetHours).intValue());
        				} else
        					sTimeZoneID += (new Double(offsetHours).intValue());
        				sTimeZoneID += ":";
        				int iOffsetXX = Math.abs((new Double(
        						new Double(offsetHours).doubleValue() * 10).intValue()) % 10);
        
        				// The tenths digit of the hours picks the minutes: 0 gives 00, 5 gives 30
        				// and any other digit gives 45, so 5.75 hours, with digit 7, gives :45.
        				if (iOffsetXX == 0) {
        					sTimeZoneID += "00";
        				} else if (iOffsetXX == 5) {
        					sTimeZoneID += "30";
        				} else {
        					sTimeZoneID += "45";
        				}
        
        				TimeZone myOffsetTimeZone = TimeZone.getTimeZone(sTimeZoneID);
        				df = null;
        				if (includeTime) {
        					df = DateFormat.getDateTimeInstance(dateTimeDisplayFormat,
        							dateTimeDisplayFormat, locale);
        				} else {
        					df = DateFormat.getDateInstance(dateTimeDisplayFormat, locale);
        				}
        				if (myOffsetTimeZone != null
        						&& !"null".equals(myOffsetTimeZone)
        						&& !"".equals(myOffsetTimeZone)) {
        					df.setTimeZone(myOffsetTimeZone);
        				}
        				if (myDate != null && !"null".equals(myDate)
        						&& !"".equals(myDate)) {
        					// Formats, parses and formats again in the chosen style and offset
        					// zone; the parse throws, and is wrapped, if the style's own text
        					// cannot be read back.
        					strDateTime = df.format(df.parse(df.format(myDate)));
        				}
        			}
        
        		}
        
        		catch (Exception exp) {
        			throw new FrameworkException(
        					"eMatrixDateFormat:Date Formating Error: " + exp.toString());
        		}
        
        		return strDateTime;
    	}


    /**
     * Uses the configured display style.
     */
    public static String getFormattedDisplayDateTime(String initDate,
    		boolean includeTime, double timeOffset, Locale locale)
			throws FrameworkException {
		int dateTimeDisplayFormat = getEMatrixDisplayDateFormat();
		return getFormattedDisplayDateTime(initDate, includeTime,
				dateTimeDisplayFormat, timeOffset, locale);
	}

    /**
     * Always includes the time part.
     */
    public static String getFormattedDisplayDateTime(String initDate,
    		double timeOffset, Locale locale) throws FrameworkException {
		return getFormattedDisplayDateTime(initDate, true, timeOffset, locale);
	}

    /**
     * Date only, with US English names.
     */
    public static String getFormattedDisplayDate(String initDate,
    		double iDBTimeOffset) throws Exception {
		return getFormattedDisplayDateTime(initDate, false, iDBTimeOffset,
				Locale.US);
	}

    public static String getFormattedDisplayDate(String initDate,
			double iDBTimeOffset, Locale locale) throws Exception {
		return getFormattedDisplayDateTime(initDate, false, iDBTimeOffset,
				locale);
	}

	/**
	 * adjustTimeStringForInputFormat("") returns noon, "12:00:00 PM" or "12:00:00", when the
	 * pattern has an hour field, and "" otherwise.
	 */
	public static String getFormattedInputDate(String initDate,
			double iDBTimeOffset, Locale locale) throws Exception {
		String parseFormat = getInputDateFormat();
		String newTime = adjustTimeStringForInputFormat("");
		return getFormattedInputDateTime(initDate, newTime, iDBTimeOffset,
				locale);
	}

	public static String getFormattedInputDate(Context context,
			String initDate, double iDBTimeOffset, Locale locale)
			throws Exception {
		int dateFormat = getEMatrixDisplayDateFormat();
		String newTime = adjustTimeStringForInputFormat("");
		return getFormattedInputDateTime(context, initDate, newTime,
				dateFormat, iDBTimeOffset, locale);
	}

	/**
	 * Uses the configured display style to parse the date.
	 */
	public static String getFormattedInputDateTime(String initDate,
			String inputTime, double iDBTimeOffset, Locale locale)
			throws Exception {
		return getFormattedInputDateTime(initDate, inputTime,
				getEMatrixDisplayDateFormat(), iDBTimeOffset, locale);
	}

	public static String getFormattedInputDateTime(Context context,
			String initDate, String inputTime, double iDBTimeOffset,
			Locale locale) throws Exception {
		return getFormattedInputDateTime(context, initDate, inputTime,
				getEMatrixDisplayDateFormat(), iDBTimeOffset, locale);
	}

	/**
	 * Parses the date as midnight in the preferred zone using a DateFormat date style, adds the
	 * entered time, then rebuilds date and time strings from JVM-default-zone calendar fields in
	 * the input pattern's order.
	 */
	public static String getFormattedInputDateTime(Context context,
			String initDate, String inputTime, int dateTimeDateFormat,
			double iDBTimeOffset, Locale loc) throws Exception {

            String sContextTimeZone = PersonUtil.getActualTimeZonePreference(context);
    		if (sContextTimeZone == null || sContextTimeZone.length() == 0) {
    			return getFormattedInputDateTime(initDate, inputTime, dateTimeDateFormat, iDBTimeOffset, loc);
    		}
            String parseFormat = getInputDateFormat();

    		String actualInitDate = initDate;
    		String unparsedTime = inputTime;

    		TimeZone tmZone = TimeZone.getTimeZone(sContextTimeZone);
    		DateFormat df = null;
    		int iHours = 12;
    		int iMins = 0;
    		int iSecs = 0;
    		String sAM_PM = "PM";

    		// Expects "h:m:s AM" or "h:m:s PM": the text is split on colons, then the third part
    		// on a space. "3:20:15 PM" gives 15, 20 and 15, and "12:05:00 AM" gives hour 0. Any
    		// failure in the try resets the time to 12:00:00, i.e. noon.
    		if (inputTime != null && inputTime.trim().length() > 0) {
    			try {
    				StringList sListTime = FrameworkUtil.split(inputTime, ":");
    				iHours = Integer.parseInt((String) sListTime.get(0));
    				iMins = Integer.parseInt((String) sListTime.get(1));
    				StringList sListAMPM = FrameworkUtil.split((String) sListTime
    						.get(2), " ");
    				iSecs = Integer.parseInt((String) sListAMPM.get(0));
    				sAM_PM = (String) sListAMPM.get(1);
    				if (sAM_PM != null && "PM".equalsIgnoreCase(sAM_PM)) {
    					if (iHours < 12) {
    						iHours += 12;
    					}
    				} else if (iHours == 12) {
    					iHours = 0;
    				}

    			} catch (Exception e) {
    				iHours = 12;
    				iMins = 0;
    				iSecs = 0;
    			}
    		}
    		df = DateFormat.getDateInstance(dateTimeDateFormat, loc);
    		df.setTimeZone(tmZone);
    		// df.parse throws ParseException if initDate does not fit the date style in loc.
    		// Adding 15:20:15 adds 54,000,000 + 1,200,000 + 15,000 = 55,215,000 ms to that
    		// midnight.
    		Date dateUsingTZ = df.parse(initDate);
    		dateUsingTZ.setTime(dateUsingTZ.getTime() + (1000 * 60 * 60 * iHours)
    				+ (1000 * 60 * iMins) + (1000 * iSecs));
    		// calTime uses the JVM default zone, so the fields read below are that zone's view of
    		// the instant, not the preferred zone's.
    		Calendar calTime = Calendar.getInstance();
    		calTime.setTime(dateUsingTZ);
    		int iDays = calTime.get(Calendar.DAY_OF_MONTH);
    		int iMonth = calTime.get(Calendar.MONTH) + 1;
    		int iYear = calTime.get(Calendar.YEAR);

    		// HOUR runs 0 to 11, and AM_PM is 0 for AM and 1 for PM.
    		int iCal12Hrs = calTime.get(Calendar.HOUR);
    		int iCalMins = calTime.get(Calendar.MINUTE);
    		int iCalSecs = calTime.get(Calendar.SECOND);
    		int iCalAMPM = calTime.get(Calendar.AM_PM);

    		// Only years 1 to 98 as read are changed here; an ordinary four-digit year passes
    		// through.
    		if (iYear > 50 && iYear < 99) {
    			iYear += 1900;
    		} else if (iYear <= 50 && iYear > 0) {
    			iYear += 2000;
    		}

    		// Field order follows the pattern start: dd gives day/month/year, yyyy gives
    		// year/month/day and anything else month/day/year. Month and day are not padded; a
    		// year below 10 gets a leading zero and month/day/year or day/month/year order.
    		if (iYear < 10) {
    			if (parseFormat.startsWith("dd")) {
    				actualInitDate = iDays + "/" + iMonth + "/" + "0" + iYear;
    			} else {
    				actualInitDate = iMonth + "/" + iDays + "/" + "0" + iYear;
    			}
    		} else {
    			if (parseFormat.startsWith("dd")) {
    				actualInitDate = iDays + "/" + iMonth + "/" + iYear;
    			} else if (parseFormat.startsWith("yyyy")) {
    				actualInitDate = iYear + "/" + iMonth + "/" + iDays;
    			} else {
    				actualInitDate = iMonth + "/" + iDays + "/" + iYear;
    			}
    		}

    		// When the pattern has no hour field, the caller's time is kept as given and appended
    		// below if it is not blank.
    		unparsedTime = inputTime;
    		String jscriptFormat = parseFormat;
    		boolean bUseInputTimezone = false;

    		// If the default input date format provides for time, then append the
    		// time component.
    		if (parseFormat.indexOf("HH") > 0 || parseFormat.indexOf("hh") > 0) {
    			// Zero-pads hour, minute and second for the 12-hour form: 3:05:09 PM becomes
    			// "03:05:09 PM".
    			String sCal12Hrs = "" + iCal12Hrs;
    			String sCalMins = "" + iCalMins;
    			String sCalSecs = "" + iCalSecs;
    			String sCalAMPM = "PM";
    			if (iCal12Hrs < 10) {
    				sCal12Hrs = "0" + iCal12Hrs;
    			}
    			if (iCalMins < 10) {
    				sCalMins = "0" + iCalMins;
    			}
    			if (iCalSecs < 10) {
    				sCalSecs = "0" + iCalSecs;
    			}
    			if (iCalAMPM == 1) {
    				sCalAMPM = "PM";
    			} else if (iCalAMPM == 0) {
    				sCalAMPM = "AM";
    			}

    			// Determine and adjust Date format based on whether using 12
    			// hour clock or not.
    			if (parseFormat.indexOf("hh") > 0 && parseFormat.indexOf("a") > 0) {
    				unparsedTime = sCal12Hrs + ":" + sCalMins + ":" + sCalSecs
    						+ " " + sCalAMPM;
    			} else if (parseFormat.indexOf("HH") > 0) {
    				if (iCalAMPM == 1 && iCal12Hrs < 12) {
    					iCal12Hrs += 12;
    				}
    				String sCal24Hrs = "" + iCal12Hrs;
    				unparsedTime = sCal24Hrs + ":" + sCalMins + ":" + sCalSecs;
    			}

    			// Adjust the time string to the 12/24 hour clock of the input format
    			unparsedTime = adjustTimeStringForInputFormat(unparsedTime);

    			// A pattern with a z field gets a literal GMT suffix on the time text.
    			if (parseFormat.indexOf("z") > 0) {
    				bUseInputTimezone = true;
    				// Strip out GMT.
    				jscriptFormat = jscriptFormat.substring(0, jscriptFormat
    						.lastIndexOf(" "));
    				// This parseFormat will always be w/ "GMT" now.
    				unparsedTime = unparsedTime + " GMT";
    			}
    		}

    		// The result is date, one space, time; a blank time leaves just the date.
    		if (unparsedTime != null && unparsedTime.trim().length() > 0) {
    			actualInitDate = actualInitDate.trim() + " "
    					+ unparsedTime.trim();
    		}

    		return actualInitDate;
    	}

    /**
     * Splits the time by hand and decides AM or PM, sets those fields on the calendar of a date
     * parsed with the given style, moves it to a fixed zone built from the offset and adds minutes
     * for the local and given offsets, then rebuilds the strings the same way as the
     * zone-preference overload.
     */
    public static String getFormattedInputDateTime(String initDate,
												String inputTime, int dateTimeDateFormat,
												double iDBTimeOffset, Locale loc) throws Exception {

            String parseFormat = getInputDateFormat();

    		String actualInitDate = initDate;
    		String unparsedTime = inputTime;

    		// Default to 12:00:00 PM when the time has no hours, minutes or
    		// seconds.
    		int iHours = 12;
    		int iMins = 0;
    		int iSecs = 0;
    		boolean has12HourClock = true;

    		// The time is read only when it has a colon after the first character and the pattern
    		// has an hour field; otherwise hour 12 with the PM flag is set on the calendar.
    		if (inputTime != null && inputTime.indexOf(":") > 0
    				&& (parseFormat.indexOf("hh") > 0 || parseFormat.indexOf("HH") > 0)) {

    			String sHHrs = "";
    			String sMMins = "";
    			String sSSecs = "";
    			String sTempArg1 = "";
    			String sTempArg2 = "";
    			int iC1 = inputTime.indexOf(':');
    			String sArg1 = "";
    			// Example: "3:20:15 PM" splits into "3" and "20:15 PM", then into "20" and "15
    			// PM", whose first two characters give seconds 15.
    			if (iC1 != -1 && inputTime.length() > iC1 + 1) {
    				sHHrs = inputTime.substring(0, inputTime.indexOf(":"));
    				sTempArg1 = inputTime.substring(inputTime.indexOf(":") + 1);
    			}
    			if (sTempArg1 != null && sTempArg1.length() > 0) {
    				iC1 = sTempArg1.indexOf(':');
    				if (iC1 != -1 && sTempArg1.length() > iC1 + 1) {
    					sMMins = sTempArg1.substring(0, sTempArg1.indexOf(":"));
    					sTempArg2 = sTempArg1.substring(sTempArg1.indexOf(":") + 1);
    				}
    			}
    			// sTempArg2 has the secs and the AM/PM. check the length to get
    			// the secs and AM/PM
    			if (sTempArg2 != null && sTempArg2.length() >= 2) {
    				sSSecs = sTempArg2.substring(0, 2);
    			}

    			if (sHHrs != null && sHHrs.length() > 0) {
    				iHours = (new Integer(sHHrs)).intValue();
    			}
    			if (sMMins != null && sMMins.length() > 0) {
    				iMins = (new Integer(sMMins)).intValue();
    			}
    			if (sSSecs != null && sSSecs.length() > 0) {
    				iSecs = (new Integer(sSSecs)).intValue();
    			}

    			// From here has12HourClock acts as the PM flag: true sets PM on the calendar and
    			// false sets AM. An AM or PM marker sets it directly; with no marker it keeps its
    			// initial true.
    			if (parseFormat.indexOf("hh") > 0 || parseFormat.indexOf("HH") > 0) {
    				has12HourClock = true;
    				if (inputTime.indexOf("AM") > 0 || inputTime.indexOf("PM") > 0) {
    					// Get the AM/PM.
    					String sTempAMPM = inputTime.substring(inputTime
    							.lastIndexOf(" "));
    					if (sTempAMPM != null && sTempAMPM.trim().length() > 0) {
    						if (sTempAMPM.trim().equals("PM")) {
    							has12HourClock = true;
    						} else if (sTempAMPM.trim().equals("AM")) {
    							has12HourClock = false;
    						}
    					}
    				}
    				// Hours of 12 or more become 0 to 11: 12 with AM gives 0 AM, 15 gives 3 PM,
    				// and 12 with PM or no marker gives 0 PM. Hours 1 to 11 without a marker count
    				// as AM only for an HH pattern, so an hh pattern reads "9:00:00" as 9 PM.
    				if (iHours >= 12) {
    					if (iHours == 12 && !has12HourClock) {
    						iHours = 0;
    					} else {
    						iHours = iHours - 12;
    						has12HourClock = true;
    					}
    				} else if (iHours > 0 && iHours < 12) {
    					if (parseFormat.indexOf("HH") > 0) {
    						// If the time is between "1" and "11:59:59" and has
    						// no AM/PM present, default to AM.
    						if (inputTime.indexOf("AM") < 0
    								&& inputTime.indexOf("PM") < 0) {
    							has12HourClock = false;
    						}
    					}
    				} else if (iHours == 0) {
    					has12HourClock = false;
    				}
    			}
    		}

    		DateFormat sdf = DateFormat.getDateInstance(dateTimeDateFormat, loc);

    		// Parsed with a DateFormat date style in loc, not with the input pattern;
    		// ParseException if the text does not fit. 43,200,000 ms is then added to the parsed
    		// instant.
    		Date myDate = sdf.parse(initDate);
    		myDate.setTime((myDate.getTime() + (12 * 60 * 60 * 1000)));

    		// The offset is negated for the fixed zone: iDBTimeOffset -5 gives 18,000,000 ms.
    		int iOffsetTimeMillis = (new Double(
    				(new Double(iDBTimeOffset)).doubleValue() * -3600 * 1000))
    				.intValue();

    		// getCalendar returns the formatter's own calendar, in the JVM default zone, so cal is
    		// that object.
    		Calendar cal = sdf.getCalendar();
    		cal.setTime(myDate);
    		TimeZone defaultTZ = cal.getTimeZone();
    		int offsetTimeMillis_Local = defaultTZ.getRawOffset();
    		SimpleTimeZone savingsTZ = new SimpleTimeZone(iOffsetTimeMillis,
    				"GMT");
    		// Replaces the time of day with the entered hour, minute, second and AM/PM.
    		cal.set(Calendar.HOUR, iHours);
    		cal.set(Calendar.MINUTE, iMins);
    		cal.set(Calendar.SECOND, iSecs);
    		cal
    				.set(Calendar.AM_PM, has12HourClock ? Calendar.PM
    						: Calendar.AM);

    		cal.setTimeZone(savingsTZ);

    		int iOffsetTimeMins_Local = offsetTimeMillis_Local / (60 * 1000);
    		// Adds the local standard offset plus the given offset, both in minutes. Example: a
    		// raw local offset of 60 minutes and iDBTimeOffset -5 add 60 - 300 = -240 minutes.
    		cal.add(Calendar.MINUTE, iOffsetTimeMins_Local
    				+ (new Double(iDBTimeOffset * 60).intValue()));

    		actualInitDate = initDate;
    		// Fields are read in the fixed offset zone set above.
    		int iDays = cal.get(Calendar.DAY_OF_MONTH);
    		int iMonth = cal.get(Calendar.MONTH) + 1;
    		int iYear = cal.get(Calendar.YEAR);

    		int iCal12Hrs = cal.get(Calendar.HOUR);
    		int iCalMins = cal.get(Calendar.MINUTE);
    		int iCalSecs = cal.get(Calendar.SECOND);
    		int iCalAMPM = cal.get(Calendar.AM_PM);

    		// Only years 1 to 98 as read are widened; full four-digit years pass through.
    		if (iYear > 50 && iYear < 99) {
    			iYear += 1900;
    		} else if (iYear <= 50 && iYear > 0) {
    			iYear += 2000;
    		}

    		// Same field order as the zone-preference overload: dd-first, yyyy-first or
    		// month-first, with no padding of month or day.
    		if (iYear < 10) {
    			if (parseFormat.startsWith("dd")) {
    				actualInitDate = iDays + "/" + iMonth + "/" + "0" + iYear;
    			} else {
    				actualInitDate = iMonth + "/" + iDays + "/" + "0" + iYear;
    			}
    		} else {
    			if (parseFormat.startsWith("dd")) {
    				actualInitDate = iDays + "/" + iMonth + "/" + iYear;
    			} else if (parseFormat.startsWith("yyyy")) {
    				actualInitDate = iYear + "/" + iMonth + "/" + iDays;
    			} else {
    				actualInitDate = iMonth + "/" + iDays + "/" + iYear;
    			}
    		}

    		String jscriptFormat = parseFormat;
    		boolean bUseInputTimezone = false;

    		// If the default input date format provides for time, then append the
    		// time component.
    		if (parseFormat.indexOf("HH") > 0 || parseFormat.indexOf("hh") > 0) {
    			// Same padding and 12/24-hour shaping as the zone-preference overload; a PM HOUR
    			// of 3 becomes 15 for an HH pattern.
    			String sCal12Hrs = "" + iCal12Hrs;
    			String sCalMins = "" + iCalMins;
    			String sCalSecs = "" + iCalSecs;
    			String sCalAMPM = "PM";
    			if (iCal12Hrs < 10) {
    				sCal12Hrs = "0" + iCal12Hrs;
    			}
    			if (iCalMins < 10) {
    				sCalMins = "0" + iCalMins;
    			}
    			if (iCalSecs < 10) {
    				sCalSecs = "0" + iCalSecs;
    			}
    			if (iCalAMPM == 1) {
    				sCalAMPM = "PM";
    			} else if (iCalAMPM == 0) {
    				sCalAMPM = "AM";
    			}

    			// Determine and adjust Date format based on whether using 12
    			// hour clock or not.
    			if (parseFormat.indexOf("hh") > 0 && parseFormat.indexOf("a") > 0) {
    				unparsedTime = sCal12Hrs + ":" + sCalMins + ":" + sCalSecs
    						+ " " + sCalAMPM;
    			} else if (parseFormat.indexOf("HH") > 0) {
    				if (iCalAMPM == 1 && iCal12Hrs < 12) {
    					iCal12Hrs += 12;
    				}
    				String sCal24Hrs = "" + iCal12Hrs;
    				unparsedTime = sCal24Hrs + ":" + sCalMins + ":" + sCalSecs;
    			}

    			// Adjust the time string to the 12/24 hour clock of the input format
    			unparsedTime = adjustTimeStringForInputFormat(unparsedTime);

    			if (parseFormat.indexOf("z") > 0) {
    				bUseInputTimezone = true;

    				// Strip out GMT.
    				jscriptFormat = jscriptFormat.substring(0, jscriptFormat
    						.lastIndexOf(" "));

    				// This parseFormat will always be w/ "GMT" now.
    				unparsedTime = unparsedTime + " GMT";
    			}

    		}

    		// Joins date and time with one space; a blank time leaves just the date.
    		if (unparsedTime != null && unparsedTime.trim().length() > 0) {
    			actualInitDate = actualInitDate.trim() + " "
    					+ unparsedTime.trim();

    		}

    		return actualInitDate;
    	}
	
	/**
	 * Takes a date stored as a number of milliseconds and converts it to the
	 * locale displayed date format.
	 */
	public static String getDateValue( Context context, String sMillisecInString, String sTimeOffset, Locale locale ){
		// Any exception, such as a non-numeric millisecond string or offset, is printed and leaves
		// the result "". The instant is first written in the storage pattern so the display method
		// can parse it back; the display uses the date only and the configured style.
		String outValue 	= "";
 		try {
 		Long millis = Long.parseLong( sMillisecInString );
 		SimpleDateFormat sdfTemp = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), locale );
 		// new Date(millis) counts from the epoch; sdfTemp writes it in the JVM default zone.
 		String sDate = sdfTemp.format( new Date( millis ) );
 		outValue = eMatrixDateFormat.getFormattedDisplayDateTime( context, sDate, false, 
 														eMatrixDateFormat.getEMatrixDisplayDateFormat(), 
 														(new Double(sTimeOffset)).doubleValue(), locale);
 		}catch ( Exception e )
 		{
 			System.out.println("eMatrixDateFormat : Error retrieving date using milliseconds : "+ e.toString());
 		}
 		return outValue;
	}

}

package com.calnera.apps.domain.util;

import com.calnera.util.Security;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import matrix.util.Mime64;
import matrix.util.StringItr;
import matrix.util.StringList;

/**
 * The <code>StringUtil</code> class provides helper methods for string manipulation.
 *
 */
public abstract class StringUtil {

    private static final String FIELD_SEPARATOR = "~";

    private static final String RECORD_SEPARATOR = ";";

    StringUtil() {
    }

    /**
     * Join the members of the <code>StringList</code> into a delimited string.
     * If the separator is <code>null</code>, the default separator (<code>~</code>) is used.
     *
     * @param strings a <code>StringList</code> object
     * @param separator the separator
     * @return a  delimited <code>String</code> representation of the <code>StringList</code>
     */
    public static final String join(StringList strings, String separator) {
        int stringCount;
        // A single element is returned as is; an empty list gives "".
        if ((stringCount = strings.size()) == 1) {
            return (String) strings.elementAt(0);
        }

        if (separator == null) {
            separator = FIELD_SEPARATOR;
        }

        int totalLength = 0;

        StringItr itr = new StringItr(strings);
        while (itr.next()) {
            totalLength += itr.obj().length();
        }

        // The capacity is only a size hint and holds one separator more than needed.
        StringBuffer buffer = new StringBuffer(totalLength + (stringCount * separator.length()));

        // append the first string (if any)
        itr.reset();
        if (itr.next()) {
            buffer.append(itr.obj());
        }

        // make the rest
        while (itr.next()) {
            buffer.append(separator);
            buffer.append(itr.obj());
        }

        return buffer.toString();
    }

    /**
     * Join the contents of the <code>String[]</code> into a delimited string.
     * If the separator is <code>null</code>, the default separator
     * (<code>~</code>) is used.
     *
     * @param strings a <code>String[]</code> object
     * @param separator the separator
     * @return a  delimited <code>String</code> representation of the <code>StringList</code>
     */
    public static final String join(String[] strings, String separator) {
        // An empty array gives "" and a single element is returned without separators.
        if (strings.length == 1) {
            return strings[0];
        }

        if (separator == null) {
            separator = FIELD_SEPARATOR;
        }

        int totalLength = 0;
        for (int i=0, length=strings.length; i<length; i++) {
            totalLength += strings[i].length();
        }

        StringBuffer buffer = new StringBuffer(totalLength + (strings.length * separator.length()));

        // make the list
        for (int i=0, length=strings.length; i<length; i++) {
            if (i > 0) {
                buffer.append(separator);
            }

            buffer.append(strings[i]);
        }

        return buffer.toString();
    }

    /**
     * Join a list of <code>StringLists</code> into a delimited string.
     * The field separator is used to delimit fields while the  record separator
     * is used to delimit records. The default field separator is ~ and the default
     * record separator is ;.
     *
     * @param listOfStringLists a <code>List</code> of <code>StringLists</code> objects
     * @param fieldSeparator the field separator
     * @param recordSeparator the record separator
     * @return a  delimited <code>String</code> representation of the <code>StringList</code>
     */
    public static final String join(List<StringList> listOfStringLists, String fieldSeparator, String recordSeparator) {
        if (fieldSeparator == null) {
            fieldSeparator = FIELD_SEPARATOR;
        }

        if (recordSeparator == null) {
            recordSeparator = RECORD_SEPARATOR;
        }

        StringBuffer buffer = new StringBuffer();

        Iterator<StringList> itr = listOfStringLists.iterator();
        // append the first string list (if any)
        if (itr.hasNext()) {
            buffer.append(join(itr.next(), fieldSeparator));
        }

        // make the rest
        while (itr.hasNext()) {
            buffer.append(recordSeparator);
            buffer.append(join(itr.next(), fieldSeparator));
        }

        return buffer.toString();
    }

    /**
     * Pair each key with the value at the same position and join the pairs into a
     * delimited string. The field separator is used to delimit key and value while the
     * record separator is used to delimit records. The default field separator
     * is ~ and the default record separator is ;.
     *
     * @param keys the keys
     * @param values the values
     * @param fieldSeparator the field separator
     * @param recordSeparator the record separator
     * @return a  delimited <code>String</code> representation of the key value pairs
     */
    public static final String join(StringList keys, StringList values, String fieldSeparator, String recordSeparator) {
        if (fieldSeparator == null) {
            fieldSeparator = FIELD_SEPARATOR;
        }

        if (recordSeparator == null) {
            recordSeparator = RECORD_SEPARATOR;
        }

        StringBuffer buffer;

        buffer = new StringBuffer();

        Iterator<String> keyIterator   = keys.iterator();
        Iterator<String> valueIterator = values.iterator();

        // Pairing stops at the shorter list; every pair, including the last, ends with the record
        // separator.
        while (keyIterator.hasNext() && valueIterator.hasNext()) {
            buffer.append((String) keyIterator.next());
            buffer.append(fieldSeparator);
            buffer.append((String) valueIterator.next());
            buffer.append(recordSeparator);
        }

        return buffer.toString();
    }

    /**
     * Split a delimted string into a <code>StringList</code>.
     * If the separator is <code>null</code>, the default separator (<code>~</code>) is used.
     *
     * @param data a <code>String</code>
     * @param separator the separator
     * @return a  <code>StringList</code> populated with elements of data  delimited by the separator, empty elements not ignored
     */
    public static final StringList split(String data, String separator) {
        if (data == null) {
            return new StringList(0);
        }

        if (separator == null) {
            separator = FIELD_SEPARATOR;
        }

        StringTokenizer st;

        // Separators are returned as tokens so adjacent separators can produce empty elements,
        // e.g. "a~~b" gives "a", "", "b", and "~a" gives "", "a".
        st = new StringTokenizer(data, separator, true);

        StringList strings = new StringList(st.countTokens());

        String tok;
        String prev = null;

        while (st.hasMoreTokens()) {
            tok = st.nextToken();

            if (separator.equals(tok) == true) {
                if (prev == null || separator.equals(prev) == true) {
                    strings.addElement("");
                }
            } else {
                strings.addElement(tok);
            }

            prev = tok;
        }

        // A trailing separator adds a final empty element, e.g. "a~" gives "a", "".
        if (separator.equals(prev) == true) {
            strings.addElement("");
        }

        return strings;
    }

    /**
     * Split a delimted string into a <code>List</code> of  <code>StringList</code> objects.
     * The field separator is used to delimit fields while the record separator
     * is used to delimit records. The default field separator is ~ and the default
     * record separator is ;.
     *
     * @param data a <code>String</code>
     * @param fieldSeparator the field separator
     * @param recordSeparator the record separator
     * @return a  <code>List</code> of  <code>StringList</code> objects populated with elements of each record
     */
    public static final List<StringList> split(String data, String fieldSeparator, String recordSeparator) {
        if (data == null) {
            return new ArrayList<StringList>(0);
        }

        if (fieldSeparator == null) {
            fieldSeparator = FIELD_SEPARATOR;
        }

        if (recordSeparator == null) {
            recordSeparator = RECORD_SEPARATOR;
        }

        List<StringList> listOfStringLists = new ArrayList<StringList>();


        // Records are split first and each record is then split into fields, so the field
        // separator must not occur in the record separator.
        Iterator<String> recordIterator = split(data, recordSeparator).iterator();
        String record;

        while (recordIterator.hasNext()) {
            record = (String) recordIterator.next();
            listOfStringLists.add(split(record, fieldSeparator));
        }

        return listOfStringLists;
    }


  public static final StringList splitString(String s, String delim) throws Exception
  {
    /* This method will split a string into multiple strings, using a
       non-zero sized string as the delimiter. The resulting elements will include
       all elements delimited by a series of two or more delimiter strings.

       For example using "~" as a delimited, the string "abc~~~efgh" will be split:

       "abc", "", "", "efgh"
    */

    StringList result = new StringList();
    int pos1 = 0;
    int pos2 = 0;
    int dl2  = 0;
    int sl   = 0;
    String temp;

    if(s==null) return result;
    if(delim==null) delim = FIELD_SEPARATOR;
    dl2 = delim.length();

    sl = s.length();

    // number of elements found so far
    int count = 0;

    while ((pos2 != -1) && (pos1 < sl))
    {
      int pos = 0;

      // Only the first element starts at 0; later ones begin after the delimiter found at pos1.
      if (pos1 == 0 && count == 0)
        pos = pos1;
      else
        pos = pos1 + dl2;

      count++;

      // The loop ends once no further delimiter is found; a trailing delimiter therefore yields no
      // empty final element, and every element is trimmed.
      pos2 = s.indexOf(delim, pos);

      if (pos2 != -1)
        temp = s.substring(pos, pos2);
      else
        temp = s.substring(pos, sl);

      if (temp==null)
         temp = "";

      result.addElement(temp.trim());

      pos1 =  pos2;
    }

    return result;
  }

    /**
     * Encrypt a string
     *
     * @param d a <code>String</code>
     * @return a <code>String</code>
     */
    public static final String encrypt (String d) throws Exception {
	return Mime64.encode (Security.encrypt (d.getBytes()));
    }

    /**
     * Decrypt a string
     *
     * @param d a <code>String</code>
     * @return a <code>String</code>
     */
    public static final String decrypt (String d) throws Exception {
	return new String (Security.deCrypt (Mime64.decode (d)));
    }

    /**
     * @param parseString is the String  which has to be parsed for the occurence
     *                    of the string to be replaced and create a new String
     * @param stringToBeReplaced is the string to search for
     * @param stringToReplace is the replacement string
     * @return the string with every occurence replaced
     */
    public static String Replace(String parseString, String stringToBeReplaced, String stringToReplace) {
        String replacedString = "";
        int position = -stringToBeReplaced.length();
        int previousposition = 0;
        ArrayList positionList = new ArrayList();

        // Find out all the occurences of stringToBeReplaced
        while ((position = parseString.indexOf(stringToBeReplaced, position + stringToBeReplaced.length())) != -1) {
            positionList.add(new Integer(position));
        }

      if (positionList.size() > 0) {

            // Consider each occurence of stringToBeReplaced and replace the string with stringToReplace
        for (int i = 0; i < positionList.size(); i++) {
                replacedString = replacedString + parseString.substring(previousposition,((Integer) positionList.get(i)).intValue()) + stringToReplace;
                previousposition = ((Integer) positionList.get(i)).intValue() + stringToBeReplaced.length();
            }

        // Concatenate the remaining part of the string to the replaced string

            replacedString = replacedString + parseString.substring(previousposition, parseString.length()) ;
            return replacedString;
      }
      else {
      return parseString;
      }

    }

  public static String findReplace(String input) {
    // Backslashes are doubled first so the escapes added below are not themselves doubled.
    String inputTemp = Replace(input, "\\" , "\\\\");

    StringBuffer output = new StringBuffer();
    String stringPresent = inputTemp;
    int index=0;

    while (stringPresent.indexOf('\r') != -1) {
      index = stringPresent.indexOf('\r');

      output.append(stringPresent.substring(0,index)).append("\\r");
      // Drops the newline that follows a carriage return in CRLF line ends, e.g. "a\r\nb"
      // becomes "a\rb" with a literal backslash-r.
      int skip = (index + 1 < stringPresent.length() && stringPresent.charAt(index + 1) == '\n') ? 2 : 1;
      stringPresent = stringPresent.substring(index + skip, stringPresent.length());
    }
    output.append(stringPresent);
    stringPresent = output.toString();

    // Only an empty result falls back to the backslash-escaped input.
    if("".equals(stringPresent)) {
      stringPresent =  inputTemp;
    }

    // Escapes double quotes, then single quotes, with a backslash.
    stringPresent = Replace(stringPresent, "\042" , "\134\042");
    stringPresent = Replace(stringPresent, "\047" , "\134\047");

    return stringPresent;
  }
/**
 * @param mqlList to be converted in to Vector
 * @return Vector
 */
    public static Vector convertStringList2Vector(StringList mqlList) {
        Vector programObjectList = new Vector();
        if(mqlList != null) {
        for(Object obj : mqlList){
            programObjectList.add(obj);
        }
        }
        return programObjectList;
    }

}

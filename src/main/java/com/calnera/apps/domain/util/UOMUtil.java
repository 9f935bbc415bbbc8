package com.calnera.apps.domain.util;

import com.calnera.jsystem.util.StringUtils;

import java.util.Iterator;

import matrix.db.AttributeType;
import matrix.db.AttributeWithUnits;
import matrix.db.AttributeWithUnitsItr;
import matrix.db.AttributeWithUnitsList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Dimension;
import matrix.db.Unit;
import matrix.db.UnitList;
import matrix.util.StringList;

/**
 * Utility methods for attributes with units of measure and their dimensions.
 * This is essentially a wrapper around the methods in matrix.db.Dimension and the attribute unit selects.
 */
public final class UOMUtil
{
   // used when user selects the unit of measure of "As Entered" preference
   private final static String UOM_AS_ENTERED      = "As Entered";

   // used in the private getValue(...) method
   private final static String UOM_DB_VALUE        = "db";
   private final static String UOM_INPUT_VALUE     = "input";
   private final static String UOM_SYSTEM_VALUE    = "system";

   private static final String EMPTY_STRING        = "";

   /**
    * A String Array containing the fields of object attribute with units. These fields are
    * inputunit, inputvalue, dbunit, dbvalue, unitunit, unitvalue.
    */
   private static final String[] UOMFields =
   {
      "inputunit", "inputvalue", "dbunit", "dbvalue", "unitunit", "unitvalue"
   };
   /**
    * Determines if a type has units associated with it.
    *
    * @param context the user's context
    * @param type name of the type of attribute
    * @return If type passed in is not associated with dimension, return false else true
    *         
    * @throws FrameworkException if the operation fails
    */
   public static boolean isAssociatedWithDimension(Context context, String type)
      throws FrameworkException
   {
      boolean isAssociate = false;
      try
      {
         // Yields null when the attribute type has no dimension or one with an empty name, so any
         // non-null handle is a real dimension.
         Dimension tempDim = getDimension(context, type);
         if (tempDim != null)
         {
            isAssociate = true;
            // The dimension handle is only probed here, so it is closed before returning; nothing
            // else in this method uses it.
            tempDim.close(context);
         }
         return isAssociate;
      }
      catch(Exception e)
      {
         // Any failure, including one from closing the dimension, is rethrown with only the text
         // of the original exception.
         throw new FrameworkException(e.toString());
      }
   }

  /**
   * Returns the names of the units of the dimension associated with an attribute type.
   * @param context - user's context
   * @param type- name of the type of attribute
   * @return StringList containing dimension units
   * @throws FrameworkException if operation completes unsuccessfully.
   */
  public static StringList getDimensionUnits(Context context, String type)
    throws FrameworkException
  {
    StringList returnList = new StringList();
    try
    {
      // A type with no dimension skips the unit query and yields an empty list, not null.
      Dimension tmpDim = UOMUtil.getDimension(context, type);
      if (tmpDim != null)
      {
        // The flag passed is true here; convertToDefaultUnit calls the one-argument overload, so
        // the two may return different unit sets.
        UnitList unitStr = tmpDim.getUnits(context, true);
        if (unitStr != null)  {
          returnList = UOMUtil.convertToList(unitStr);
        }
        // Closed only on the path where a dimension was obtained; a throw from getUnits skips this
        // close.
        tmpDim.close(context);
      }
    return returnList;
  }
  catch(Exception e)
  {
      throw new FrameworkException(e.toString());
  }
}
    
  /**
   * @param type - name of the type of attribute
   * returns the dimension object for the type, if the type is associated with dimension else null
   */
    private static Dimension getDimension(Context context,String type) throws FrameworkException
  {
    Dimension tmpDim = null;
    try{
        // Every failure, including an unknown type name, is swallowed here, so callers cannot tell
        // a lookup error from a type without units.
        AttributeType attrType = new AttributeType(type);
        tmpDim = attrType.getDimension(context);
        // A dimension with an empty name counts as no dimension, and callers see null.
        if(tmpDim != null && tmpDim.getName().length() == 0)
        	tmpDim = null;
    }catch (Exception e) {}
    return tmpDim;
  }
  /**
   * This Method accepts the unitList as an argument and returns of the list of UnitName as
   * Stringlist.
   * @param unitList - Instance of UnitList containing Unitnames
   * @return - StringList containing Unitnames
   */
  private static StringList convertToList(UnitList unitList)
  {
      StringList returnList = new StringList();
      // The unit order of the UnitList is kept; names are copied one by one.
      for(int intcount=0; intcount<unitList.size(); intcount++)
      {
        Unit unitObj = (Unit)unitList.get(intcount);
        returnList.addElement(unitObj.getName());
      }
      return returnList;
  }
  /**
   * Determines whether an expression is associated with the attribute that has units.
   * @param expression name of the expression
   * @return boolean If the expression passed in is associated with the attribute that has units, returns true else false.
   */
  public static boolean isUOMAttributeExpression(String expression)
  {
   boolean isBusUOM = false;
   int searchIndex = -1;
   // Only the first closing bracket counts, so a field name must appear after it to count. For
   // "attribute[Weight].inputvalue" the bracket is at 16 and "inputvalue" at 18, giving true.
   int lastIndex   = expression.indexOf("]");
   for (int exprCount = 0; exprCount < UOMFields.length; exprCount++)
   {
      // indexOf finds only the first occurrence of each field name, so a field name inside the
      // bracket, before a later suffix, hides that later suffix.
      searchIndex = expression.indexOf(UOMFields[exprCount]);
      // With no bracket, lastIndex is -1, so any occurrence of a field name anywhere counts.
      if (searchIndex != -1 && lastIndex < searchIndex)
      {
          isBusUOM = true;
      }
   }
   // A null expression throws NullPointerException here, unlike isAttributeExpression, which
   // returns false.
   return isBusUOM;
}

  /**
   * This method checks for the pattern of "attribute[" + xxxx + "]"
   * @param expression
   * @return : true - If the expression passed in is an attribute expression else false
   */
  public static boolean isAttributeExpression(String expression)
  {
	    try{
	    	int beginIndex = expression.indexOf("attribute[");
	    	if(beginIndex == -1)
	    		return false;
	    	
	    	// 10 is the length of "attribute[", so the search for "]" starts right after the
	    	// opening text.
	    	int endIndex =  expression.indexOf("]", beginIndex + 10);
	    	if(endIndex == -1)
	    		return false;
	    	
	    	return true;
	    }catch (Exception e) {
	    	// A null expression ends up here and yields false.
	    	return false;
		}
  }
  /**
   * This method checks for the pattern of "attribute[" + xxxx + "]" followed by ".value" or "nothing"
   * @param expression
   * @return : true - If the expression passed in is an attribute expression else false
   */
  public static boolean isSimpleAttributeExpression(String expression)
  {
	    try{
	    	int beginIndex = expression.indexOf("attribute[");
	    	if(beginIndex == -1)
	    		return false;
	    	
	    	// The bracket search starts after the 10-character "attribute[" prefix.
	    	int endIndex = expression.indexOf("]", beginIndex + 10);
	    	if(endIndex == -1)
	    		return false;
	    	// Get the remaining value
	    	String afterBracket = expression.substring(endIndex + 1);
	    	
	    	// Only nothing or exactly ".value" may follow the bracket; "attribute[W].value.x" and
	    	// "attribute[W].inputvalue" both give false.
	    	if(!EMPTY_STRING.equals(afterBracket) && !".value".equals(afterBracket))
	    		return false;
	    	
	    	return true;
	    }catch (Exception e) {
	    	return false;
		}
  }

  /**
   * Convert the English unit name in a string to the current locale specific string.
   * The text after the first space is looked up as a dimension string; on any error
   * the string passed in is returned unchanged.
   * @param unitName string containing the english name of unit
   * @param strLocale valid i18n locale string (e.g. "en", "ja", "fr", etc.)
   * @return localized string
   */
  public static String convertToI18nUnitName(String unitName, String strLocale) 
  { 
    String i18nString = unitName;
    
    try
    {
       // Input is expected as "value unit name": only the text after the first space is localized.
       // "12.5 English Length" becomes "12.5 " plus the lookup of "English_Length".
       int index = unitName.indexOf(" ");
       // A string with no space is returned unchanged, with no lookup.
       if (index != -1) 
       {
           // let any errors just return the user requested Unit
    
           String unitofMeasure = unitName.substring(index).trim();
           // The value part is trimmed, so leading spaces before the first space are dropped from
           // the result.
           String unit = unitName.substring(0, index).trim();

          // Convert to the I18n String
          // first, replace any space in unitofMeasure with underscore
          unitofMeasure = i18nNow.getDimensionI18NString(FrameworkUtil.findAndReplace(unitofMeasure, " ", "_"), strLocale);
    
          // A null unitName throws at indexOf, is caught, and null is returned.
          i18nString = unit + " " + unitofMeasure;
        }
    }catch (Exception e) {
    }

    return i18nString;
  }

  /**
   * convert the English name of the SystemUnit, DBUnit or InputUnit to current locale specific
   * string. Called by UOMUtil.convertToI18nUnitName(String target, String strLocale) 
   * @param target StringList containing the name of units
   * @param strLocale locale of the client session
   * @return StringList containing name of the unit in a locale specific way
   */
  public static StringList convertToI18nUnitName(StringList target, String strLocale)
  {
    StringList unitList = new StringList();
    String namespace = "";

    // A null list yields an empty list rather than null.
    if (target == null)
        return unitList;

    String unit = "";

    for (Iterator iter = target.iterator(); iter.hasNext();)
    {
        unit = (String)iter.next();
        // Elements are converted one by one in order; an element that cannot be localized stays as
        // it was.
        unitList.add(convertToI18nUnitName(unit, strLocale));
    }
    return unitList;
  }
    /**
     * @param select expression to parse
     * @returns return the substring of select expression between the parantheses following the text string "attribute[" and the first occurance of the character "]" 
     */
    public static String getAttrNameFromSelect(String select) throws FrameworkException
    {
        try{
            int beginIndex = select.indexOf("attribute[");
            if(beginIndex == -1)
                return "";
      
            // The search for "]" starts after "attribute[" (10 characters), so the name is the
            // text in between.
            int endIndex =  select.indexOf("]", beginIndex + 10);
            if(endIndex == -1)
                return "";
            
            // "attribute[]" gives an empty name, the same as the no-match result.
            return select.substring(beginIndex + 10, endIndex);
        }catch (Exception e) {
            // A null select ends up here and yields an empty string.
            return "";
        }
      
    }
    
    /**
     * Builds "unit (altUnit)", each part localized; a null or blank altUnit gives only the
     * localized unit.
     */
    public static String formatDisplayValue(Context context, String unit, String altUnit, String language) 
        throws FrameworkException 
    {
        String uom = convertToI18nUnitName(unit, language);
        
        String altamount = "";
        if (altUnit != null && !"".equals(altUnit.trim()))
            altamount = convertToI18nUnitName(altUnit, language);

        // An altUnit that localizes to an empty string also drops the parentheses.
        if ("".equals(altamount)){
            return uom;
        }else{
            return uom +" ("+ altamount+")";
        }
    }
    /**
     * Pairs units with alternate units by position and formats each pair; if either list is null,
     * the result is empty.
     */
    public static StringList formatDisplayValue(Context context, StringList unitList, StringList altUnitList, String language)
            throws FrameworkException
      {
        StringList newUnitList = new StringList();
        String strUnit = "";
        String strAltUnit = "";
        
        if (altUnitList != null && unitList != null)
        {
          Iterator unitItr = unitList.iterator();
          Iterator altUnitItr = altUnitList.iterator();
          // The output has one entry per unit; alternate units past the end of unitList are
          // ignored.
          while(unitItr.hasNext())
          {
              String unit = (String)unitItr.next();
              String altUnit = null;
              try
              {
                  // Once altUnitList runs out, next() throws and altUnit stays null, so later
                  // units are formatted with no alternate.
                  altUnit = (String)altUnitItr.next();
              } catch(Exception e)
              {
                  // no more Alt Units
              }
              newUnitList.add(formatDisplayValue(context, unit, altUnit, language));
          }
        }
        
        return newUnitList;
      }
//-----------------------------------------------------------------------------
// The following are wrapper methods for the getValue(...)
//-----------------------------------------------------------------------------
   /**
    * This method provides a wrapper around the getValue(...) method.
    *
    * @param busId String Bus ID
    * @param attributeName Name of Attribute
    * @param context the user's context
    * @return String containing dbvalue
    * @exception FrameworkException
    * 
    */
    public static String getDBValue(Context context, String busId, String attributeName)
    throws FrameworkException
    {
       // Reads the stored value without locale text; the empty uom asks for no target-unit
       // conversion.
       return getValue(context, busId, attributeName, UOM_DB_VALUE, EMPTY_STRING, false, false, false, EMPTY_STRING);
    }

   /**
    * This method provides a wrapper around the getRelValue(...) and
    * getValue(...) methods.
    *
    * @param context application Context
    * @param sourceId Id of the source connected by the relationship
    * @param attributeName Name of Attribute.
    * @param context the user's context
    * @param isRel boolean flag to signify if this value is connected by a relationship
    * @return String containing dbvalue
    * @throws FrameworkException if the operation fails.
    */
    public static String getDBValue(Context context, String sourceId, String attributeName, 
                                    boolean isRel ) throws FrameworkException
    {
       // Relationship ids are read through an MQL print connection; object ids are read through
       // the BusinessObject API.
       if ( isRel)
       {
         return getRelValue(context, sourceId, attributeName, UOM_DB_VALUE, EMPTY_STRING, false, false, false, EMPTY_STRING);
       }
       else
       {
           return getValue(context, sourceId, attributeName, UOM_DB_VALUE, EMPTY_STRING, false, false, false, EMPTY_STRING);
       }
    }

   /**
    * This method provides a wrapper around the getValue(...) method in order to generate
    * a string listing the db value of an unit attribute. The method becomes similar to the getDBValue(...)
    * but the value portion is converted to a string.
    *
    * @param busId String Bus ID
    * @param attribute Name of Attribute
    * @param strLocale locale of the client session
    * @param context the user's context
    * @return String containing dbtostring
    * @exception FrameworkException if the operation fails.
    * @see #getDBValue
    */
    public static String getDBToString(Context context, String busId, String attributeName, String strLocale)
    throws FrameworkException
    {
      // toString=true appends the localized DB unit to the value, e.g. "2.5 <unit>".
      return getValue(context, busId, attributeName, UOM_DB_VALUE, EMPTY_STRING, true, false, false, strLocale);
    }

   /**
    * This method provides a wrapper around the getRelValue(...) and
    * getValue(...) methods in order to generate a string listing the db value of an unit attribute. 
    * The method becomes similar to the getDBValue(...) but the value portion is converted to a string.
    *
    * @param sourceId Id of the source connected by the relationship
    * @param attributeName Name of Attribute
    * @param strLocale locale of the client session
    * @param context the user's context
    * @param isRel boolean flag to signify if this value is connected by a relationship
    * @return String containing dbtostring
    * @exception FrameworkException if the operation fails.
    * @see #getDBValue
    */
    public static String getDBToString(Context context, String sourceId, String attributeName, String strLocale,
                                       boolean isRel ) throws FrameworkException
    {
       if (isRel)
       {
         return getRelValue(context, sourceId, attributeName, UOM_DB_VALUE, EMPTY_STRING, true, false, false, strLocale);
       }
       else
       {
           return getValue(context, sourceId, attributeName, UOM_DB_VALUE, EMPTY_STRING, true, false, false, strLocale);
       }
    }

   /**
    * This method provides a wrapper around the getValue(...) method.
    *
    * @param busId String Bus ID or empty for database dimension
    * @param attributeName Name of Attribute
    * @param context the user's context
    * @return String containing inputvalue
    * @exception FrameworkException if the operation fails.
    */
    public static String getInputValue(Context context, String busId, String attributeName )
    throws FrameworkException
    {
       // Input value alone, with no unit text and no conversion.
       return getValue(context, busId, attributeName, UOM_INPUT_VALUE, "", false, false, false, "" );
    }

   /**
    * This method provides a wrapper around the getRelValue(...) and
    * getValue(...) methods.
    *
    * @param sourceId Id of the source connected by the relationship or empty for database dimension
    * @param attributeName Name of Attribute
    * @param context the user's context
    * @param isRel boolean flag to signify if this value is connected by a relationship
    * @return String containing inputvalue
    * @exception FrameworkException if the operation fails
    */
    public static String getInputValue(Context context, String sourceId, String attributeName, 
                                       boolean isRel ) throws FrameworkException
    {
       if ( isRel)
       {
           return getRelValue(context, sourceId, attributeName, UOM_INPUT_VALUE, "", false, false, false, "" );
       }
       else
       {
           return getValue(context, sourceId, attributeName, UOM_INPUT_VALUE, "", false, false, false, "" );
       }
    }

   /**
    * This method provides a wrapper around the getValue(...) method in order to generate a string 
    * listing the input value of an unit attribute. The method becomes equivalent to the
    * getInputValue(...) but the value portion is converted to a string.
    *
    * @param objectId String Bus ID or empty string if using database dimension
    * @param attributeName Name of Attribute
    * @param strLocale locale of the client session
    * @param context the user's context
    * @return String containing inputvalue
    * @exception FrameworkException if the operation fails
    * @see #getInputValue
    */
    public static String getInputToString(Context context, String objectId, String attributeName, String strLocale)
    throws FrameworkException
    {
      // Adds the localized input unit after the input value.
      return getValue(context, objectId, attributeName, UOM_INPUT_VALUE, "", true, false, false, strLocale);
    }

   /**
    * This method provides a wrapper around the getRelValue(...) and
    * getValue(...) methods in order to generate a string listing the input value of an unit attribute.
    * The method becomes equivalent to the getInputValue(...) but the value portion is converted to a string.
    *
    * @param sourceId - Id of the source connected by the relationship
    * @param attributeName - Name of Attribute
    * @param strLocale - locale of the client session
    * @param context - the user's context
    * @param isRel boolean flag to signify if this value is connected by a relationship
    * @return String containing inputvalue
    * @exception FrameworkException if the operation fails
    * @see #getInputValue
    */
    public static String getInputToString(Context context, String sourceId, String attributeName, String strLocale,
                                          boolean isRel  ) throws FrameworkException
    {
       if ( isRel )
       {
         return getRelValue(context, sourceId, attributeName, UOM_INPUT_VALUE, "", true, false, false, strLocale );
       }
       else
       {
         return getValue(context, sourceId, attributeName, UOM_INPUT_VALUE, "", true, false, false, strLocale);
       }
    }

   /**
    * Returns the system value using the user's unit of measure preference.
    *
    * @param objectId String Bus ID
    * @param attributeName Name of Attribute
    * @param context - the user's context
    * @return String containing systemvalue
    * @exception FrameworkException if the operation fails
    */
    public static String getSystemValue(Context context, String objectId, String attributeName )
    throws FrameworkException
    {
       // The stored preference decides the conversion; "As Entered" or empty returns the input
       // value instead.
       String target = PersonUtil.getUnitOfMeasure(context);
       return getSystemValue( context, objectId, attributeName, target );
    }

   /**
    * Returns the system value using the user's unit of measure preference.
    *
    * @param sourceId Id of the source connected by the relationship
    * @param attributeName Name of Attribute
    * @param isRel boolean flag to signify if this value is connected by a relationship
    * @param context - the user's context
    * @return String containing systemvalue
    * @exception FrameworkException if the operation fails
    */
    public static String getSystemValue(Context context, String sourceId, String attributeName, 
                                        boolean isRel ) throws FrameworkException
    {
       String target = PersonUtil.getUnitOfMeasure(context);
       return getSystemValue(context, sourceId, attributeName, target, isRel );
    }

   /**
    * Returns the system value for the given unit of measure.
    * 
    * @param context - user's context
    * @param sourceId IBus ID
    * @param attributeName Name of Attribute
    * @param target String containing user preference for the unit of measure
    * @return String containing SystemValue
    * @exception FrameworkException if the operation fails
    */
    public static String getSystemValue(Context context, String sourceId, String attributeName,
                                        String target )  throws FrameworkException
    {
       // Defaults to a business object, not a relationship.
       return getSystemValue(context, sourceId, attributeName, target, false);
    }

   /**
    * Returns the system value for the given unit of measure.
    * 
    * @param context - user's context
    * @param sourceId Id of the source connected by the relationship
    * @param attributeName Name of Attribute
    * @param target String containing user preference for the unit of measure
    * @param isRel boolean flag to signify if this value is connected by a relationship
    * @return String containing systemvalue
    * @exception FrameworkException if the operation fails
    */
    public static String getSystemValue(Context context, String sourceId, String attributeName,
                                        String target, boolean isRel ) throws FrameworkException
    {
       // do not do a unit conversion if the user wants As Entered
       if (null != target && !UOM_AS_ENTERED.equalsIgnoreCase(target) && !EMPTY_STRING.equals(target) )
       {
          // Only a real target system triggers the system-value select; null, empty or "As
          // Entered" in any case falls back to the input value.
          if (isRel)
          {
            return getRelValue(context, sourceId, attributeName, UOM_SYSTEM_VALUE, target, false, false, false, "" );
          }
          else
          {
            return getValue(context, sourceId, attributeName, UOM_SYSTEM_VALUE, target, false, false, false, "" );
          }
       }
       else
       {
          if (isRel)
          {
            // The fallback reads the input value with no unit text and no conversion.
            return getRelValue(context, sourceId, attributeName, UOM_INPUT_VALUE, "", false, false, false, "" );
          }
          else
             return getValue(context, sourceId, attributeName, UOM_INPUT_VALUE, "", false, false, false, "" );
       }
    }

   /**
    * Generates a string listing the system value of an unit attribute.
    * The method becomes similar to the getSystemValue(...) but the value portion is converted to a string.
    *
    * @param busId String Bus ID
    * @param attributeName Name of Attribute
    * @param target String containing user preference for the unit of measure
    * @param strLocale locale of the client session
    * @param context - the user's context
    * @return String containing systemvalue
    * @exception FrameworkException if the operation fails
    */
    public static String getSystemToString(Context context, String busId, String attributeName, String target,
                                           String strLocale)
    throws FrameworkException
    {
      return getSystemToString( context, busId, attributeName, target, strLocale, false );
    }

   /**
    * Generates a string listing the system value of an unit attribute.
    * The method becomes similar to the getSystemValue(...) but the value portion is converted to a string.
    *
    * @param busId String Bus ID
    * @param attributeName Name of Attribute
    * @param target String containing user preference for the unit of measure
    * @param strLocale locale of the client session
    * @param context - the user's context
    * @return String containing systemvalue
    * @exception FrameworkException if the operation fails
    */
    public static String getSystemToString(Context context, String busId, String attributeName, 
                                           String target, String strLocale, boolean isRel )
    throws FrameworkException
    {
       // do not do a unit conversion if the user wants As Entered
       if (null != target && !"As Entered".equalsIgnoreCase(target) && !EMPTY_STRING.equals(target))
       {
          if (isRel)
          {
            // showBoth=true here, so the string result is "input (system)" whenever a system value
            // exists.
            return getRelValue(context, busId, attributeName, UOM_SYSTEM_VALUE, target, true, true, false, strLocale);
          }
          else
          {
             return getValue(context, busId, attributeName, UOM_SYSTEM_VALUE, target, true, true, false, strLocale);
          }
       }
       else
       {
          if (isRel)
          {
            // "As Entered" gives the input value with its localized unit and no bracketed second
            // value.
            return getRelValue(context, busId, attributeName, UOM_INPUT_VALUE, EMPTY_STRING, true, false, false, strLocale);
          }
          else
          {
             return getValue(context, busId, attributeName, UOM_INPUT_VALUE, EMPTY_STRING, true, false, false, strLocale);
          }
       }
    }

   /**
    * This method provides a wrapper around the getSystemToString(...)
    * using the user's unit of measure preference.
    *
    * @param busId String Bus ID
    * @param attributeName Name of Attribute
    * @param strLocale locale of the client session
    * @param context - the user's context
    * @return String containing systemvalue
    * @exception FrameworkException if the operation fails
    * @see #getSystemToString
    */
    public static String getSystemToString(Context context, String busId, String attributeName, String strLocale)
    throws FrameworkException
    {
      // Uses the user's stored preference as the target system.
      return getSystemToString(context, busId, attributeName, PersonUtil.getUnitOfMeasure(context), strLocale);
    }
   /**
    * This method provides a wrapper around the getSystemToString(...)
    * using the user's unit of measure preference.
    *
    * @param busId String Bus ID
    * @param attributeName Name of Attribute
    * @param strLocale locale of the client session
    * @param context - the user's context
    * @param isRel boolean flag to signify if this value is connected by a relationship
    * @return String containing systemvalue
    * @exception FrameworkException if the operation fails
    * @see #getSystemToString
    */
    public static String getSystemToString(Context context, String busId, String attributeName, String strLocale, boolean isRel )
    throws FrameworkException
    {
      return getSystemToString(context, busId, attributeName, PersonUtil.getUnitOfMeasure(context), strLocale, isRel);
    }
//-----------------------------------------------------------------------------
// The following are getUnit(...) methods
//-----------------------------------------------------------------------------
   /**
    * This method determines the db unit of a Dimension.
    * This method provides a wrapper around Dimension.
    * @param context - the user's context
    * @param type - specify the type under inquiry.
    * @return String containing the name of the dimension unit associated with the dimension associated with the type.
    * @throws FrameworkException if the operation fails
    */
    public static String getDBunit(Context context, String type )
    throws FrameworkException
    {
      String returnString = "";
      try
      {
        Dimension tmpDim = UOMUtil.getDimension(context, type);
        // A type without a dimension yields an empty string, not an exception.
        if (tmpDim == null)  return returnString;
        // The dimension's default unit is the unit values are stored in, reported as the DB unit.
        Unit unitObj = tmpDim.getDefaultUnit(context);
        return unitObj.getName();
      }catch(Exception e) {
        throw new FrameworkException(e.toString());
      }

    }

   /**
    * This method determines the name of the input unit associated with a specified type and dimension.
    * It provides a wrapper around the getValue(...) method.
    *
    * @param context the user's context
    * @param sAttrName String attribute name of the type of attribute
    * @return String containing StringInputUnit
    * @throws FrameworkException if the operation fails
    */
    public static String getInputunit(Context context, String sourceId, String sAttrName)
    throws FrameworkException
    {
      // unitOnly=true with type input makes getValue return the raw input unit name, not
      // localized.
      return getValue(context, sourceId, sAttrName, UOM_INPUT_VALUE, "", false, false, true, "");
    }

   /**
    * This method determines the name of the input unit associated with a specified type and dimension.
    * It provides a wrapper around the getValue(...) method.
    *
    * @param context the user's context
    * @param sAttrName String attribute name of the type of attribute
    * @param isRel boolean flag to signify if this value is connected by a relationship
    * @return String containing StringInputUnit
    * @throws FrameworkException if the operation fails
    */
    public static String getInputunit(Context context, String sourceId, String sAttrName, boolean isRel)
    throws FrameworkException
    {
      if (isRel)
      {
         return getRelValue(context, sourceId, sAttrName, UOM_INPUT_VALUE, "", false, false, true, "");
      }
      else
      {
         return getValue(context, sourceId, sAttrName, UOM_INPUT_VALUE, "", false, false, true, "");
      }
    }

   /**
    * This method determines the name of the system unit for a given dimension according to the system system unit.
    *
    * @param context the user's context
    * @param sAttrName String attribute name of the type of attribute for which system unit is required
    * @return String StringInputSystem Unit
    * @throws FrameworkException if the operation fails
    */
    public static String getSystemunit(Context context, String sAttrName)
    throws FrameworkException
    {
       String target = PersonUtil.getUnitOfMeasure(context);
       // The empty source id makes the 4-argument overload use the dimension path rather than
       // reading an object.
       return getSystemunit(context, "", sAttrName, target);
    }

   /**
    * This method determines the name of the system unit for a given dimension according to the
    * user's unit of measure preference.
    *
    * @param context the user's context
    * @param sourceId The ObjectId of the object for which system uom is needed
    * @param sAttrName String attribute name of the type of attribute for which system unit is required
    * @return String StringInputSystem Unit
    * @throws FrameworkException if the operation fails
    */
    public static String getSystemunit(Context context, String sourceId, String sAttrName)
    throws FrameworkException
    {
      String target = PersonUtil.getUnitOfMeasure(context);
      return getSystemunit(context, sourceId, sAttrName, target);
    }

   /**
    * This method determines the name of the system unit for a given dimension according to the
    * user's unit of measure preference.
    *
    * @param context the user's context
    * @param sourceId The ObjectId of the object for which system uom is needed
    * @param sAttrName String attribute name of the type of attribute for which system unit is required
    * @param isRel boolean flag to signify if this value is connected by a relationship
    * @return String StringInputSystem Unit
    * @throws FrameworkException if the operation fails
    */
    public static String getSystemunit(Context context, String sourceId, String sAttrName, boolean isRel)
    throws FrameworkException
    {
      String target = PersonUtil.getUnitOfMeasure(context);
      return getSystemunit(context, sourceId, sAttrName, target, isRel);
    }

   /**
    * This method determines the name of the system unit for a given dimension according to the
    * specified system to display.
    *
    * @param context the user's context
    * @param sourceId The ObjectId of the object for which system uom is needed
    * @param sAttrName String attribute name of the type of attribute for which system unit is required
    * @param target String name of target system associated with the dimension (metric, standard, US,
    *                  imperial, or SI.)
    * @return String StringInputSystem Unit
    * @throws FrameworkException if the operation fails
    */
    public static String getSystemunit(Context context, String sourceId, String sAttrName, String target)
    throws FrameworkException
    {
      // Defaults to a business object, not a relationship.
      return getSystemunit(context, sourceId, sAttrName, target, false);
    }

   /**
    * This method determines the name of the system unit for a given dimension according to the specified
    * system to display.
    *
    * @param context - the user's context
    * @param sourceId - The ObjectId of the object for which system uom is needed
    * @param sAttrName - string attribute name of the type of attribute for which system unit is required
    * @param target - string name of target system associated with the dimension (metric, standard, US,
    *                  imperial, or SI.)
    * @param isRel - boolean flag to signify if this value is connected by a relationship
    * @throws FrameworkException if the operation fails
    * @return String StringInputSystem Unit
    */
    public static String getSystemunit(Context context, String sourceId, String sAttrName, String target, boolean isRel)
    throws FrameworkException
    {
      String returnString = "";
      try {
        // With no source object, the unit comes from the attribute's dimension: the default unit,
        // or its match in the target system.
        if (sourceId == null || "".equals(sourceId))
        {
          Dimension tmpDim = UOMUtil.getDimension(context, sAttrName);
	      // An attribute with no dimension gives an empty string.
	      if (tmpDim == null)  return returnString;
          Unit unitObj = tmpDim.getDefaultUnit(context);
          // do not do a unit conversion if the user wants As Entered
          // Added "" check as in some condition we get target as a blank string
          if (null != target && !"As Entered".equalsIgnoreCase(target) && !"".equals(target))
          {
             // A target unknown to the dimension may return null here; the NullPointerException is
             // wrapped as FrameworkException.
             return tmpDim.getSystemUnit(context, unitObj, target).getName();
          }
          else
          {
             return unitObj.getName();
          }
        }
        else
        {
          // do not do a unit conversion if the user wants As Entered
          if (null != target && !"As Entered".equalsIgnoreCase(target) && !EMPTY_STRING.equals(target))
          {
            // With an object id the unit is read from the stored attribute; unitOnly=true returns
            // the system unit, or the input unit if there is none.
            if (isRel)
            {
              return getRelValue(context, sourceId, sAttrName, UOM_SYSTEM_VALUE, target, false, false, true, "");
            }
            else
            {
               return getValue(context, sourceId, sAttrName, UOM_SYSTEM_VALUE, target, false, false, true, "");
            }
          }
          else
          {
             // With "As Entered" the unit stays as it was entered on that object.
             return getInputunit(context, sourceId, sAttrName, isRel );
          }
        }
      } catch(Exception e)
      {
         throw new FrameworkException(e.toString());
      }
    }
// END of get(...) UNIT methods
//////////////////////////////////////////////////////////////

   /**
    * This is a private method that reads the attribute with units of a business object in order to retrieve
    * the db, input, or system value and unit.
    * It becomes [DB|INPUT|SYSTEM] [VALUE|UNIT|VALUE TOSTRING|V+U]
    * The V+U option allows both the value and unit to be predetermined.
    *
    * @param context - the user's context
    * @param objectId - String Bus ID
    * @param attributeName - String name of attribute type
    * @param type - which value to read: "db", "input" or "system"
    * @param uom - string name of the unit of measure e.g. "English Length"
    * @param toString - option that allows a string version to be returned
    * @param showBoth - flag to allow both the system and input values and their unit to be displayed
    * @param unitOnly - flag to determine if only the unit should be returned, used by getxxxUnit methods
    * @param strLocale - locale used for the unit names in the returned string
    * @return String containing value
    * @throws FrameworkException if the operation fails
    */
   private static String getValue (Context context, String objectId, String attributeName,
                                   String type, String uom, boolean toString, boolean showBoth,
                                   boolean unitOnly, String strLocale)
     throws FrameworkException
   {
     String dimensionUnit   = "";
     String dimensionValue  = "";
     String dimensionString = "";
     String i18DimUnit      = "";

     int NBR_SEARCH_FLAGS = 0;  // Number of search flags.
     String SYSTEM_DIM = "";

     // use English for searching
     uom = uom.toLowerCase();

     BusinessObject obj = null;
     boolean isObjOpen = false;
     try{

       // create a type object representing the input object id.
       obj =  new BusinessObject(objectId);
       // The object is opened so the attribute can be read; it is closed again on every path.
       obj.open(context);
       isObjOpen = true;

       // Attribute list of attributes that have units
       StringList uomAttributes = new StringList(1);
       uomAttributes.addElement(attributeName);

       // Result is the AttributeWithUnitList.
       AttributeWithUnitsList result = obj.getAttributesWithUnits(context, uomAttributes, false, uom);
       AttributeWithUnitsItr aItr = new AttributeWithUnitsItr(result);
       if (aItr.next())
       {
         AttributeWithUnits awu = aItr.obj();

           if (UOM_DB_VALUE.equals(type))
           {
             // Get DB Unit Name
             dimensionUnit = awu.getDbunit();

             if (unitOnly)
             {
               // Raw DB unit name, not localized.
               return dimensionUnit;
             }

             // convert to locale name
             i18DimUnit = i18nNow.getDimensionI18NString(FrameworkUtil.findAndReplace(dimensionUnit, " ", "_"), strLocale);

             // Get DB Value
             String temp = awu.getDbToString();
             // The DB string is "value unit"; text before the first space is the value. A string
             // with no space throws and becomes a FrameworkException.
             dimensionValue = temp.substring(0, temp.indexOf(" "));

             if (toString)
             {
               dimensionString = dimensionValue + " " + i18DimUnit;
             }
             else
             {
               dimensionString = dimensionValue;
             }
           }
           else if (UOM_INPUT_VALUE.equals(type) || UOM_SYSTEM_VALUE.equals(type))
           {
             dimensionUnit = awu.getInputunit();
             String inputUnit = dimensionUnit;
             // For input, unitOnly returns the raw input unit; for system it goes on to read the
             // system unit.
             if (unitOnly && UOM_INPUT_VALUE.equals(type))
             {
               return dimensionUnit;
             }

             // convert to locale name
             i18DimUnit = i18nNow.getDimensionI18NString(FrameworkUtil.findAndReplace(dimensionUnit, " ", "_"), strLocale);

             // Get Input Value
             dimensionValue = awu.getInputvalue();

             if (toString)
             {
               dimensionString = dimensionValue + " " + i18DimUnit;
             }
             else
             {
               dimensionString  = dimensionValue;
             }
             // Kept so showBoth can put the input form before the system form.
             String inputString = dimensionString;


             // Get System Unit
             if (!UOM_INPUT_VALUE.equals(type))
             {
               dimensionUnit = awu.getSystemunit();

               // return the input unit. Can never have a system value if no system unit
               if (unitOnly)
               {
                 // An empty system unit means no conversion exists, so the input unit is returned
                 // instead.
                 if ("".equals(dimensionUnit))
                   return inputUnit;
                 else
                   return dimensionUnit;
               }

               // convert to locale name
               i18DimUnit = i18nNow.getDimensionI18NString(FrameworkUtil.findAndReplace(dimensionUnit, " ", "_"), strLocale);

               // Get System Value
               dimensionValue = awu.getSystemvalue();

               // always return the input string. Have nothing else to return
               if ("".equals(dimensionValue))
               {
                 // An empty system value returns the input string, already formatted per toString.
                 return dimensionString;
               }

               if (toString)
               {
                 // Concatenate
                 dimensionString = dimensionValue + " " + i18DimUnit;

                 // Return both
                 if (showBoth)
                   dimensionString = inputString + " (" + dimensionString + ")";
               }
               else
               {
                 // Raw system value with no unit; any unit text is dropped.
                 dimensionString = dimensionValue;
               }
             }
           }
       }// if (itr.next())

       // close the object
       isObjOpen = false;
       obj.close(context);

       // Returns an empty string when the attribute was not found.
       return dimensionString;
     } catch(Exception e) {
         // Exceptions lose their type; only the text is kept.
         throw new FrameworkException(e.toString());
     } finally {
         if (isObjOpen)
         {
           try
           {
             obj.close(context);
           }
           catch (Exception ex)
           {
             // ignore close failure
           }
         }
     }

   }//getValue(...)

   /**
    * This method converts the value from system unit to the selected default unit ( English Length
    * means inches, Metric Mass means kilograms etc.. )
    *
    * @param type name of the attribute type whose dimension is used for the calculation.
    * @param columnVal containing value from system DB and its system unit corresponding to system preference 
    * @param unitOfMeasure  corresponds to system preference ( Example - English Length, Metric Mass etc. )
    */
  public static String convertToDefaultUnit(Context context, String type, String columnVal, String unitOfMeasure) throws FrameworkException {
	  // Normally for an unit attribute we will have value which contains value and unit.
	  // for matrix.db, unit will be fetched when we do get on a dimension object
	  // value will be fetched when we do get on an unit attribute.
	  
	  String strValue = columnVal;
	  try  {
		  String defaultUnit = getDBunit(context, type);
		  // Already in the storage unit, so the input is returned unchanged.
		  if(unitOfMeasure.equals(defaultUnit))
			  return columnVal;
		  // A type with no dimension gives null here; the NullPointerException is swallowed and
		  // the input returned unchanged.
		  Dimension tmpDim = getDimension(context, type);
		  UnitList unitStr = tmpDim.getUnits(context);
		  Unit unit = null;
		  for (int i=0;i<unitStr.size();i++){
			  unit = (Unit) unitStr.get(i);
			  // Only an exact, case-sensitive unit name match converts; an unknown unit name
			  // returns the input unchanged.
			  if (unitOfMeasure.equals(unit.getName())) {
				  // normalize converts the value into the dimension's default unit.
				  return unit.normalize(columnVal);
			  }
		  }
		  
	  }catch (Exception e) {
		  // do Nothing
	  }
	  // Any failure leaves the value untouched.
	  return strValue;
  }
  
  /**
    * This is a private method that performs a mql 'print connection' in order to retrieve
    * the db, input, or system value and unit.
    * It becomes [DB|INPUT|SYSTEM] [VALUE|UNIT|VALUE TOSTRING|V+U]
    * The V+U option allows both the value and unit to be predetermined.
    *
    * @param context - the user's context
    * @param busId - id of the connection
    * @param attributeName - String name of attribute type
    * @param type - which value to read: "db", "input" or "system"
    * @param uom - string name of the unit of measure e.g. "English Length"
    * @param toString - option that allows a string version to be returned
    * @param showBoth - flag to allow both the system and input values and their unit to be displayed
    * @param unitOnly - flag to determine if only the unit should be returned, used by getxxxUnit methods
    * @param strLocale - locale used for the unit names in the returned string
    * @return String containing value
    * @throws FrameworkException if the operation fails
    */
   private static String getRelValue (Context context, String busId, String attributeName,
                                   String type, String uom, boolean toString, boolean showBoth,
                                   boolean unitOnly, String strLocale)
     throws FrameworkException
   {
     StringBuffer sbCommand = new StringBuffer(75);
     String mqlResultString = "";
     String dbString = "";
     String inString = "";
     String systemString = "";

     String dimensionUnit   = "";
     String dimensionValue  = "";
     String dimensionString = "";
     String i18DimUnit      = "";

     int NBR_SEARCH_FLAGS = 0;  // Number of search flags.
     String SYSTEM_DIM = "";

     // use English for searching
     uom = uom.toLowerCase();

     int iParam = 0;
     int numParams = 0;
     // System mode adds one select, so the parameter array grows from 4 to 5 entries.
     if (UOM_SYSTEM_VALUE.equals(type))
     {
        numParams = 5;
     }
     else
     {
        numParams = 4;
     }

     String results[] = new String[numParams];

     try
     {
       //---------------------------------------------------------------
       // Build the mql command that will be used to fetch the values.
       //---------------------------------------------------------------
       sbCommand.append("print connection $1 ");
       // Parameters are filled in $1..$n order, matching the placeholders appended beside each
       // one.
       results[iParam++] = busId;

       sbCommand.append("select $2 ");
       results[iParam++] = "attribute[" + attributeName + "].dbvalue.tostring";
       sbCommand.append("$3 ");
       results[iParam++] = "attribute[" + attributeName + "].inputvalue.tostring";
       if (UOM_SYSTEM_VALUE.equals(type))
       {
          sbCommand.append("$4");
          // The lowercased uom goes inside the systemvalue brackets of the select.
          results[iParam++] = "attribute[" + attributeName + "].inputvalue.systemvalue[" + uom + "].toString";
          sbCommand.append(" dump $5");
          // "|" as the dump separator is what the split below depends on.
          results[iParam++] = "|";
       }
       else
       {
          sbCommand.append("dump $4");
          results[iParam++] = "|";
       }

       // With an empty or null id, no command runs; the string parsing below then fails on empty
       // fields, and the method returns an empty string.
       if (busId != null && !"".equals(busId))
       {
         mqlResultString = MqlUtil.mqlCommand(context, sbCommand.toString(),false, results);
         // the raw result is returned if parsing fails
         dimensionString = mqlResultString;

         // The split is on a regex, so the pipe is escaped.
         String mqlResultsArr[] = StringUtils.split(mqlResultString,"\\|");

          // Index 0 is the db value and index 1 the input value, in the order the selects were added.
          inString = mqlResultsArr[1].trim();
          dbString = mqlResultsArr[0].trim();

          // A third field appears only in system mode.
          if (mqlResultsArr.length > 2)
            systemString = mqlResultsArr[2].trim();
       }

       if (UOM_DB_VALUE.equals(type))
       {
         // Get DB Unit Name
         dimensionUnit = dbString.substring(dbString.indexOf(" ")).trim();

         if (unitOnly)
         {
           return dimensionUnit;
         }

         // convert to locale name
         i18DimUnit = i18nNow.getDimensionI18NString(FrameworkUtil.findAndReplace(dimensionUnit, " ", "_"), strLocale);

         // Get DB Value
         dimensionValue = dbString.substring(0, dbString.indexOf(" ")).trim();

         if (toString)
         {
           dimensionString = dimensionValue + " " + i18DimUnit;
         }
         else
         {
           dimensionString = dimensionValue;
         }

         return dimensionString;
       }
       else if (UOM_INPUT_VALUE.equals(type) || UOM_SYSTEM_VALUE.equals(type))
       {
         dimensionUnit = inString.substring(inString.indexOf(" ")).trim();
         String inputUnit = dimensionUnit;
         if (unitOnly && UOM_INPUT_VALUE.equals(type))
         {
           return dimensionUnit;
         }

         // convert to locale name
         i18DimUnit = i18nNow.getDimensionI18NString(FrameworkUtil.findAndReplace(dimensionUnit, " ", "_"), strLocale);

         // Get Input Value
         dimensionValue = inString.substring(0, inString.indexOf(" ")).trim();

         if (toString)
         {
           dimensionString = dimensionValue + " " + i18DimUnit;
         }
         else
         {
           dimensionString  = dimensionValue;
         }
         String inputString = dimensionString;

         // Get System Unit
         if (!UOM_INPUT_VALUE.equals(type))
         {
           // With no system string, the unit stays empty so the input fallbacks below take over.
           dimensionUnit = "";
           if (!"".equals(systemString))
           {
             dimensionUnit = systemString.substring(systemString.indexOf(" ")).trim();
           }

           // return the input unit. Can never have a system value if no system unit
           if (unitOnly)
           {
             if ("".equals(dimensionUnit))
               return inputUnit;
             else
               return dimensionUnit;
           }

           // convert to locale name
           i18DimUnit = i18nNow.getDimensionI18NString(FrameworkUtil.findAndReplace(dimensionUnit, " ", "_"), strLocale);

           // Get System Value
           dimensionValue = "";
           if (!"".equals(systemString))
           {
             dimensionValue = systemString.substring(0, systemString.indexOf(" ")).trim();
           }

           // always return the input string. Have nothing else to return
           if ("".equals(dimensionValue))
           {
             // No system value: the input form is returned, formatted per toString.
             return dimensionString;
           }

           if (toString)
           {
              // Concatenate
              dimensionString = dimensionValue + " " + i18DimUnit;

              // Return both
              if (showBoth)
                dimensionString = inputString + " (" + dimensionString + ")";

              return dimensionString;
           }
           else
           {
             dimensionString = dimensionValue;
             return dimensionString;
           }
         }
       }
     }
     catch(Exception e)
     {
        // do nothing
     }

     // After any failure this holds the raw MQL output if the command ran, or an empty string if
     // it did not.
     return dimensionString;

   }//getRelValue(...)

} // end of UOMUtil class

/*
 * Builds page-sized table results for a web client from table definitions kept in a shared UITable
 * bean. tableCommand parses a command into parameters, stores table data under an id, optionally
 * sorts and sets pagination, then calls loadRows and adds column descriptors and filter lists.
 * pageTable, sortTable and filterTable look that stored data up by id, change the page, sort order
 * or filter, and call loadRows again. loadRows turns the current page of objects into parallel
 * arrays of ids, types and icons plus one list of formatted cell values per row. Each public
 * method takes a context from the HTTP session, runs inside a transaction and shuts the context
 * down when it finishes.
 */
package com.calnera.apps.framework.services;

import com.calnera.apps.domain.CurrencyConversion;
import com.calnera.apps.domain.UnitConversion;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FormatUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UITable;
import com.calnera.servlet.Framework;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringItr;
import matrix.util.StringList;

public class TableService
{
	/**
	 * Single UITable shared by every method of this instance; table data is set on it by id in
	 * tableCommand and filterTable and read back by id in the other methods, so paging, sorting
	 * and filtering a table only work on the instance that first set that table's data.
	 */
	UITable tableBean = new UITable();

   /**
    * Returns the part after the last slash, e.g. "images/iconSmallPart.gif" gives
    * "iconSmallPart.gif"; with no slash lastIndexOf is -1, so the whole string comes back.
    */
   private String getIconName(String icon)
   {
      return icon.substring(icon.lastIndexOf( "/" ) + 1);
   }

   /**
    * Produces the map of objectIds, objectIcons, objectTypes, values, page, npages and header for
    * the current page of tableData; runs in its own transaction, committed before returning and
    * aborted and rethrown on any exception.
    */
   private HashMap loadRows(Context context, HttpServletRequest request, HashMap tableData) throws Exception
   {
      ContextUtil.startTransaction(context,false);

      Locale locale         = context.getLocale();
      String language       = locale.getLanguage();

      try
      {
         // Rows come from the filtered list; when it is null or empty, pageList stays empty and
         // every per-row array returned below has length zero.
         MapList mapList = tableBean.getFilteredObjectList(tableData);	// filtered object list
         HashMap controlMap = tableBean.getControlMap(tableData);

         HashMap requestMap = tableBean.getRequestMap(tableData);

         // The user's date format and display-time preferences are fallbacks for date columns that
         // set neither "Display Format" nor "Display Time".
         String dateFormat = PersonUtil.getPreferenceDateFormatString(context);
         String displayTime = PersonUtil.getPreferenceDisplayTime(context);

         // The client's offset is parsed as a double, e.g. "-5.5" gives -5.5; a missing or empty
         // value leaves 0.0, and a non-numeric value throws, which aborts the transaction.
         String strTimeZone = (String)requestMap.get("timeZoneOffset");
         double clientTZOffset = 0.0;
         if (strTimeZone!=null && strTimeZone.length()>0) {
           clientTZOffset = new Double(strTimeZone).doubleValue();
         }
         // Currency and unit conversion and locale number formatting happen only when the
         // request's "convert" value is "true" in any case; otherwise these stay null or default
         // and the currency and UOM branches below leave values unchanged.
         String convert = (String)requestMap.get("convert");
         String currencyString = null;
         Map conversionMap = null;
         String uomString = null;
         String decimalSeparatorStr = null;
         char decimalSymbol = ',';
         boolean digitSeparator = false;

         if("true".equalsIgnoreCase(convert))
         {
           decimalSymbol = PersonUtil.getDecimalSymbol(context);
           if ("true".equals(EnoviaResourceBundle.getProperty(context, "emxFramework.DigitSeparator"))) {
             digitSeparator =   true;
           }
           currencyString = PersonUtil.getCurrency(context);
           conversionMap   = UnitConversion.getUnitConversionMap(context);
           uomString       = PersonUtil.getUnitOfMeasure(context);
         }
         ////////////////////////////////////////////////////////////////////////////////
         // PAGE
         //
         // get the object list for a specific page or mulitple pages
         //
         MapList pageList = new MapList();

         ////////////////////////////////////////////////////////////////////////////////
         // ROW PROCESSING
         //
         // Get column values for businessobject, relationship, and program
         UITable uiTable = tableBean;
         // Despite its name, itemsPerPage holds the number of column definitions, so the
         // per-column Vector arrays get one slot per column.
         MapList columnList        = uiTable.getColumns(tableData);
         int     itemsPerPage      = columnList.size();
         RelationshipWithSelectList relList = null;
         BusinessObjectWithSelectList selectBusObjList = null;
         int            bwsListPosition   = 0;

         // Preallocated so columnValues is non-null even when no rows exist; it is replaced by the
         // "Program" results when rows are present.
         Vector         columnValues[]    = new Vector[itemsPerPage];
         Vector         checkBoxValue[]    = new Vector[itemsPerPage];

         if (mapList != null && mapList.size() > 0)
         {
            // In multi-page mode only the slice from the current index up to the page end is kept,
            // bounded by the list size: begin 20, end 40 and 25 objects give rows 20 to 24.
            if (tableBean.isMultiPageMode(controlMap))
            {
               // multi-pages mode
               int beginIndex = tableBean.getCurrentIndex(controlMap);
               int endIndex   = tableBean.getPageEndIndex(controlMap);
               for (int i = beginIndex; i < endIndex && i < mapList.size(); i++)
               {
                  pageList.add(mapList.get(i));
               }
            }
            else
            {
               // Otherwise every filtered object becomes a row of this page.
               pageList = mapList;
            }

            // Column data is fetched once for the whole page: business object and relationship
            // select lists hold one element per page row in order, and the "Program" vectors are
            // indexed first by column position j and then by row idx.
            HashMap columnValuesMap   = tableBean.getColumnValuesMap(context,null, pageList, tableData);

            // get results from the passed columnValuesMap
            selectBusObjList = (BusinessObjectWithSelectList) columnValuesMap.get("Businessobject");
            relList = (RelationshipWithSelectList) columnValuesMap.get("Relationship");
            columnValues      = (Vector[]) (Vector[]) columnValuesMap.get("Program");
            checkBoxValue    = (Vector[]) (Vector[]) columnValuesMap.get("Checkbox");
         }

         ////////////////////////////////////////////////////////////////////////////////
         // ROW PROCESSING
         //
         // for each row, get the id, icon, type, and then each column value
         ////////////////////////////////////////////////////////////////////////////////
         int idx = 0;
         // listSize sizes every result array, so objectIds, objectTypes, objectIcons and values
         // stay parallel by row.
         int listSize = pageList.size();

         StringList rowValues;
         String objId;
         String objType;
         String alternateOid;
         String settingName;
         String valueName;
         String value        = "";

         String[]  objIdArr      = new String[listSize];
         String[]  objTypeArr    = new String[listSize];
         String[]  objIconArr    = new String[listSize];

         Object[] valuesArr = new Object[listSize];

         // For each row the id comes from the object map's "id"; the type comes from the business
         // object select data when present, falling back to the map's "Type" and then "type" keys.
         for (int i = 0; i < listSize; i++)
         {
            Map objectMap = (Map) pageList.get(i);
            objId    = (String) objectMap.get("id");
            String relId  = (String) objectMap.get("id[connection]");
            objType  = null;
            // bwsListPosition and idx both advance once per row, so both point at the select-list
            // element for row i.
            if (selectBusObjList != null)
                objType = (selectBusObjList.getElement(bwsListPosition++)).getSelectData("type");
            if (objType == null)
                objType = (String) objectMap.get("Type");
            if (objType == null)
               objType = (String) objectMap.get("type");

            settingName = "emxTableRowId";
            valueName = "";
            value = "";

            objIdArr[i]    = objId;
            objTypeArr[i]  = objType;
            // Default icon, kept unless a column's Prepend Icon or type icon lookup replaces it.
            objIconArr[i]  = "iconSmallDefault.gif";

            // get values for each row
            boolean isObjectIconDetermined = false;
            // rowValues gets one entry per data column, in column order; skipped columns add
            // nothing.
            rowValues = new StringList();
            for (int j = 0; j < itemsPerPage; j++)
            {
               HashMap setting   = (HashMap) columnList.get(j);
               String  columnType = uiTable.getSetting(setting,"Column Type");

               // Icon, checkbox and separator columns produce no cell; tableCommand skips the same
               // three types when building column descriptors, so cells line up with columns by
               // position.
               if ("icon".equals(columnType) || "checkbox".equals(columnType) || "separator".equals(columnType))
               {
                  continue;
               }

               ////////////////////////////////////////////////////////////////////////////////
               // OBJID
               //
               // get alternate object id if specified
               ////////////////////////////////////////////////////////////////////////////////
               alternateOid  = uiTable.getSetting(setting, "Alternate OID expression");
               // A column's "Alternate OID expression" replaces this row's drill id with the first
               // value it selects; later columns with such an expression overwrite earlier ones.
               if (alternateOid != null && alternateOid.length() > 0)
               {
                  StringList alternateIds = selectBusObjList.getElement(idx).getSelectDataList(alternateOid);
                  if (alternateIds != null)
                  {
                     String alternateId = (String)alternateIds.firstElement();
                     if (alternateId != null)
                     {
                        objIdArr[i] = alternateId;
                     }
                  }
               }


               ////////////////////////////////////////////////////////////////////////////////
               // ICON
               //
               // get icon
               ////////////////////////////////////////////////////////////////////////////////
               boolean isTypeIconDetermined = false;
               // Once a type icon has been found for the row, later columns skip the icon settings
               // entirely.
               if (! isObjectIconDetermined)
               {
                  String showIcon       = uiTable.getSetting(setting, "Show Type Icon");
                  String showAltIcon    = uiTable.getSetting(setting, "Show Alternate Icon");
                  String prependIcon    = uiTable.getSetting(setting, "Prepend Icon");
                  StringList typeIcon   = new StringList();
                  // A Prepend Icon sets the icon from its file name but does not mark it
                  // determined, so a later column that shows a type icon can still replace it.
                  if (prependIcon != null && prependIcon.length() > 0) {
                      objIconArr[i] = getIconName(prependIcon);
                  }
                  else
                  {
                     if (showIcon != null && showIcon.equals("true"))
                     {
                        typeIcon.addElement(selectBusObjList.getElement(idx).getSelectData("type"));
                        isTypeIconDetermined = true;
                     }
                     else if (showAltIcon != null && showAltIcon.equals("true"))
                     {
                        alternateOid = uiTable.getSetting(setting, "Alternate Type expression");
                        if (alternateOid != null)
                        {
                           typeIcon = selectBusObjList.getElement(idx).getSelectDataList(alternateOid);
                           isTypeIconDetermined = true;
                        }
                     }
                  }

                  if (isTypeIconDetermined)
                  {
                     if (typeIcon != null && typeIcon.size() > 0)
                     {
                        // Each candidate type is looked up in turn; the first with a non-empty
                        // icon property sets the row icon and stops the search, and if none has
                        // one the previous icon stays.
                        for(StringItr columnStringItr0 = new StringItr(typeIcon); columnStringItr0.next();)
                        {
                           String symbolicName = UINavigatorUtil.getTypeIconProperty(context, columnStringItr0.obj());
                           if (symbolicName != null && symbolicName.length() > 0) {
                               objIconArr[i] = getIconName(symbolicName);
                               isObjectIconDetermined = true;
                               break;
                           }
                        }
                     }
                  }
               }

               ////////////////////////////////////////////////////////////////////////////////
               // COLUMN VALUE
               //
               // go get column value
               ////////////////////////////////////////////////////////////////////////////////

               //This value identifies whether the field has any calculation logic on the Client

               String hasCalculation = uiTable.getSetting(setting, "HasCalculations");

               // Columns with client-side calculations get a null cell, leaving the value to be
               // computed on the client.
               if ("true".equalsIgnoreCase(hasCalculation)){
                   value = null;
               }else if(columnType.equals("businessobject") || columnType.equals("relationship") || columnType.equals("program")){

                  StringList valueList = new StringList();
                  if (columnType.equals("businessobject"))
                  {
                     String expression = uiTable.getBusinessObjectSelect(setting);
                     valueList = selectBusObjList.getElement(idx).getSelectDataList(expression);
                  }
                  else if (columnType.equals("relationship"))
                  {
                     String expression      = uiTable.getRelationshipSelect(setting);
                     // Relationship data is a Hashtable keyed by the select expression; a single
                     // value is a String, a multi-value result is a StringList.
                     Hashtable relationshipData = ((RelationshipWithSelect) relList.elementAt(idx)).getRelationshipData();
                     try
                     {
                         // Casting a StringList to String throws ClassCastException, which the
                         // catch turns into using the stored list itself.
                         valueList.add((String)relationshipData.get(expression));
                     }
                     catch (Exception e)
                     {
                         valueList = (StringList)relationshipData.get(expression);
                     }
                  }
                  else if (columnType.equals("program"))
                  {
                     try
                     {
                         // The program value for column j and row idx may be a String or a
                         // StringList: an out-of-range index gives an empty list, and a failed
                         // String cast falls through to treating the value as a StringList.
                         valueList.add((String)columnValues[j].get(idx));
                     }
                     catch(ArrayIndexOutOfBoundsException e)
                     {
                         valueList = new StringList();
                     }
                     catch (Exception e)
                     {
                         valueList = (StringList)columnValues[j].get(idx);
                     }
                  }

                  // support multi value
                  if (valueList == null) valueList = new StringList();

                  // check if Admin Type is specified
                  String adminType = uiTable.getSetting(setting, "Admin Type");
                  // The "Admin Type" setting translates raw values into the user's language:
                  // "State" translates state names against the object's policy, taken from
                  // "Alternate Policy expression" or else the "policy" select.
                  if (valueList != null && adminType != null)
                  {
                     // look for state translation if adminType is state
                     if (adminType.equals("State"))
                     {
                        String altPolicy = uiTable.getSetting(setting, "Alternate Policy expression");
                        if (altPolicy != null && altPolicy.length() > 0)
                        {
                           valueList = UINavigatorUtil.getStateI18NStringList(selectBusObjList.getElement(idx).getSelectDataList(altPolicy), valueList, language);
                        }
                        else
                        {
                           valueList = UINavigatorUtil.getStateI18NStringList(selectBusObjList.getElement(idx).getSelectDataList("policy"), valueList, language);
                        }
                     }
                     else if (adminType.startsWith("attribute_"))
                     {
                        // Settings starting with "attribute_" are resolved to the real attribute
                        // name through the schema property before translating range values.
                        valueList = UINavigatorUtil.getAttrRangeI18NStringList(PropertyUtil.getSchemaProperty(context,adminType), valueList, language);
                     }
                     else
                     {
                        valueList = UINavigatorUtil.getAdminI18NStringList(adminType, valueList, language);
                     }
                  }

                  // Only the first value of the (possibly multi-valued) list becomes the cell; an
                  // empty list leaves a null cell.
                  value = null;
                  if (valueList != null && valueList.size() > 0)
                  {
                     value = (String)valueList.firstElement();
                  }

                  String fieldType = uiTable.getSetting(setting, "format");

                  // Dates are formatted only for non-empty values; the column's own Display Format
                  // and Display Time override the user preferences read above.
                  if (fieldType.equalsIgnoreCase("date") && value != null && value.length() > 0)
                  {
                     String setDisplayTime = uiTable.getSetting(setting, "Display Time");

                     //check for display format
                     String requestedDisplayFormat = uiTable.getSetting(setting,"Display Format");

                     if (requestedDisplayFormat == null || requestedDisplayFormat.trim().length() ==0)
                         requestedDisplayFormat = dateFormat;

                     if (setDisplayTime == null || setDisplayTime.trim().length() == 0)
                         setDisplayTime = displayTime;

                     // A numeric Display Format from 0 to 3 replaces the system default, e.g. "2"
                     // selects format 2 while "5" keeps the default; a non-numeric setting makes
                     // parseInt throw.
                     int eMatrixDisplayFormat = eMatrixDateFormat.getEMatrixDisplayDateFormat();
                     if(requestedDisplayFormat!=null && requestedDisplayFormat.length()!=0){
                        int requestedFormat = Integer.parseInt(requestedDisplayFormat);

                        if(requestedFormat >=0 && requestedFormat <= 3){
                            eMatrixDisplayFormat = requestedFormat;
                        }
                     }

                     // The stored date is rendered in the client's time zone using the offset read
                     // from the request and the context locale.
                     value = eMatrixDateFormat.getFormattedDisplayDateTime(context, value,Boolean.parseBoolean(setDisplayTime),eMatrixDisplayFormat,clientTZOffset,locale);
                  }
                  else if(fieldType.equalsIgnoreCase("currency"))
                  {
                      // Currency values convert only when non-empty, conversion was requested and
                      // the user has a preferred currency; the source currency and effective date
                      // come from the row's select data via the column's expressions.
                      if(value != null && value.length()>0 && currencyString != null && currencyString.length()>0 && "true".equalsIgnoreCase(convert))
                      {
                          String fromCurrencyString = "";
                          String effectiveDateString = "";
                          String currencyExpression = uiTable.getSetting(setting, "Currency Expression");
                          String dateExpression = uiTable.getSetting(setting,"Effective Date Expression");
                          if(currencyExpression != null)
                          {
                        	  fromCurrencyString = selectBusObjList.getElement(idx).getSelectData(currencyExpression);
                          }
                          if(dateExpression != null)
                          {
                        	  effectiveDateString =  selectBusObjList.getElement(idx).getSelectData(dateExpression);
                          }
                          Date effectiveDate = null;
                          // Without an "Effective Date Expression", or with an empty date, today is
                          // used.
                          if(effectiveDateString == null || effectiveDateString.length() == 0)
                              effectiveDate = new Date();
                          else
                              effectiveDate =  new Date(effectiveDateString);

                          // Commas become dots before parsing, so "12,5" converts as 12.5; the
                          // converted double is then formatted with the user's decimal symbol and,
                          // if configured, digit separators.
                          double value1   = CurrencyConversion.convertValue(context, request, fromCurrencyString,currencyString, effectiveDate,Double.parseDouble(value.replace(',','.')));
                          value           = Double.toString(value1);
                          value= FormatUtil.formatNumber(value, decimalSymbol, digitSeparator);
                      }
                  }
                  else if(fieldType.equalsIgnoreCase("UOM"))
                  {
                      // UOM values convert from the unit selected by the column's "UOM Expression"
                      // to the user's preferred unit, and only when a conversion map was loaded.
                      if(value != null && value.length()>0 && uomString != null && uomString.length()>0 && "true".equalsIgnoreCase(convert))
                      {
                          String fromUOMString = "";
                          if(conversionMap != null)
                          {
                            String uomExpression = uiTable.getSetting(setting, "UOM Expression");
                            if(uomExpression != null){
                                fromUOMString = selectBusObjList.getElement(idx).getSelectData(uomExpression);
                            }
                            double value1   = UnitConversion.convertValue(conversionMap, fromUOMString,uomString, Double.parseDouble(value.replace(',','.')));
                            value           = Double.toString(value1);
                          }
                           // Formatting runs even when no conversion map exists, so the value is
                           // then reformatted but not converted.
                           value                   = FormatUtil.formatNumber(value, decimalSymbol, digitSeparator);
                      }

                  }

               }
               else if (columnType.equals("programHTMLOutput"))
               {
                  // HTML-producing program columns take the raw program output for this column and
                  // row as text, without any formatting.
                  value = columnValues[j].get(idx).toString();
               }
               else
               {
                  value = null;
               }

               // Null cells are added too, keeping each row's list the same length as the data
               // columns.
               rowValues.add(value);
            }
            valuesArr[i] = rowValues;
            // idx advances once per row, keeping it aligned with the page's select lists and
            // program vectors.
            idx++;
         }

         // calculate which page are we on
         int current = tableBean.getCurrentIndex(controlMap);
         int perpage = tableBean.getPagination(controlMap).intValue();
         // Pages are numbered from 1: with a current index of 40 and 20 rows per page, page is 40
         // / 20 + 1 = 3.
         int page    = (current / perpage) + 1;

         //objectIds, objectIcons, objectTypes, values, page, npages, header
         HashMap returnMap = new HashMap();
         returnMap.put("objectIds",     objIdArr);            // String[] drill object ids
         returnMap.put("objectIcons",   objIconArr);          // String[] icon for each object
         returnMap.put("objectTypes",   objTypeArr);          // String[] object types
         returnMap.put("values",        valuesArr);           // Object[] of StringList column values per row
         returnMap.put("page", page); // Integer: the current page number
         returnMap.put("npages",        "" + tableBean.getNumberOfPages(controlMap));     // number of pages as a String
         returnMap.put("header",        "" + tableBean.getPageHeader(controlMap));        // page header as a String

         ////////////////////////////////////////////////////////////////////////////////
         // EXIT
         ContextUtil.commitTransaction(context);

         return returnMap;
      }
      catch (Exception ex)
      {
         // The transaction opened at the top of this method is aborted, the trace printed and the
         // exception passed to the caller, whose own handler then aborts its transaction.
         ContextUtil.abortTransaction(context);
         ex.printStackTrace();
         throw ex;
      }
   }

   // **************************************************************************
   //  Builds the table rows and column definitions for a table command.
   // **************************************************************************
   public HashMap tableCommand(HttpServletRequest request, String strCommand, HashMap hmpParmMap) throws Exception
   {
      // Entry point for a new table: a missing id gets the current time in milliseconds as a
      // string, which the client needs for later paging, sorting and filtering calls.
      if (hmpParmMap == null) hmpParmMap = new HashMap();
      String tableId = (String)hmpParmMap.get("id");
      if (tableId == null)
      {
        tableId = Long.toString(System.currentTimeMillis());
      }
      Context context = Framework.getFrameContext(request.getSession());
	// The caller's transaction encloses the nested one that loadRows opens and closes.
	ContextUtil.startTransaction(context,true);

      try
      {
         // The command is parsed into hmpParmMap first, so the settings read below, such as
         // sortColumnName, PaginationMode and inquiry, can come from the command.
         MenuService.parseCommand(context, strCommand, hmpParmMap);

         tableBean.setTableData(context, hmpParmMap, tableId, PersonUtil.getAssignments(context));

         // sorting
         String sortId = (String)hmpParmMap.get("sortColumnName");
         // Sorting happens only for a real column name; a blank value or the literal text "null"
         // skips it.
         if (sortId != null && sortId.trim().length() > 0 && ! sortId.equals("null"))
         {
            tableBean.sortObjects(context, tableId);
         }

         HashMap tableData = tableBean.getTableData(tableId);

         // paging
         String paginationMode = (String)hmpParmMap.get("PaginationMode");
         String page = (String)hmpParmMap.get("page");

         // Pagination must be set before loadRows, which reads the current index and page end from
         // the control map.
         tableBean.setPaginationData(context, tableData, paginationMode, page);


         //objectIds, objectIcons, objectTypes, values, page, npages, header
         HashMap tableMap = loadRows(context, request, tableData);

         ////////////////////////////////////////////////////////////////////////////////
         // PAGE
         //
         // get columns

         UITable uiTable = tableBean;

         // Column descriptors are built from the same column list loadRows used, in the same
         // order.
         ArrayList columns = uiTable.getColumns(tableData);

         ArrayList columnList    = new ArrayList();
         boolean includeIcons = false;

         for (int i = 0; i < columns.size(); i++)
         {
            HashMap s         = (HashMap) columns.get(i);
            String  columnType = uiTable.getSetting(s,"Column Type");
            if ("icon".equals(columnType) || "checkbox".equals(columnType) || "separator".equals(columnType))
            {
               continue;
            }


            
            HashMap aColumn = new HashMap();

            aColumn.put("name",  s.get("name"));


            aColumn.put("label", s.get("label"));


            String fieldType = uiTable.getSetting(s,"format");
            // Date and alphanumeric columns carry no "format" key; any other format, or null when
            // none is set, is passed on.
            if (!"date".equals(fieldType) && !"alphanumeric".equals(fieldType))
            {
               aColumn.put("format", fieldType);
            }

            String isSortable = uiTable.getSetting(s,"Sortable");
            // Columns are sortable unless marked otherwise: only a "Sortable" setting of "true"
            // omits the "sort" = "false" entry.
            if (!"true".equals(isSortable))
            {
               aColumn.put("sort", "false");
            }

            // includeIcons: only the first column showing an icon is flagged
            if (! includeIcons)
            {
               String showIcon       = uiTable.getSetting(s, "Show Type Icon");
               String showAltIcon    = uiTable.getSetting(s, "Show Alternate Icon");
               if ("true".equals(showIcon) || "true".equals(showAltIcon))
               {
                  includeIcons = true;
               }
               String prependIcon    = uiTable.getSetting(s, "Prepend Icon");
               if (null != prependIcon && prependIcon.length() > 0)
               {
                    includeIcons = true;
               }

               // Only the first column that shows a type, alternate or prepended icon gets "icon"
               // = "true"; after that the check is skipped for every later column.
               if (includeIcons)
               {
                  aColumn.put("icon","true");
               }
            }

            columnList.add(aColumn);
         }

         // The id and column descriptors are added to the same map loadRows returned, so tableMap
         // carries them back to the caller.
         HashMap hashMap = (HashMap)tableMap;
         hashMap.put("id",         tableId);
         hashMap.put("columns",    columnList);

          String inquiry      = (String)hmpParmMap.get("inquiry");
          String inquiryLabel = (String)hmpParmMap.get("inquiryLabel");
          // Filter names and labels come from "inquiry" and "inquiryLabel", falling back to
          // "program" and "programLabel" when no inquiry is given.
          if (inquiry == null || inquiry.length() == 0)
          {
             inquiry      = (String)hmpParmMap.get("program");
             inquiryLabel = (String)hmpParmMap.get("programLabel");
          }
          // Filter lists are returned only when both strings hold a comma after their first
          // character, so a single filter with no comma produces no filterNames or filterLabels.
          if (inquiry != null && inquiry.length() > 0 && inquiry.indexOf(",") > 0 && inquiryLabel != null && inquiryLabel.length() > 0 && inquiryLabel.indexOf(",") > 0)
          {
            StringList inquiries = FrameworkUtil.split(inquiry, ",");
              StringList labels = FrameworkUtil.split(inquiryLabel, ",");
              String objId = (String) hmpParmMap.get("objectId");
              String suiteKey = (String)hmpParmMap.get("suiteKey");
              // A suite key such as "eServiceSuiteFramework" loses its 13-character
              // "eServiceSuite" prefix, leaving "Framework" for header parsing.
              if (suiteKey != null && suiteKey.startsWith("eServiceSuite"))
                  suiteKey = suiteKey.substring(13);
              for(int i =0; i < labels.size(); i++) {
                  String label = (String) labels.get(i);
                  // Each label is resolved as a header against the object id and suite key in the
                  // user's language, replacing the list entry in place.
                  label = UINavigatorUtil.parseHeader(context, label, objId, suiteKey, context.getLocale().getLanguage());
                  labels.set(i, label);
              }
              hashMap.put("filterNames",  inquiries);
              hashMap.put("filterLabels",  labels);
          }
          ContextUtil.commitTransaction(context);

          return tableMap;
      }
      catch (Exception e)
      {
        ContextUtil.abortTransaction(context);
         e.printStackTrace();
         throw e;
      }
      finally
      {
         // The context is shut down whether the call succeeds or fails, so each call needs a fresh
         // context from the session.
         context.shutdown();
      }

   }

    //**************************************************************************
   //  This method retrieves a page of objects
   //**************************************************************************

   public Map pageTable(HttpServletRequest request, String tableId, String newPage) throws Exception
   {

      // Moves an existing table to newPage: the stored table data is looked up by id and only the
      // pagination changes before rows are reloaded.
      Context context = Framework.getFrameContext(request.getSession());
	ContextUtil.startTransaction(context,true);

      try
      {
         HashMap tableData = tableBean.getTableData(tableId);
         // The pagination mode is passed as null here, unlike the other methods, which pass the
         // mode saved with the request.
         tableBean.setPaginationData(context, tableData, null, newPage);

         HashMap tableMap = loadRows(context, request, tableData);

         ContextUtil.commitTransaction(context);

         return tableMap;
      }
      catch (Exception e)
      {
	    ContextUtil.abortTransaction(context);
          throw e;
      }
      finally
      {
         context.shutdown();
      }
   }

   //**************************************************************************
   //  This method sets sort id and sort direction for sorting a table
   //**************************************************************************

   public Map sortTable(HttpServletRequest request, String tableId, String sortId, String sortDirection) throws Exception
   {

      // Re-sorts an existing table: the new column and direction are written into its control map,
      // the objects are sorted and rows for the current page are reloaded.
      Context context = Framework.getFrameContext(request.getSession());
	ContextUtil.startTransaction(context,true);

      try
      {
         HashMap tableData = tableBean.getTableData(tableId);
         HashMap controlMap = tableBean.getControlMap(tableData);
         controlMap.put("SortColumnName", sortId);
         controlMap.put("SortDirection",   sortDirection);

         tableBean.sortObjects(context, tableId);

         HashMap requestMap = tableBean.getRequestMap(tableData);
         // Pagination is reapplied with the mode and page saved in the table's request map, not
         // with any page the client is showing now.
         String paginationMode = (String)requestMap.get("PaginationMode");
         String page = (String)requestMap.get("page");
         tableBean.setPaginationData(context, tableData, paginationMode, page);

         HashMap tableMap = loadRows(context, request, tableData);

         ContextUtil.commitTransaction(context);

         return tableMap;
      }
      catch (Exception e)
      {
        ContextUtil.abortTransaction(context);
          throw e;
      }
      finally
      {
         context.shutdown();
      }
   }
   //**************************************************************************
   //  This method set the filter value and then display the filtered list
   //**************************************************************************

   public Map filterTable(HttpServletRequest request, String tableId, String filterId) throws Exception
   {
      // Applies a filter to an existing table by rebuilding its table data from the saved request
      // map with "selectedFilter" set, then re-sorting, paging and reloading rows.
      Context context = Framework.getFrameContext(request.getSession());
	ContextUtil.startTransaction(context,true);

      try
      {
         HashMap tableData = tableBean.getTableData(tableId);
         HashMap requestMap = tableBean.getRequestMap(tableData);
         requestMap.put("selectedFilter", filterId);
         // The saved request map is reused as the parameter map, so the table is rebuilt with its
         // original settings plus the new filter.
         tableBean.setTableData(context, requestMap, tableId, PersonUtil.getAssignments(context));

         // sorting
         String sortId = (String)requestMap.get("sortColumnName");
         if (sortId != null && sortId.trim().length() > 0 && ! sortId.equals("null"))
         {
            tableBean.sortObjects(context, tableId);
         }

         // Table data is fetched again after setTableData rather than reusing the map read before
         // the rebuild.
         HashMap tableData1 = tableBean.getTableData(tableId);

         // paging
         String paginationMode = (String)requestMap.get("PaginationMode");
         String page = (String)requestMap.get("page");

         tableBean.setPaginationData(context, tableData1, paginationMode, page);

         //objectIds, objectIcons, objectTypes, values, page, npages, header
         HashMap tableMap = loadRows(context, request, tableData1);


         ContextUtil.commitTransaction(context);

         return tableMap;
      }
      catch (Exception e)
      {
        ContextUtil.abortTransaction(context);
          throw e;
      }
      finally
      {
         context.shutdown();
      }
   }
}

package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.domain.util.i18nNow;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

/**
 * The <code>UIChart</code> class represents the chart that needs to be rendered.
 */
public final class UIChart extends UIComponent {

    /** _chartType -  Type of the chart */
    private String _chartType                = "";
    /** _chartTitle -  Chart Title */
    private String _chartTitle               = "";
    /** _labelDirection -  Label Direction */
    private String _labelDirection           = ""; // vertical or horizontal
    /** _xAxisTitle -  xAxis Title */
    private String _xAxisTitle               = "";
    /** _yAxisTitle -  yAxis Title */
    private String _yAxisTitle               = "";
    /** _delimiter - Delimiter between column values */
    private String _delimiter                = ",";
    /** _draw3D - whether to draw 3D or 2D chart */
    private boolean _draw3D                  = false;
    /** _showPercentage - whether to show percentage in terms of whole for pie chart */
    private boolean _showPercentage          = true;
    /** _showValues - whether to show values on pie wedges */
    private boolean _showValues              = false;
    /** _xAxisMap - HashMap contains xaxis data */
    // xAxisMap = {Titles: xAxisTitles[], Values: xAxisValue[]}
    private HashMap _xAxisMap                = new HashMap();
    /** _yAxisMap - HashMap contains yaxis data */
    // yAxisMap = {Titles: yAxisTitles[], Values: yAxisValue[]}
    private HashMap _yAxisMap                = new HashMap();

    /**
     * Sets the Chart Type on the chart.
     * @param   chartType - "LineChart","BarChart","PieChart"
     */
    public void setChartType(String chartType) {
        _chartType = chartType;
    }

    /**
     * Gets the Chart Type on the chart.
     * @return   String value of type of chart
     */
    public String getChartType() {
        return _chartType;
    }

    /**
     * Sets the Chart Title on the chart.
     * @param   chartTitle - Title of the chart
     */
    public void setChartTitle(String chartTitle) {
        _chartTitle = chartTitle;
    }

    /**
     * Gets the Chart Title of the chart.
     * @return   String value of chart title
     */
    public String getChartTitle() {
        return _chartTitle;
    }

    /**
     * Sets the XAxis Title on the chart.
     * @param   xAxisTitle - Title of the xAxis
     */
    public void setXAxisTitle(String xAxisTitle) {
        _xAxisTitle = xAxisTitle;
    }

    /**
     * Gets the xAxis Title of the chart.
     * @return   String value of xAxis title
     */
    public String getXAxisTitle() {
        return _xAxisTitle;
    }

    /**
     * Sets the yAxis Title on the chart.
     * @param   yAxisTitle - Title of the yAxis
     */
    public void setYAxisTitle(String yAxisTitle) {
        _yAxisTitle = yAxisTitle;
    }

    /**
     * Gets the yAxis Title of the chart.
     * @return   String value of yAxis title
     */
    public String getYAxisTitle() {
        return _yAxisTitle;
    }

    /**
     * Sets the Label Direction on the chart.
     * @param   labelDirection "Vertical"/"Horizontal"
     */
    public void setLabelDirection(String labelDirection) {
        _labelDirection = labelDirection;
    }

    /**
     * Gets the Label Direction of the chart.
     * @return   String value of label direction
     */
    public String getLabelDirection() {
        return _labelDirection;
    }

    /**
     * Sets the 3D on the chart.
     * @param   draw3D "true"/"false"
     */
    public void set3D(boolean draw3D) {
        _draw3D = draw3D;
    }

    /**
     * Gets the 3D of the chart.
     * @return   boolean value of draw3D
     */
    public boolean get3D() {
        return _draw3D;
    }

    /**
     * Sets the X - Axis on the chart.
     * @param   xAxis - xAxis HashMap
     */
    public void setXAxis(HashMap xAxis) {
        _xAxisMap = xAxis;
    }

    /**
     * Gets the X - Axis of the chart.
     * @return   HashMap value of xAxis
     */
    public HashMap getXAxis() {
        return _xAxisMap;
    }

    /**
     * Sets the Y - Axis on the chart.
     * @param   yAxis - yAxis HashMap
     */
    public void setYAxis(HashMap yAxis) {
        _yAxisMap = yAxis;
    }

    /**
     * Gets the Y - Axis of the chart.
     * @return   HashMap value of yAxis
     */
    public HashMap getYAxis() {
        return _yAxisMap;
    }

    /**
     * Sets the Delimiter used.
     * @param   delimiter - String value of the column values delimiter
     */
    public void setDelimiter(String delimiter) {
        _delimiter = delimiter;
    }

    /**
     * Gets the Delimiter.
     * @return   delimiter - String value of the column values delimiter
     */
    public String getDelimiter() {
        return _delimiter;
    }

    /**
     * Sets whether to display percentage or not in terms of whole if the chart is of pie type
     * @param - showPercentage <code>boolean</code>
     */
    public void setShowPercentage(boolean showPercentage) {
        _showPercentage = showPercentage;
    }

    /**
     * Gets the boolean on pie chart to display percentage or not.
     */
    public boolean getShowPercentage() {
        return _showPercentage;
    }

    /**
     * Sets whether to display values or not on the pie wedges of the pie chart
     * @param - showValues <code>boolean</code>
     */
    public void setShowValues(boolean showValues) {
        _showValues = showValues;
    }

    /**
     * Gets the boolean on pie chart to display values or not on the wedges.
     */
    public boolean getShowValues() {
    return _showValues;
    }

    //Below method is used to set the chart data values
    /**
     * Generates the chart data.
     * @param context - the eMatrix <code>Context</code> object
     * @param programMap
     * @param timeZone
     * @param locale
     * @throws FrameworkException
     */
    public void setChartData(Context context, HashMap programMap, String timeZone, Locale locale)
        throws FrameworkException
    {
        // Any failure while building the chart aborts the current transaction and is rethrown as a
        // FrameworkException; a commit happens only after both axis maps and the delimiter have
        // been stored.
        try {
            Hashtable xAxisDbUnits   = new Hashtable();
            Hashtable yAxisDbUnits   = new Hashtable();
            UITable      uiTable     = new UITable();
            HashMap settings         = uiTable.getControlMap(programMap);
            HashMap requestMap       = uiTable.getRequestMap(programMap);
            String xAxis             = (String)requestMap.get("XAxis");
            String yAxis             = (String)requestMap.get("YAxis");
            String draw3D            = (String)requestMap.get("draw3D");
            String chartTitle        = (String)requestMap.get("chartTitle");
            String chartType         = (String)requestMap.get("chartType");
            String labelDirection    = (String)requestMap.get("labelDirection");
            String languageStr        = (String)requestMap.get("languageStr");
            // This is the user's preferred date format. A date column with a "Display Format"
            // setting uses that instead.
            String dateFormat        = PersonUtil.getPreferenceDateFormatString(context);
            String dateTime          = PersonUtil.getPreferenceDisplayTime(context);

            // An empty or missing title falls back to the table's page header. An empty or missing
            // chart type falls back to "BarChart".
            if (chartTitle == null || "".equals(chartTitle)) {
                chartTitle = uiTable.getPageHeader(settings);
            }

            if (chartType == null || "".equals(chartType)) {
                chartType = "BarChart";
            }

            setChartType(chartType);
            setChartTitle(chartTitle);

            // Only "true" or "yes", in any case, turns 3D on. Any other value leaves the current
            // setting unchanged and does not reset it to false.
            if (draw3D != null && ("true".equalsIgnoreCase(draw3D) || "yes".equalsIgnoreCase(draw3D)))
            {
                set3D(true);
            }

            setLabelDirection(labelDirection);

            // The request lists the axis column names separated by commas. A column can appear in
            // both lists and then feeds both axes.
            StringList xAxisItems     = FrameworkUtil.split(xAxis, ",");
            StringList yAxisItems     = FrameworkUtil.split(yAxis, ",");
            Hashtable xAxisItemsIndex = new Hashtable();
            Hashtable yAxisItemsIndex = new Hashtable();
            Hashtable xAxisValues     = new Hashtable();
            Hashtable yAxisValues     = new Hashtable();
            Hashtable xAxisLabels     = new Hashtable();
            Hashtable yAxisLabels     = new Hashtable();

            // Get the "Column" objects.
            MapList columns          = uiTable.getColumns(programMap);

            int columnSize           = columns.size();

            // This maps each requested column name to its position in the column list. Unit, empty
            // value and label are recorded once per matched column, in column order.
            for(int i = 0; i < columnSize; i++) {
                HashMap column       = (HashMap)columns.get(i);
                String columnName    = uiTable.getName(column);
                String columnLabel   = uiTable.getLabel(column);

                if (xAxisItems.contains(columnName)) {
                    // A name that matches two columns keeps the later index, and its unit.
                    xAxisItemsIndex.put(columnName, new Integer(i));
                    String dbUnit = (String) column.get("DB Unit");
                    if(dbUnit == null) dbUnit = "";
                    xAxisDbUnits.put(columnName, dbUnit);
                    xAxisValues.put(columnName, "");
                    xAxisLabels.put(columnName, columnLabel); // Add columnLabel to get this in chartdata output.
                }

                if (yAxisItems.contains(columnName)) {
                    yAxisItemsIndex.put(columnName, new Integer(i));
                    String dbUnit = (String) column.get("DB Unit");
                    if(dbUnit == null) dbUnit = "";
                    yAxisDbUnits.put(columnName, dbUnit);
                    yAxisValues.put(columnName, "");
                    yAxisLabels.put(columnName, columnLabel); // Add columnLabel to get this in chartdata output.
                }
            }

            Object objectContext          = null;
            Object objectBusinessObject   = null;
            // This array is never filled. Program column cells come from the "Program" entry of
            // the column values map.
            Vector[] programObjects       = new Vector[columnSize];

            // Get the "Edit" objects.
            MapList editObjectList           = uiTable.getEditObjectList(context, programMap);

            // The edit list is reset here after being read. The column values are built from the
            // copy fetched just before.
            uiTable.setEditObjectList(context, programMap, null, null, false);
            // Create the array containing the column values indexed by columns and rows.
            HashMap columnValuesMap = uiTable.getColumnValuesMap(context,
                                                                    columns,
                                                                    editObjectList,
                                                                     programMap,
                                                                    false);

            // Get the data.
            BusinessObjectWithSelectList booList = (BusinessObjectWithSelectList)columnValuesMap.get(
                "Businessobject");
            RelationshipWithSelectList relList   = (RelationshipWithSelectList)columnValuesMap.get(
                "Relationship");
            Vector[] programBooList = (Vector[])(Vector[])columnValuesMap.get("Program");
            // This starts as a comma. It becomes "|" for good once any x-axis date column is seen,
            // because formatted dates can contain commas. It then applies to all values joined
            // after that, and the final value is stored on the chart.
            String delimiter     = ",";

            if (editObjectList.size() > 0) {
                objectBusinessObject        = null;
                objectContext               = null;
                String columnValue          = "";
                String tempColumnValue      = "";

                for(int i = 0; i < editObjectList.size(); i++) {

                    // Hashtable key order is not column order. The x and y title lists follow this
                    // enumeration, so their order can differ from the request.
                    Enumeration enu = xAxisItemsIndex.keys();

                    while (enu.hasMoreElements()) {
                        String key = (String)enu.nextElement();
                        // This holds the cells of one column for the current row, indexed in the same
                        // order as the edit list, the select lists and the program vectors.
                        StringList orrRenderCells = new StringList();
                        int j  = ((Integer)xAxisItemsIndex.get(key)).intValue();
                        // Each column's value string grows by one entry per row, for example "10"
                        // then "10,20" then "10,20,30".
                        columnValue = (String)xAxisValues.get(key);

                        HashMap columnMap = (HashMap)columns.get(j);
                        String dbUnit = (String) columnMap.get("DB Unit");

                        if(dbUnit == null) dbUnit = "";
                        String colType = uiTable.getSetting(columnMap, "Column Type");
                        String name = null;
                        String storedColumnValue = "";
                        // A dimension-associated column whose select is not a simple attribute and
                        // is not alphanumeric reads the "UOM Db Select" expression instead.
                        if (colType.equals("businessobject")) {
                            name = uiTable.getBusinessObjectSelect(columnMap);
                            //Call the method UITable.isAssociatedWithDimension
                            //to decide the exact business object select expression to be used.
                            if ((uiTable.isAssociatedWithDimension(columnMap) && !UOMUtil.isSimpleAttributeExpression(name))
                                    && !uiTable.isAlphanumericField(columnMap)) {
                                name = (String)columnMap.get("UOM Db Select");
                            }
                            orrRenderCells  = ((BusinessObjectWithSelect)booList.getElement(i)).getSelectDataList(name);

                        } else if (colType.equals("relationship")) {
                            name = uiTable.getRelationshipSelect(columnMap);
                            Hashtable relSelectsTable  = ((RelationshipWithSelect)relList.elementAt(i)).getRelationshipData();
                            //Call the method UITable.isAssociatedWithDimension
                            //to decide the exact relationship select expression to be used.
                            if ((uiTable.isAssociatedWithDimension(columnMap) && !UOMUtil.isSimpleAttributeExpression(name))
                                    && !uiTable.isAlphanumericField(columnMap)) {

                                name = (String)columnMap.get("UOM Db Select");
                            }
                            // A relationship select yields either a single String or a StringList.
                            // If the String cast fails, the whole list is used.
                            try {
                                orrRenderCells.add((String)relSelectsTable.get(name));
                            } catch (Exception e) {
                                orrRenderCells = (StringList)relSelectsTable.get(name);
                            }
                        } else if (colType.equals("program")) {
                            // A program cell is either a map holding "ActualValue" or, on a failed
                            // cast, a StringList of values.
                            try {
                                orrRenderCells.add((String)((HashMap)programBooList[j].get(i)).get("ActualValue"));
                            } catch (Exception e) {
                                orrRenderCells = (StringList)programBooList[j].get(i);
                            }
                        }

                        String format = uiTable.getSetting(columnMap, "format");
                        // Only the first cell is charted. A missing or empty cell becomes "".
                        try {
                            storedColumnValue  = (String)orrRenderCells.get(0);
                        } catch (Exception e) {
                            storedColumnValue = "" ;
                        }
                        if(format.equalsIgnoreCase("date"))
                        {
                            // change the delimiter if the column is of type date.
                            delimiter = "|";
                            String displayTime    = uiTable.getSetting(columnMap, "Display Time");
                            String dateTimeFormat = uiTable.getSetting(columnMap, "Display Format");
                            
                            String colDateFormat = dateFormat;
                            if (dateTimeFormat != null && dateTimeFormat.length() > 0) {
                            	colDateFormat = dateTimeFormat.trim();
                            }

                            // The format must be a numeric string. Values outside 0 to 3 fall back
                            // to the system display date format. A non-numeric value throws, and
                            // the whole chart aborts.
                            int displayDateFormat = new Integer(colDateFormat).intValue();

                            if (displayDateFormat < 0 || displayDateFormat > 3)  {
                                displayDateFormat = eMatrixDateFormat.getEMatrixDisplayDateFormat();
                            }

                            // Anything other than "true" or "false" defers to the user's
                            // display-time preference.
                            if (displayTime == null || displayTime.trim().length() == 0 ||
                                (!displayTime.equalsIgnoreCase("true") && !displayTime.equalsIgnoreCase("false")))
                            {
                                displayTime = dateTime;
                            }

                            boolean displayTimeFlag = false;

                            if (displayTime.equalsIgnoreCase("true")) {
                                displayTimeFlag = true;
                            }

                            // The timeZone parameter is parsed as a number of hours. A non-numeric
                            // value aborts the chart.
                            storedColumnValue = eMatrixDateFormat.getFormattedDisplayDateTime(context,
                                                                                                storedColumnValue,
                                                                                                displayTimeFlag,
                                                                                                displayDateFormat,
                                                                                                new Double(timeZone).doubleValue(),
                                                                                                locale);
                        }

                        // Add only values in Charts.
                        tempColumnValue = storedColumnValue;

                        // The delimiter goes before every row after the first, so an empty
                        // first-row value still takes a slot.
                        if (i != 0)
                        {
                            columnValue = columnValue + delimiter;
                        }
                        columnValue = columnValue + tempColumnValue;

                        xAxisValues.put(key, columnValue);
                    }

                    enu = yAxisItemsIndex.keys();

                    while (enu.hasMoreElements()) {
                        String key = (String)enu.nextElement();
                        StringList yOrrRenderCells = new StringList();

                        int j  = ((Integer)yAxisItemsIndex.get(key)).intValue();
                        columnValue = (String)yAxisValues.get(key);

                        HashMap columnMap = (HashMap)columns.get(j);
                        String dbUnit = (String) columnMap.get("DB Unit");
                        if(dbUnit == null) dbUnit = "";
                        String colType = uiTable.getSetting(columnMap, "Column Type");
                        String name = null;
                        if (colType.equals("businessobject")) {
                            name = uiTable.getBusinessObjectSelect(columnMap);
                            //Call the method UITable.isAssociatedWithDimension
                            //to decide the exact business object select expression to be used.
                            if ((uiTable.isAssociatedWithDimension(columnMap) && !UOMUtil.isSimpleAttributeExpression(name))
                                    && !uiTable.isAlphanumericField(columnMap)) {
                                name = (String)columnMap.get("UOM Db Select");
                            }
                            //Call the method UITable.isAssociatedWithDimension
                            //to decide the exact business object select expression to be used.
                            if ((uiTable.isAssociatedWithDimension(columnMap) && !UOMUtil.isSimpleAttributeExpression(name))
                                    && !uiTable.isAlphanumericField(columnMap)) {

                                name = (String)columnMap.get("UOM Db Select");
                            }

                            yOrrRenderCells  = ((BusinessObjectWithSelect)booList.getElement(i)).getSelectDataList(name);

                        } else if (colType.equals("relationship")) {
                            name = uiTable.getRelationshipSelect(columnMap);
                            Hashtable relSelectsTable  = ((RelationshipWithSelect)relList.elementAt(i)).getRelationshipData();
                            //Call the method UITable.isAssociatedWithDimension
                            //to decide the exact relationship select expression to be used.
                            if ((uiTable.isAssociatedWithDimension(columnMap) && !UOMUtil.isSimpleAttributeExpression(name))
                                    && !uiTable.isAlphanumericField(columnMap)) {


                                name = (String)columnMap.get("UOM Db Select");
                            }
                            try {
                                yOrrRenderCells.add((String)relSelectsTable.get(name));
                            } catch (Exception e) {
                                yOrrRenderCells = (StringList)relSelectsTable.get(name);
                            }
                        } else if (colType.equals("program")) {
                            try {
                                yOrrRenderCells.add((String)((HashMap)programBooList[j].get(i)).get("ActualValue"));
                            } catch (Exception e) {
                                yOrrRenderCells = (StringList)programBooList[j].get(i);
                            }
                        }

                        // Add only values in Charts. As on the x axis, only the first cell is charted.
                        try {
                            tempColumnValue = (String)yOrrRenderCells.get(0);
                        } catch (Exception e) {
                            tempColumnValue = "";
                        }
                        // The y loop uses the same shared delimiter. A date x column switches it
                        // for y values in the same and later rows as well.
                        if (i != 0)
                        {
                            columnValue = columnValue + delimiter;
                        }

                        columnValue = columnValue + tempColumnValue;
                        yAxisValues.put(key, columnValue);
                    }
                }
            }

            // Now set the yaxis data.
            HashMap yaxisMap      = new HashMap();
            ArrayList yaxisValues = new ArrayList();
            ArrayList yaxisTitles = new ArrayList();

            Enumeration enu = yAxisItemsIndex.keys();
            while (enu.hasMoreElements()) {
                String key = (String)enu.nextElement();
                // Append the localized dimension units to the title.
                String dbUnits = (String)yAxisDbUnits.get(key);
                // Spaces in the unit name become underscores before lookup. A non-empty
                // translation is appended in parentheses, for example "Weight (kg)".
                String i18nUnits = i18nNow.getDimensionI18NString(FrameworkUtil.findAndReplace(dbUnits, " ", "_"), languageStr);
                if (!"".equals(i18nUnits)){
                    i18nUnits = " (" + i18nUnits + ")";
                }
                yaxisTitles.add(yAxisLabels.get(key) + i18nUnits);
                yaxisValues.add(yAxisValues.get(key));
            }

            yaxisMap.put("Titles", yaxisTitles);
            yaxisMap.put("Values", yaxisValues);

            // Now set the xaxis data.
            HashMap xaxisMap      = new HashMap();
            ArrayList xaxisValues = new ArrayList();
            ArrayList xaxisTitles = new ArrayList();

            enu = xAxisItemsIndex.keys();
            while (enu.hasMoreElements()) {
                String key = (String)enu.nextElement();
                // Append the localized dimension units to the title.
                String dbUnits = (String)xAxisDbUnits.get(key);                
                String i18nUnits = i18nNow.getDimensionI18NString(FrameworkUtil.findAndReplace(dbUnits, " ", "_"), languageStr);
                if (!"".equals(i18nUnits)){
                    i18nUnits = " (" + i18nUnits + ")";
                }
                xaxisTitles.add(xAxisLabels.get(key) + i18nUnits);
                xaxisValues.add(xAxisValues.get(key));
            }

            xaxisMap.put("Titles", xaxisTitles);
            xaxisMap.put("Values", xaxisValues);

            // Each axis map holds parallel "Titles" and "Values" lists, one entry per axis column.
            // Each value is one delimited string across all rows.
            setXAxis(xaxisMap);
            setYAxis(yaxisMap);
            setDelimiter(delimiter);

            // Commit transaction
            ContextUtil.commitTransaction(context);

        } catch (Exception e) {
            // Abort transaction if an error occurred
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        }
    }
}

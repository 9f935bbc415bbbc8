package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.UOMUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

/**
 * Builds the CSV export of an indented table: the page header rows, the
 * group header and column header rows, and then one line per row, with
 * optional inserted rows.
 */
public class UITableIndented extends UITableCustom {

	public String getCSVData(Context context, String tableName, String selectedIds, String fieldName, int[] insrowIds , String[] insertColumnValue,boolean flag)throws Exception
	{
		HashMap tableData = getTableData(tableName);
		TreeMap displayTreeMap = (TreeMap)tableData.get("IndexedObjectList");

		MapList objects;

        HashMap columnValuesMap =null;
        HashMap controlMap;
		String isIndentedView = null;

		int rowPos = 0;

		String languageStr = null;

		RelationshipWithSelectList relList = null;

        BusinessObjectWithSelectList boList = null;
        // passed to getSelectableValues for every business object column
        StringList selectableValueList = new StringList();
        int pos =0;

        Vector asstStructureList[] = null;
        Vector asstImageStructureList [] = null;
        String freezePaneSetting = "";

        StringBuffer csvFile = new StringBuffer();

        // Both buffers are reused for every cell and are reset before each use.
        StringBuffer rowValue = new StringBuffer(120);
        StringBuffer buffer = new StringBuffer(120);

        int level;

		String noAccess = null;

        HashMap requestMap = getRequestMap(tableData);
        requestMap.put("exportFormat","CSV");
        requestMap.put("reportFormat","CSV");
        isIndentedView = (String)getValue(requestMap,"isIndentedView");
        languageStr = (String) getValue(requestMap, "languageStr");
        // The no-access text uses the session locale, not languageStr.
        noAccess  = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",context.getSession().getLocale(),"emxFramework.Access.NoAccess");

        controlMap = getControlMap(tableData);

		MapList objectList = (MapList)tableData.get("ObjectList");
		String timeZone = (String)getValue(requestMap,"timeZone");

		// counts the rows that have a value in the program column results
		int posRow = 0;

		int idx = 0;
		int nameIdx = 0;

		MapList selectedRows = new MapList();
		StringTokenizer stringTokenizer = new StringTokenizer(selectedIds, "|");
		while (stringTokenizer.hasMoreTokens()) {
			// Each token must be a key of IndexedObjectList. A token with no entry adds a null
			// row.
			selectedRows.add((Map)displayTreeMap.get(stringTokenizer.nextToken()));
		}
		objects=selectedRows;

		// With no selected ids, the whole object list is exported.
		if (objects == null || objects.size()==0){
			objects=objectList;
		}

        MapList columns = getColumns(tableData);

        // With an empty object list no column values are fetched, so boList, relList and the
        // program lists stay null.
        if (objectList != null && objectList.size() > 0) {
        	columnValuesMap = getColumnValuesMap(context, columns, objects, tableData, true);
        }

        // requestMap must hold a Boolean under "userTable". A missing entry throws on unboxing.
        boolean isUserTable = ((Boolean) requestMap.get("userTable")).booleanValue();
        if (!isUserTable)
        {
            freezePaneSetting = (String)getValue(requestMap,"freezePane");
        }
        else
        {
            freezePaneSetting = (String)getValue(requestMap,"customFreezePane");
        }

        HashMap freezePaneLevel = null;
        if( freezePaneSetting != null && freezePaneSetting.length() > 0)
        {
            freezePaneLevel = getColumn(context,columns,freezePaneSetting );
        }else {
            // With no freeze pane setting, the first column serves as the freeze pane column.
            freezePaneLevel = (HashMap)columns.get(0);
        }

        if(columnValuesMap != null) {
        	boList = (BusinessObjectWithSelectList)columnValuesMap.get("Businessobject");
        	relList = (RelationshipWithSelectList)columnValuesMap.get("Relationship");
        	asstStructureList = (Vector[])columnValuesMap.get("Program");
        	asstImageStructureList = (Vector[])columnValuesMap.get("Image");
        }

        String PgHeader = (String)controlMap.get("PageHeader");
        String subheader = (String)controlMap.get("subHeader");
        csvFile.append(escapeForCSVExport(PgHeader));

        if(!UIUtil.isNullOrEmpty(subheader)){
            csvFile.append('\n');
            csvFile.append(escapeForCSVExport(subheader));
        }
        csvFile.append('\n');
        // The blank first cell sits above the Level column, keeping group headers aligned with
        // column headers.
        csvFile.append(" ");
        csvFile.append(",");

        HashMap sColumnMap  = null;
        String sgroupHeader = null;
        String sexportStr = null;
        String sdisplayMode = null;
        String sfieldType = null;
        for (int i = 0; i < columns.size(); i++)
        {
        	sColumnMap = (HashMap)columns.get(i);
        	sgroupHeader = ((String)((HashMap)sColumnMap.get("settings")).get("Group Header"));
        	sdisplayMode = getSetting(sColumnMap, "Display Mode");
        	sexportStr = getSetting(sColumnMap, "Export");
        	sfieldType = getSetting(sColumnMap, "Column Type");

        	if(UIUtil.isNullOrEmpty(sdisplayMode))
            {
                sdisplayMode = "both";
            }
            // A programHTMLOutput column is left out unless its Export setting is given
            // explicitly.
            if (("programHTMLOutput").equalsIgnoreCase(sfieldType) && UIUtil.isNullOrEmpty(sexportStr))
            {
                sexportStr = "false";
            }
            // This export filter is repeated for the column header row and for each data cell. All
            // three must agree, or group headers, column headers and cells fall out of line.
            if ( ! "false".equalsIgnoreCase(sexportStr)  && ! "icon".equals(sfieldType)  &&
			    	("both".equalsIgnoreCase(sdisplayMode) || sdisplayMode.equalsIgnoreCase(fieldName))
			    	&& !"separator".equals(sfieldType) && !"Image".equals(sfieldType) && ! "File".equals(sfieldType))
            {
            	if (!UIUtil.isNullOrEmpty(sgroupHeader))
            	{
            		csvFile.append(sgroupHeader);
            	}
            	else{
            		csvFile.append(" ");
            	}
         		csvFile.append(",");
            }
        }
        csvFile.append('\n');

        List excludeColIdxList = new ArrayList();

		for (int i = 0; i < columns.size(); i++)
		{
			if(i == 0)
			{
				EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", context.getLocale(), "emxFramework.FreezePane.Level");
				csvFile.append(escapeForCSVExport("Level"));
				csvFile.append(",");
			}

			HashMap columnMap = (HashMap)columns.get(i);

			String exportStr = getSetting(columnMap, "Export");
			String fieldType = getSetting(columnMap, "Column Type");
			String displayMode = getSetting(columnMap, "Display Mode");
			if(UIUtil.isNullOrEmpty(displayMode))
			{
				displayMode = "both";
			}
			if (("programHTMLOutput").equalsIgnoreCase(fieldType) && UIUtil.isNullOrEmpty(exportStr))
			{
				exportStr = "false";
			}

			if ( ! "false".equalsIgnoreCase(exportStr)  && ! "icon".equals(fieldType)  &&
            		("both".equalsIgnoreCase(displayMode) || displayMode.equalsIgnoreCase(fieldName))
            		 && !"separator".equals(fieldType) && !"Image".equals(fieldType) && ! "File".equals(fieldType))
			{
				String header = getLabel(columnMap);
				String alt = getAlt(columnMap);
				if(!UIUtil.isNullOrEmpty(alt))
				{
					header = alt;
				}
				else if (header.indexOf("img")!=-1 && header.indexOf("src")!=-1)
				{
					header = getName(columnMap);
				}
				// An "&nbsp;" header still takes its column slot, with an empty cell.
				if ("&nbsp;".equals(header)){
					csvFile.append(",");
				}
				else {
					if(flag && header.equalsIgnoreCase("Name")){
						// nameIdx is the column index plus one for the leading Level cell, and it
						// counts excluded columns too. Name at column 2 gives 3 leading commas on
						// inserted rows.
						nameIdx  = i+1;
					}
					csvFile.append(escapeForCSVExport(header));
					csvFile.append(",");
				}
			}
			else
			{
				// These indexes are used by inserted rows to drop pieces of underscore-separated
				// values.
				excludeColIdxList.add(i);
			}
		}
		csvFile.append('\n');

        // Row
        rowPos=0;posRow=0;

        int rows =0;
        if(flag){
        	// Inserted rows add to the loop count. 5 objects and 2 inserted rows give 7 lines.
        	rows = objects.size()+insrowIds.length;
        }
        else{
        	rows = objects.size();
        }
        for (int i = 0; i < rows; i++)
        {
        	// inserted rows take the positions listed in insrowIds
        	if(flag && idx< insrowIds.length){
            	// insrowIds must be ascending and each below rows. idx advances only when i equals
            	// insrowIds[idx], so an unmatched id holds back every later inserted row.
            	if(i == insrowIds[idx]){

            	// These commas shift the inserted value toward the Name column found in the header
            	// pass.
            	for (int j = 0; j < nameIdx;j++){
            		csvFile.append(",");
            		}
            	// Two entries are used per inserted row, the value then its description, so
            	// insertColumnValue needs at least 2 * insrowIds.length entries.
            	String value = insertColumnValue[pos++];
        		String desc = insertColumnValue[pos++];
        		// An underscore-separated value is split into one piece per column index. Pieces
        		// at excluded column indexes are dropped, except piece 0, and pieces are written
        		// unescaped. With column 1 excluded, "A_B_C" gives "A,C,".
        		if (value.indexOf("_")!=-1){
        			String [] tempValue = value.split("_");
        			int tempidx = 0;
        			for (String tempcolValue : tempValue){
        				if (! excludeColIdxList.contains(tempidx) ||  tempidx == 0){
        					csvFile.append(tempcolValue);
        					csvFile.append(",");
        				}
        				tempidx++;
        			}
        		}
        		else
        		{
            		// Without an underscore the cell reads "value (desc)", for example "X (note)".
            		csvFile.append(escapeForCSVExport(value + " (" + desc +")"));
        		}
            	csvFile.append('\n');
            	idx++;
            	// rowPos is not advanced here, so the same object is written on the next pass. For
            	// example, 3 objects with insrowIds {1} give the lines object 0, inserted, object
            	// 1, object 2.
            	continue;
            	}
        	}
            Map elementMap = (Map) objects.get(rowPos);
            // Every row map needs an integer string under "level"; anything else throws
            // NumberFormatException.
            level = Integer.parseInt((String) getValue(elementMap,"level"));

            // The Level cell is one-based, so a root row at level 0 shows 1.
            int rootLevel = level+1;
            csvFile.append(rootLevel);
            csvFile.append(",");

            boolean hasReadAccess = true;
            if (elementMap.get("objReadAccess") != null)
            {
                // Read access holds when objReadAccess is absent, "TRUE" or empty. Any other
                // value, such as "FALSE", denies it.
                hasReadAccess = (((String)elementMap.get("objReadAccess")).equals("TRUE") || ((String)elementMap.get("objReadAccess")).equals(""));
            }

            // This becomes true once any exported column in the row has callProgramShowAccess, and
            // it decides whether posRow advances.
            boolean programAccessColumn = false;
            // Column
            for(int ctr=0; ctr < columns.size(); ctr++)
            {
                HashMap columnMap = (HashMap)columns.get(ctr);
                boolean freezePaneFlag = false;
                // HashMap.equals compares contents, so the freeze pane column is matched by its
                // entries.
                if (columnMap.equals(freezePaneLevel))
                {
                    freezePaneFlag = true;
                }

                String exportStr = getSetting(columnMap, "Export");
                String displayStr = getSetting(columnMap, "Display Mode");
                boolean nfLongStr = "true".equalsIgnoreCase(getSetting(columnMap, "isNF"));
                boolean percentStr = "true".equalsIgnoreCase(getSetting(columnMap, "isPF"));
                boolean multiValueColumn = "true".equalsIgnoreCase(getSetting(columnMap, "isMultiVal"));
                if(UIUtil.isNullOrEmpty(displayStr))
                {
                    displayStr = "both";
                }
                String fieldTypeStr = getSetting(columnMap, "Column Type");
                if (("programHTMLOutput").equalsIgnoreCase(fieldTypeStr) && UIUtil.isNullOrEmpty(exportStr))
                {
                    exportStr = "false";
                }
                if (!"false".equalsIgnoreCase(exportStr) && !(fieldTypeStr.equals("icon")) &&
                        ("both".equalsIgnoreCase(displayStr) || displayStr.equalsIgnoreCase(fieldName))
                         && !"separator".equals(fieldTypeStr) && !"Image".equals(fieldTypeStr) && ! "File".equals(fieldTypeStr))
                {
                    String regExpTypeStr = getSetting(columnMap, "Field Type");
                    boolean isAttribute = false;
                    String attrBusAttributeName = null;
                    String defaultUOM = null;
                    String inputUOMSelect = null;
                    String outputUOMSelect = null;

                    String selectColumn   = null;
                    String businessObjectColumn = null;
                    String relationshipColumn = null;
                    boolean tnrColumn = false;
                    boolean isBusObjectGroup = false;
                    boolean isRelGroup = false;

                    String associatedWithUOM = "";
                    boolean businessObjectValueAssociatedWithUOM = false;

                    buffer.setLength(0);
                    if ("businessobject".equals(fieldTypeStr) || "relationship".equals(fieldTypeStr))
                    {
                        associatedWithUOM = (String)getValue(columnMap,"AssociatedWithUOM");
                        if ("businessobject".equals(fieldTypeStr) )
                        {
                            isBusObjectGroup = true;
                            businessObjectColumn = getBusinessObjectSelect(columnMap);
                        }
                        else
                        {
                            isRelGroup = true;
                            relationshipColumn = getRelationshipSelect(columnMap);
                        }
                        selectColumn = businessObjectColumn;
                        if (selectColumn == null)
                        {
                            selectColumn = relationshipColumn;
                        }
                        tnrColumn = UIExpression.isTNRExpression(context,selectColumn);
                        if ("attribute".equalsIgnoreCase(regExpTypeStr))
                        {
                            isAttribute = true;
                        }
                        // UOM conversion applies only to attribute columns marked
                        // AssociatedWithUOM whose select holds "attribute[" and is neither
                        // alphanumeric nor itself a UOM expression.
                        businessObjectValueAssociatedWithUOM = "true".equalsIgnoreCase(associatedWithUOM) && isAttribute;
                        businessObjectValueAssociatedWithUOM = businessObjectValueAssociatedWithUOM && (selectColumn.indexOf("attribute[") != -1 );
                        businessObjectValueAssociatedWithUOM = businessObjectValueAssociatedWithUOM && !isAlphanumericField(columnMap);
                        businessObjectValueAssociatedWithUOM = businessObjectValueAssociatedWithUOM && !UOMUtil.isUOMAttributeExpression(selectColumn);
                        if(businessObjectValueAssociatedWithUOM)
                        {
                            // this variable has Unit Of Measure that needs to be applied to the value. Grab it from the person.
                            defaultUOM = PersonUtil.getUnitOfMeasure(context);
                            outputUOMSelect = (String)getValue(columnMap,"UOM System Select");
                            inputUOMSelect = (String)getValue(columnMap,"UOM Input Select");
                        }
                        if (isAttribute)
                        {
                            int startIndex = selectColumn.indexOf("attribute[");
                            if (startIndex >= 0)
                            {
                                // The select must have a ']' after "attribute[".
                                // "attribute[Weight].value" gives "attribute[Weight].type.name".
                                String attribute = selectColumn.substring(startIndex,selectColumn.indexOf("]",startIndex)+ 1) ;
                                attrBusAttributeName = attribute+".type.name";
                            }
                        }
                    }

                    boolean reviseLevel = false;
                    boolean isRootLabel = false;
                    String rootLabel = "";

                    // A root label replaces the value only in the freeze pane column of a level 0
                    // row in indented view.
                    if (freezePaneFlag && level == 0 && "true".equalsIgnoreCase(isIndentedView))
                    {
                        reviseLevel = true;
                        rootLabel = getSetting(columnMap, "Root Label");
                        if (rootLabel == null || "".equals(rootLabel))
                        {
                            rootLabel = "";
                        }
                        else
                        {
                            isRootLabel = true;
                            String registeredSuite = getSetting(columnMap, "Registered Suite");
                            String symbol_suite = UINavigatorUtil.getStringResourceFileId(context,registeredSuite);

                            try
                            {
                                rootLabel = EnoviaResourceBundle.getProperty(context, symbol_suite,new Locale(languageStr), rootLabel);
                            }
                            catch(Exception ex)
                            {
                                throw new FrameworkException(ex.toString());
                            }
                            // A label holding "$<" is substituted against the row's object id, or
                            // without one when the row has none.
                            if(rootLabel.indexOf("$<") >= 0)
                            {
                                String objectId = (String)getValue(elementMap, "id");
                                if(objectId != null && objectId.length() > 0)
                                {
                                    rootLabel = UIExpression.substituteValues(context, rootLabel, objectId);
                                }
                                else
                                {
                                    rootLabel = UIExpression.substituteValues(context, rootLabel);
                                }
                            }
                            rootLabel = UIComponent.getI18nNoAccessStringValue(context, rootLabel, languageStr);
                        }
                    }
                    rowValue.setLength(0);
                    buffer.setLength(0);
                    StringList valueList = new StringList();
                    BusinessObjectWithSelect busObject = null;

                    if (boList!=null)
                    {
                        // boList is indexed by rowPos, so its entries follow the order of objects.
                        busObject = (BusinessObjectWithSelect)boList.elementAt(rowPos);
                    }

                    String showAccess = getSetting(columnMap, "callProgramShowAccess");
                    boolean columnProgramAccess = UIUtil.isNotNullAndNotEmpty(showAccess) && ("true").equalsIgnoreCase(showAccess) && ((fieldTypeStr.equals("program")) || (fieldTypeStr .equals("programHTMLOutput")));
                    if (!programAccessColumn)
                    {
                        programAccessColumn = columnProgramAccess;
                    }

                    // This is true when the row carries an id[connection] value.
                    boolean blnIsBusSelectEmpty = UIUtil.isNotNullAndNotEmpty((String)getValue(elementMap, "id[connection]"));

                    // The no-access text applies only to relationship columns, and only on rows
                    // without a connection id and with no read, TNR or program access.
                    if( ! (hasReadAccess || tnrColumn || columnProgramAccess) && !(blnIsBusSelectEmpty) && "relationship".equals(fieldTypeStr) )
                    {
                        valueList.add(noAccess);
                    }
                    else if( isBusObjectGroup )
                    {
                        if(isRootLabel)
                        {
                            valueList.add(rootLabel);
                        }
                        else if(businessObjectValueAssociatedWithUOM)
                        {
                            String originalUOM = "";
                            // When UOM applies, the "UOM System Select" setting must be present,
                            // since its length is read.
                            if (outputUOMSelect.length() > 0)
                            {
                                // With no unit preference or "As Entered", no system unit is
                                // appended in parentheses.
                                if(defaultUOM != null && !("".equals(defaultUOM)) && !("As Entered".equalsIgnoreCase(defaultUOM))  ){
                                    originalUOM = (String)getSelectableValue(busObject, elementMap, outputUOMSelect);
                                    originalUOM = UOMUtil.convertToI18nUnitName(originalUOM,languageStr);
                                }
                            }
                            String selectColumnValue = (String)getSelectableValue(busObject, elementMap, inputUOMSelect);
                            if(selectColumnValue != null && selectColumnValue.trim().length() > 0){
                                FrameworkUtil.split(selectColumnValue," ");
                            }

                            selectColumnValue = UOMUtil.convertToI18nUnitName(selectColumnValue,languageStr);

                            if(originalUOM != null && originalUOM.length() > 0)
                            {
                                selectColumnValue += " ("+originalUOM+")";
                            }
                            valueList.add(selectColumnValue);
                        }
                        else
                        {
                            valueList = (StringList)getSelectableValues(busObject, elementMap, selectColumn,selectableValueList);
                            String adminType = (String)getSetting(columnMap, "Admin Type");
                            if(valueList != null)
                            {
                                // A business object column with values needs an "Admin Type"
                                // setting, since it is compared directly.
                                if(adminType.equals("State"))
                                {
                                    String alternatePolicyExprs = getSetting(columnMap, "Alternate Policy expression");
                                    if(alternatePolicyExprs != null && alternatePolicyExprs.length() > 0)
                                    {
                                        // map the states through the policy given by the alternate policy expression
                                        valueList = UINavigatorUtil.getStateI18NStringList(((BusinessObjectWithSelect)boList.getElement(rowPos)).getSelectDataList(alternatePolicyExprs),valueList, languageStr);
                                    }
                                    else
                                    {
                                        valueList = UINavigatorUtil.getStateI18NStringList(((BusinessObjectWithSelect)boList.getElement(rowPos)).getSelectDataList("policy"),valueList, languageStr);
                                    }
                                }
                                else if(adminType.startsWith("attribute_"))
                                {
                                    valueList = UINavigatorUtil.getAttrRangeI18NStringList(PropertyUtil.getSchemaProperty(context,adminType),valueList, languageStr);
                                }
                                else
                                {
                                    valueList = UINavigatorUtil.getAdminI18NStringList(context,adminType,valueList, languageStr);
                                }
                            }
                        }
                        //For displaying Type Name Revision for root level
                        if(valueList != null && valueList.size() > 0 && "".equals((String)valueList.firstElement()) &&
                                reviseLevel && !isRootLabel)
                        {
                            valueList.clear();
                            valueList.add(getRootTypeNameRevision(context, elementMap, languageStr));
                        }

                        if(isAttribute){
                            getSelectableValue(busObject, elementMap, attrBusAttributeName);
                        }

                        String tempValue = null;
                        if (valueList.size()>0){
                            tempValue  = (String)valueList.get(0);
                        }

                        if (!valueList.isEmpty() && UIUtil.isNotNullAndNotEmpty(tempValue) && tempValue.length()>0 ){
                            // A multi-valued numeric column is formatted into one string that
                            // replaces the whole list.
                            if(nfLongStr && multiValueColumn){
                                tempValue =  getFormattedNumber(context,valueList);
                                valueList.clear();
                                valueList.add(tempValue);
                            }
                            else if(nfLongStr){
                                valueList.clear();
                                tempValue =  getFormattedNumber(context,tempValue);
                                valueList.add(tempValue);
                            }
                            // The first value gets "%" and moves to the end of the list, so a
                            // single value "12" becomes "12%".
                            if(!valueList.isEmpty() && percentStr)
                            {
                                tempValue = (String)valueList.get(0);
                                tempValue = tempValue + "%";
                                valueList.remove(0);
                                valueList.add(tempValue);
                            }
                        }
                    }
                    else if(isRelGroup)
                    {
                        Hashtable rel = null;

                        try
                        {
                            rel = (Hashtable)((RelationshipWithSelect)relList.elementAt(rowPos)).getRelationshipData();
                        }
                        catch(Exception ex)
                        {
                            // Relationship data that cannot be read gives an empty table, so the
                            // cell comes out empty.
                            rel = new Hashtable();
                        }

                        try
                        {
                            if(isRootLabel)
                            {
                                valueList.add(rootLabel);
                            }
                            else if(businessObjectValueAssociatedWithUOM)
                            {
                                String originalUOM = "";
                                if (outputUOMSelect.length() > 0)
                                {
                                    if(defaultUOM != null && !("".equals(defaultUOM)) && !("As Entered".equalsIgnoreCase(defaultUOM))  ) {
                                        originalUOM = (String)getSelectableValue(rel, elementMap, outputUOMSelect);
                                        originalUOM = UOMUtil.convertToI18nUnitName(originalUOM,languageStr);
                                    }
                                }
                                String selectColumnValue = (String)getSelectableValue(rel, elementMap, inputUOMSelect);
                                if(selectColumnValue != null){
                                    FrameworkUtil.split(selectColumnValue," ");
                                }
                                selectColumnValue = UOMUtil.convertToI18nUnitName(selectColumnValue,languageStr);
                                if(originalUOM != null && originalUOM.length() > 0)
                                {
                                    selectColumnValue += " ("+originalUOM+")";
                                }
                                valueList.add(selectColumnValue);
                            }
                            else
                            {
                                valueList.add((String)getSelectableValue(rel, elementMap,selectColumn));

                                String adminType = (String)getSetting(columnMap, "Admin Type");
                                if(adminType.startsWith("attribute_"))
                                {
                                    valueList = UINavigatorUtil.getAttrRangeI18NStringList(PropertyUtil.getSchemaProperty(context,adminType),valueList, languageStr);
                                }
                            }
                        }
                        catch(Exception ex)
                        {
                            valueList = new StringList();
                        }

                        //For displaying Type Name Revision for root level
                        if(valueList != null && valueList.size() > 0 && "".equals((String)valueList.firstElement()) &&
                                reviseLevel && !isRootLabel)
                        {
                            valueList.clear();
                            valueList.add(getRootTypeNameRevision(context, elementMap, languageStr));
                        }

                        if(isAttribute){
                            getSelectableValue(rel, elementMap, attrBusAttributeName);
                        }
                    }
                    else if (("programHTMLOutput").equalsIgnoreCase(fieldTypeStr) || ("program").equalsIgnoreCase(fieldTypeStr))
                    {
                        if(isRootLabel)
                        {
                            valueList.add(rootLabel);
                        }
                        else
                        {
                            try {
                                // Program results are read by posRow, not rowPos. posRow advances
                                // only for rows with read access or a program-access column, so
                                // each vector holds one entry per such row.
                                if(!hasReadAccess && !columnProgramAccess)
                                {
                                    valueList.add(noAccess);
                                }
                                else if(asstStructureList[ctr] != null && asstStructureList[ctr].size() != 0)
                                {
                                    Object str = asstStructureList[ctr].get(posRow);

                                    // A program result entry is either a String or a Map holding
                                    // "DisplayValue".
                                    if (str instanceof String) {
                                        valueList.add((String)str);
                                    } else {
                                        Map txtThml = (Map) str;
                                        valueList.add((String) txtThml.get("DisplayValue"));
                                    }
                                }
                            }
                            catch(ArrayIndexOutOfBoundsException ex)
                            {
                                // no program value for this row
                            }
                            catch(Exception ex)
                            {
                                // A StringList entry fails the Map cast with a ClassCastException.
                                // It is then used whole as the cell's value list.
                                valueList = (StringList)asstStructureList[ctr].get(posRow);
                            }
                        }

                        //For displaying Type Name Revision for root level
                        if(reviseLevel && !isRootLabel)
                        {
                            String firstValInList = "";
                            if(valueList != null && valueList.size() > 0)
                            {
                                firstValInList = (String)valueList.firstElement();
                            }
                            // A literal "null" first value counts as empty here.
                            if("".equals(firstValInList) || "null".equalsIgnoreCase(firstValInList))
                            {
                                if(valueList == null)
                                {
                                    // With no value list, the shared selectableValueList is reused
                                    // and cleared.
                                    valueList = selectableValueList;
                                }
                                valueList.clear();
                                valueList.add(getRootTypeNameRevision(context, elementMap, languageStr));
                            }
                        }
                    }

                    if(valueList.size() != 0)
                    {
                        // Several values go into one cell, separated by newlines.
                        if(valueList.size() > 1 )
                        {
                            for(int vctr=0; vctr < valueList.size(); vctr++)
                            {
                                buffer.append((String)valueList.get(vctr));
                                if(vctr != valueList.size() - 1)
                                {
                                    buffer.append("\n");
                                }
                            }
                        }
                        else
                        {
                            buffer.append((String)valueList.get(0));
                        }
                    }
                    String strCellValue =  buffer.toString();
                    // A literal "null" writes nothing, but the comma below still keeps the cell's
                    // slot.
                    if( !"null".equalsIgnoreCase(strCellValue))
                    {
                        // The first three "|" pieces are joined by spaces, with "\"mxLink:"
                        // dropped from the first. "\"mxLink:Part|P-1|A" gives "Part P-1 A". At
                        // least three pieces are required.
                        if(strCellValue.indexOf("mxLink:") != -1)
                        {
                            strCellValue = UINavigatorUtil.formatSymbolicToType(context, strCellValue, languageStr);
                            String linkValue = "";
                            StringList resultStringList = FrameworkUtil.split( strCellValue,"|");
                            for(int k=0;k<=2;k++){
                                String tempStr =  ((String)resultStringList.get(k)).toString();
                                if(k == 0){
                                    tempStr =  FrameworkUtil.findAndReplace(tempStr, "\"mxLink:", "");
                                }
                                linkValue +=  tempStr + " " ;
                            }
                            strCellValue = linkValue.substring(0,(linkValue.length()-1)) ;
                        }

                        // "#DENIED!" is kept as is on rows without read access and replaced by the
                        // no-access text elsewhere.
                        if(!hasReadAccess && "#DENIED!".equals(strCellValue))
                        {
                            csvFile.append(escapeForCSVExport(strCellValue));
                        }
                        else if ("numeric".equalsIgnoreCase(getSetting(columnMap, "Data Type")))
                        {
                            csvFile.append(escapeForCSVExport(strCellValue, false));
                        }
                        else if ("user".equalsIgnoreCase(getSetting(columnMap, "format"))) {
                            /*This will get the person full name*/
                            strCellValue = PersonUtil.getFullName(context,strCellValue);
                            csvFile.append(escapeForCSVExport(strCellValue));
                        } else if ( ( "date".equalsIgnoreCase(getSetting(columnMap, "format")) ) && UIUtil.isNotNullAndNotEmpty(strCellValue) &&
                                         UIUtil.isNotNullAndNotEmpty(timeZone) ) {
                            strCellValue = (String)getValue((HashMap)getLzDate(context,strCellValue,columnMap,requestMap,timeZone),"value");
                            csvFile.append(escapeForCSVExport(strCellValue));
                        }
                        else
                        {
                            csvFile.append(escapeForCSVExport("#DENIED!".equals(strCellValue) ? noAccess:strCellValue));
                        }
                    }
                    // Every exported column writes a comma, even when empty, so cells stay aligned
                    // with the headers.
                    csvFile.append(",");
                }
            }
            // Only rows with read access or a program-access column use up a program result entry.
            if (hasReadAccess || programAccessColumn) {
                ++posRow;
            }
            // rowPos moves only on object rows, never on inserted rows.
            rowPos++;

            csvFile.append('\n');
        } // for each row

        return csvFile.toString();
    }

}

package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.DateUtil;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.jdom.Element;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringItr;
import matrix.util.StringList;

/**
 * The <code>UITableIndented</code> class represents an indented table on the
 * indented UI.
 */
public class UITableIndented extends UITableCustom
{

/**
     * Check if the cell is editable
     *
     * @param rowMap a <code>Map</code> holding the values of the row
     * @param columnMap a <code>Map</code> holding the column settings
     * @param indexToCheck The index of the current position of the cell in the
     *            column. This index is also used to get the right value
     *            from the lists.
     * @param selectableTypeList The list of select types of the column
     * @param beanExpression The select expression of the column
     * @param relationshipDirection The direction of the relationship of the row
     * @param busList the selected business object values of the rows
     * @param relList the selected relationship values of the rows
     * @return true if the cell can be edited
     */
    private boolean canCellEdit (Map rowMap,
                                 Map columnMap,
                                 int indexToCheck,
                                 StringList selectableTypeList,
                                 String beanExpression,
                                 String relationshipDirection,
                                 BusinessObjectWithSelectList busList,
                                 RelationshipWithSelectList relList)
    {
        String selectableValue = "";
        boolean cellEditable = true;
        StringList expList = new StringList();
        String rowEditable = getValue(rowMap, "RowEditable");
        String editAccess = getSetting(columnMap, "Edit Access Mask");
        String dynamicColumn = getSetting(columnMap, "Dynamic Column");
        String strCurBusName = null;
        // An empty Edit Access Mask counts as no mask, so no access rights are checked.
        if(editAccess!= null && editAccess.length() == 0){
        	editAccess = null;
        }
    
        // The first "attribute[...]" in the column select is taken as written and ".type.name" is
        // appended. For example, "attribute[Weight]" becomes "attribute[Weight].type.name". An
        // empty result for this select makes the cell read-only further down.
        if (selectableTypeList.contains("attribute")) {
            int startIndex = beanExpression.indexOf("attribute[");
            if(startIndex >=0){
            	int lastIndex = beanExpression.indexOf("]",startIndex);
            	String strName = beanExpression.substring(startIndex,lastIndex + 1);
            	strCurBusName = strName;
            	
            	strCurBusName = strCurBusName + ".type.name";
            }
        }
        BusinessObjectWithSelect busObj = null;
        if(busList !=null){
        	busObj = (BusinessObjectWithSelect) busList.elementAt(indexToCheck);
        }
    
       
        // Rules in this block can only turn editing off. "break check" stops at the first access
        // right that reads "false". The business object and relationship checks below still run
        // and can only turn editing off further; nothing sets it back to true.
        check: {
        	// An empty RowEditable or "show" (in any case) lets the other checks decide. Any other
        	// value makes the whole row read-only and skips the access mask.
        	if (rowEditable != null && !"".equals(rowEditable) && !"show".equalsIgnoreCase(rowEditable))
        	{
        	// If the value is set to something other than null & show,
        	// that means that the row is not editable.
        		cellEditable = false;
        	}
        	else if (editAccess != null)
            {
                // The mask is a comma list, and each token is trimmed. For example, "modify, read"
                // selects current.access[modify] and current.access[read]. Every listed right must
                // not be "false" for the cell to stay editable.
                StringTokenizer stTok = new StringTokenizer(editAccess, ",");
                while (stTok.hasMoreTokens())
                {
                    // Determine the access expression to select
                    StringBuffer accessExp = new StringBuffer(64);
    
                    accessExp.append("current.access[");
                    accessExp.append(stTok.nextToken().trim());
                    accessExp.append("]");
    
                    // Get the selected access value
                    StringList la = getSelectableValues((BusinessObjectWithSelect) busList.getElement(indexToCheck), rowMap, accessExp.toString(), expList);
                    // Only the first selected value of each access right is looked at.
                    if (la != null && "false".equalsIgnoreCase((String)la.get(0)))
                    {
                        // If a false value is found, stop looking
                        cellEditable = false;
                        break check;
                    }
                }
            }

    
        }
    
        // Columns with a Dynamic Column setting skip the attribute-presence checks for both object
        // and relationship attributes.
        if (selectableTypeList.contains("businessobject") && selectableTypeList.contains("attribute") && UIUtil.isNullOrEmpty(dynamicColumn) )
        {
            selectableValue = getSelectableValue(busObj, rowMap, strCurBusName);
            if ((selectableValue == null) || "".equals(selectableValue.trim()))
            {
                cellEditable = false;
            }
        }
        if (selectableTypeList.contains("relationship") && selectableTypeList.contains("attribute") && UIUtil.isNullOrEmpty(dynamicColumn))
        {
            RelationshipWithSelect curRelWS = null;
            Hashtable relattributes = new Hashtable();
            try
            {
                // If the relationship data can't be read, the error is swallowed. selectableValue
                // then keeps its earlier value: empty, or whatever the business object check left
                // in it.
                curRelWS = (RelationshipWithSelect) relList.elementAt(indexToCheck);
                relattributes = curRelWS.getRelationshipData();
                selectableValue = getSelectableValue(relattributes, rowMap, strCurBusName);
            }
            catch (Exception exp)
            {
                relattributes = new Hashtable();
            }
            if (((selectableValue == null) || "".equals(selectableValue.trim())))
            {
            	// Rows whose direction is "pending" stay editable even with no relationship
            	// attribute value.
            	if(!"pending".equalsIgnoreCase(relationshipDirection))
                      cellEditable = false;
            }
            // An empty id[connection] means the row has no relationship to edit, except on pending
            // rows.
            String selectHiddenValue = getValue(rowMap, "id[connection]");
            if ((selectHiddenValue == null) || "".equals(selectHiddenValue))
            {
            	if(!"pending".equalsIgnoreCase(relationshipDirection))
                      cellEditable = false;
            }
        }
        return cellEditable;
    }


    /**
     * Returns the business object or relationship select of the column.
     */
    private String getSelect(StringList selectTypeList, HashMap columnMap) {
        // The business object select wins when both select types are present. Neither type gives
        // an empty select.
        String select = "";
         if (selectTypeList.contains("businessobject"))
            select = getBusinessObjectSelect(columnMap);
        else if (selectTypeList.contains("relationship"))
            select = getRelationshipSelect(columnMap);
            
        return select;
    }

    /**
     * This method is used to get the type icon
     * @param context
     * @param columnMap
     * @param rowMap
     * @param programReturnedValues
     * @param objectListIndex
     * @param listIndex
     * @param busList
     * @return the list of icon image paths
     * @throws FrameworkException
     */
    private StringList getObjectIconList(Context context,
                                    HashMap columnMap,
                                    Map rowMap,
                                    MapList[] programReturnedValues,
                                    int objectListIndex,
                                    int listIndex,
                                    BusinessObjectWithSelectList busList)
        throws FrameworkException {
            StringList displayList = new StringList();
            StringList typeList = new StringList();
            String objectId = getValue(rowMap, "id");    
            String name = getValue(rowMap, "name");

            StringList alternateTypeList = new StringList();

            String showTypeIcon = getSetting(columnMap, "Show Type Icon");
            String typeIconProgram = getSetting(columnMap, "Type Icon Program");
            String typeIconFunction = getSetting(columnMap, "Type Icon Function");
            String showAlternateIcon = getSetting(columnMap, "Show Alternate Icon");
            String prependIcon = getSetting(columnMap, "Prepend Icon");
       
            boolean showAlternate = false;
            if ("true".equalsIgnoreCase(showAlternateIcon))
                showAlternate = true;
                
            // A non-empty overridden icon program turns on the program path even when the column
            // names no Type Icon Program or Function.
            String overriddenProgram = EnoviaResourceBundle.getProperty(context, "emxFramework.UIComponents.OverriddenTypeIcon.Program");

            boolean showType = false;
            if ("true".equalsIgnoreCase(showTypeIcon))
                showType = true;
            
            BusinessObjectWithSelect bObj = null;
            if(busList != null){
            	bObj = (BusinessObjectWithSelect) busList.elementAt(objectListIndex);
            }
// Determine the display type and list
            String alternateOIDExpession, alternateTypeExpression;
            
            alternateOIDExpession = alternateTypeExpression = "";
            boolean multiAlternateIconDisplay = false;
            
            displayList.clear();
            typeList.clear();
            alternateTypeList.clear();
            
            // Check if the type icon should be shown
            if (showType)
            {
                //Icons come from the type icon program
                if ((typeIconProgram.length() > 0 && typeIconFunction.length() > 0) || overriddenProgram.length() > 0)
                {
                    try
                    {
                    	String iconValue = null;

						// Program results are kept per list: programReturnedValues[listIndex]
						// holds one map per row at objectListIndex. The map is keyed by object id
						// or by name. The name entry is read second, so it wins when both are
						// present.
						HashMap oidAndTypeIconHash = (HashMap) programReturnedValues[listIndex]
								.get(objectListIndex);
                        if (oidAndTypeIconHash != null)
                        {
                            if (oidAndTypeIconHash.containsKey(objectId))
                                iconValue = (String)oidAndTypeIconHash.get(objectId);
                            if (oidAndTypeIconHash.containsKey(name))
                                iconValue = (String)oidAndTypeIconHash.get(name);
                                                  }
                
                        // A missing or empty program icon falls back to the icon registered for
                        // the object's type.
                        if (iconValue != null && iconValue.length() != 0){
                            displayList.addElement("images/" + iconValue);
                        }else {
                            typeList.addElement(getSelectableValue(bObj, rowMap, "type"));
                        }
                    }catch (Exception e){
                    throw new FrameworkException(e);
                    }
                }
                //No icon program: use the type of the object
                else if (busList != null)
                {
                    typeList.addElement(getSelectableValue(bObj, rowMap, "type"));
                }
                //Use the icon given by the Prepend Icon setting
                else if (UIUtil.isNotNullAndNotEmpty(prependIcon))
                {
                    // A Prepend Icon value is used as it is, without the "images/" prefix that
                    // every other entry gets.
                    displayList.addElement(prependIcon);
                }
                  
                 // This is set for every Show Type Icon path, so type names collected above are
                 // turned into icon paths at the end.
                 multiAlternateIconDisplay = true;
            }
            else if (showAlternate)
            {
                alternateTypeExpression = getSetting(columnMap, "Alternate Type expression");
                
                if ((typeIconProgram.length() > 0 && typeIconFunction.length() > 0) || overriddenProgram.length() > 0)
                {
                    alternateOIDExpession = getSetting(columnMap, "Alternate OID expression");
                    alternateTypeList = getSelectableValues(bObj, rowMap, alternateOIDExpession, alternateTypeList);

                    if (alternateTypeList != null && alternateTypeList.size() > 0)
                    {
                        // For alternate icons, the row's program map is keyed by object id and
                        // gives a second map keyed by alternate OID. Alternate OIDs missing from
                        // that second map add no icon at all.
                        HashMap indexMap = (HashMap) programReturnedValues[listIndex].get(objectListIndex);
                        HashMap altOIDHash = (HashMap) indexMap.get(objectId);
                        String altOID = "";
                        for (Iterator alternateIter = alternateTypeList.iterator() ; alternateIter.hasNext() ; )
                        {
                            altOID = (String)alternateIter.next();
                            
                            if (altOIDHash != null && altOIDHash.containsKey(altOID))
                            {
                                String altIconVal = (String)altOIDHash.get(altOID) ;
                                 if (altIconVal != null && altIconVal.length() != 0){
                                    displayList.addElement("images/" + altIconVal);
                                }else {
                                    typeList.addElement(getSelectableValue(bObj, rowMap, alternateTypeExpression));
                                }
                            }
                        }
                    }
                }
                else
                {
                    if (alternateTypeExpression != null)
                    {
                        typeList = getSelectableValues(bObj, rowMap, alternateTypeExpression, typeList);
                    }
                    // Without an icon program, the alternate types go through the same
                    // type-to-icon lookup as Show Type Icon.
                    multiAlternateIconDisplay = true;
                }
            }

            // Each collected type name becomes one icon. Types with no icon property get
            // images/iconSmallDefault.gif, so displayList grows by exactly typeList.size() here.
            if (multiAlternateIconDisplay && typeList  != null && typeList.size() > 0)
            {
                for(int j=0; j<typeList.size(); j++)
                {
                    String showIconVal = UINavigatorUtil.getTypeIconProperty(context, (String)typeList.get(j));
                    if (showIconVal != null && showIconVal.length() != 0){
                        displayList.addElement("images/" +  showIconVal);
                    }else {
                        displayList.addElement("images/iconSmallDefault.gif");
                    }
                }
            }
                   
            return displayList; 
        }

  
    /**
     * Set the style for the cell.
     *
     * @param cellEle the cell <code>Element</code>
     * @param rowStyle the cell styles per column
     * @param columnStyle the column styles per column
     * @param rowValue the style of the row
     * @param rowIndex the index of the row
     * @param indexToFetch the index of the column
     * @param rightAlign a <code>boolean</code> to specify if the cell
     *            is right aligned
     */
    private void  setStyleToCellElement(Element cellEle,
                                       Vector[] rowStyle,
                                       Vector[] columnStyle,
                                       String rowValue,
                                       int rowIndex,
                                       int indexToFetch,
                                       boolean rightAlign)
    {
            
            // Row styles are indexed first by column, then by row. A cell style is set only when
            // the entry for this row exists and is not empty.
            if(rowStyle.length != 0 && rowStyle[indexToFetch] != null && rowStyle[indexToFetch].size() != 0 && rowStyle[indexToFetch].get(rowIndex) != null && !"".equals(rowStyle[indexToFetch].get(rowIndex).toString()))
            {
                String valueToSet = (String)rowStyle[indexToFetch].get(rowIndex).toString();
                if(rightAlign)
                {
                    valueToSet += " right-align";
                }
                cellEle.setAttribute("styleCell", valueToSet);
            }
            // One style is kept per column, in element 0 of its Vector.
            if(columnStyle.length != 0 && indexToFetch < columnStyle.length && columnStyle[indexToFetch] != null)
            {
                String valueToSet = (String)columnStyle[indexToFetch].get(0).toString();
                if(rightAlign)
                {
                    valueToSet += " right-align";
                }

                // The empty check comes after " right-align" is appended. A right-aligned cell
                // with an empty column style still gets styleColumn=" right-align".
                if(!"".equals(valueToSet))
                {
                    cellEle.setAttribute("styleColumn", valueToSet);
                }
            }
            // The row style is copied into each cell as styleRow, with " right-align" added for
            // right-aligned cells.
            if(!UIUtil.isNullOrEmpty(rowValue))
            {
                if(rightAlign)
                {
                    rowValue += " right-align";
                }
                cellEle.setAttribute("styleRow", rowValue);
            }
    }

    /**
     * This method is used to get the alternate column html used(type icon program/ non program process)
     * @param context
     * @param index
     * @param setting
     * @param valueList
     * @param iconNames
     * @param rmbIds
     * @param expList
     * @param languageStr
     * @return the html of the column
     */
    private StringBuffer getAlternateColumnHTML(Context context,
                                                int index,
                                                HashMap setting,
                                                StringList valueList,
                                                StringList iconNames,
                                                StringList rmbIds,
                                                StringList expList,
                                                String languageStr)
    {

        StringBuffer value = new StringBuffer();

        String showAlternateIcon = getSetting(setting, "Show Alternate Icon" );
        String alternateOIDExpession = getSetting(setting, "Alternate OID expression" );
        String alternatePolicyExpression = getSetting(setting, "Alternate Policy expression" );

        String hRef = getHRef(setting);
        String rmbMenu = getSetting(setting, "RMB Menu");
        String result = "";

        String deniedMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", new Locale(languageStr), "emxFramework.Access.NoAccess");

        // Only columns with an alternate OID or policy expression render every value, one per
        // table row. Otherwise only the first value is returned as it is, so valueList must not be
        // empty.
        if ( (alternateOIDExpession != null && !"".equals(alternateOIDExpession)) || (alternatePolicyExpression != null && !"".equals(alternatePolicyExpression)) ){

            int loopCount = 0;

            StringBuffer multiText = new StringBuffer();
            multiText.append("<table>");
            // loopCount indexes iconNames and rmbIds in step with valueList, so both lists need at
            // least as many entries as valueList.
            for (StringItr alternateStr = new StringItr(valueList); alternateStr.next(); loopCount++)
            {
                multiText.append("<tr><td>");
                result = alternateStr.obj();
                // A link is drawn only with an href, a non-empty value, and a value that is not
                // exactly "#DENIED!". Every other value is written as text.
                if (hRef.length() > 0 && result.length() > 0 && !"#DENIED!".equals(result))
                {

                     if (showAlternateIcon != null && !"".equals(showAlternateIcon) && !"false".equals(showAlternateIcon)){
                            multiText.append("<img src=\"" + iconNames.get(loopCount) + "\" width=\"16\" rmb = \"" + rmbMenu + "\" rmbID =\"" + rmbIds.get(loopCount) + "\" aloid='true' />");
                        }

                      // The link passes the 1-based column number, the RMB id, two empty arguments
                      // and the encoded text. For example, column index 2 is passed as '3'.
                      multiText.append("<a aloid='true' rmb = \"" + rmbMenu + "\" rmbID =\"" + rmbIds.get(loopCount) + "\" href=\"javascript:link(")
                            .append("'" + (index + 1) + "',")
                            .append("'" + rmbIds.get(loopCount) + "',")
                            .append("'',")
                            .append("'',")
                            .append("'" + XSSUtil.encodeForXML(context,result) + "'")
                            .append(")\">")
                            .append(XSSUtil.encodeForXML(context,result))
                            .append("</a>");

                }
                else
                {
                	// programHTMLOutput columns keep their markup. Any other value is XML-encoded
                	// first.
                	if(!getSetting(setting,"Column Type").equals("programHTMLOutput")) {
                		result = XSSUtil.encodeForXML(context,result);
                		}
                    // Any value containing "#DENIED!" is shown as the localized no-access message
                    // instead.
                    multiText.append(result.indexOf("#DENIED!") >= 0 ? deniedMsg : result);
                }
                multiText.append("</td></tr>");
            }
            multiText.append("</table>");
            value.append(multiText.toString());
        }
        else {
            value.append((String)valueList.get(0));

        }
        return value;
    }

    /**
     * Update the Object Id given the changed values for the fields
     *
     * @param context the eMatrix <code>Context</code> object.
     * @param paramMap a <code>HashMap</code> containing the request
     *            parameters, such as languageStr - the String object
     *            containing the language name
     * @param objectId a <code>String</code> containing the object Id
     * @param rowid a <code>String</code> containing the relationship Id
     * @param timeZone a <code>String</code> containing the timezone offset
     *            of the client
     * @param fieldNameDisplay a <code>HashMap</code> containing the
     *            settings map of each changed field
     * @param fieldNameActual a <code>HashMap</code> containing the new
     *            value of each changed field
     * @param locale the <code>Locale</code> of the client
     * @return String objectId
     * @throws FrameworkException if the operation fails
     */
	public String updateTableData(Context context,
                                             HashMap paramMap,
                                             String objectId,
                                             String rowid,
                                             String timeZone,
                                             HashMap fieldNameDisplay,
                                             HashMap fieldNameActual,
                                             Locale locale)
        throws FrameworkException
    {
        try
        {
            UIFormCommon fcom = new UIFormCommon();

            String languageStr = getValue(paramMap, "languageStr");

        // timeZone must parse as a number, for example "-5.5". A bad value ends in the outer catch
        // as a FrameworkException.
        double clientTimeZone = new Double(timeZone).doubleValue();

        boolean updateDescription = false;

        AttributeList vAttr =  new AttributeList();
        BusinessObject busObject = null;


        Vector vAttrs = new Vector();
        AttributeList relAttr = new AttributeList();
        Relationship selectedRel = new Relationship();
        Vector relAttrs = new Vector();
        
        // The object must exist, be readable and have a non-empty name. Any error in this lookup
        // marks it invalid, which turns off all object and relationship attribute writes below.
        boolean isValidObj = false;
        boolean hasReadAccess = true;
        try {
	        StringList objselect = new StringList();
	       	objselect.add("current.access[read]");
	        objselect.add("name");
	        DomainObject dob = new DomainObject(objectId);
	        if(dob.exists(context)){
	        	Map information = dob.getInfo(context,objselect);
	        	String sAccess = (String)information.get("current.access[read]");
	        	hasReadAccess = "true".equalsIgnoreCase(sAccess);
	        	isValidObj = UIUtil.isNotNullAndNotEmpty((String)information.get("name"));
	        }
	    }catch(Exception ex){
	    	isValidObj = false;
	    }
        // The names collected here limit which attributes a field may write. A field naming an
        // attribute not on the object throws before anything is saved.
        if ((objectId != null) && (objectId.trim().length() > 0) && isValidObj && hasReadAccess)
        {
            busObject = new BusinessObject(objectId);
    
            busObject.open(context);
            AttributeList refoList = busObject.getAttributes(context, true).getAttributes();
            if (refoList != null)
            {
                Attribute temp = null;
                for (AttributeItr itr = new AttributeItr(refoList); itr.next();)
                {
                    temp = itr.obj();
                    vAttrs.addElement(temp.getName());
                }
            }
        }
        // The literal string "null" counts as no relationship id.
        if ((rowid != null) && (!"null".equalsIgnoreCase(rowid)) && (rowid.length() > 0) && isValidObj)
        {
            selectedRel = new Relationship(rowid);
            AttributeList refoList = selectedRel.getAttributes(context);
            if (refoList != null)
            {
                Attribute temp = null;
                for (AttributeItr itr = new AttributeItr(refoList); itr.next();)
                {
                    temp = itr.obj();
                    relAttrs.addElement(temp.getName());
                }
            }
        }

        String strInputAttr = "";
        String value = "";
        HashMap hm = null;

        Iterator fldIter = fieldNameActual.keySet().iterator();

        String attrName, selectExp;
        AttributeType attrType;
        Attribute attr;

        boolean nameRevision = false;
        boolean metaDataAction = false;

        HashMap metaDataMap = new HashMap();
        while (fldIter.hasNext())
        {               
                String key = (String) fldIter.next();
                hm = (HashMap) fieldNameDisplay.get(key);
                value = getValue(fieldNameActual, key);
                
                // A date with a Display Format is converted to milliseconds in the client time
                // zone and back, then formatted for input. Any conversion error is ignored, and
                // the value stays as far as it got.
                if(fcom.isDateField(hm))
                {
                    try
                    {
                        int iDateTimeFormat ;
                        String dateFormatStr = getSetting(hm, "Display Format");
                        if(!dateFormatStr.equals(""))
                        {
                            iDateTimeFormat = Integer.parseInt(dateFormatStr);
                            long longDate = new Date(DateUtil.getMilliseconds(context,value, iDateTimeFormat, clientTimeZone,locale)).getTime();
                            Date dt2 = new Date(longDate);
                            value = eMatrixDateFormat.getDateValue(context , (new Long(dt2.getTime())).toString(),timeZone,locale);
                        }
                        if(!"".equals(value))
                        {
                            value = eMatrixDateFormat.getFormattedInputDate(context,value,clientTimeZone,locale);
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }
                
                // Fields with an update program write nothing here. They are handled only by the
                // JPO pass after the save.
                if (fcom.isUpdateProgramField(hm))
                {
                }
                else if (fcom.isBasicField(hm))
                {
                    selectExp = this.getBusinessObjectSelect(hm);
                    // This is reset for each field, so only a description field whose object has
                    // description_RTE goes down the RTE path.
                    updateDescription = false;
                    if (selectExp.equals("description") && vAttrs.contains("description_RTE")) {
                    	updateDescription = true;
                    }
                    // The map is filled once with the object's current basics. setBasicAttributes
                    // then always gets a full set, and later fields overwrite single keys. The
                    // description is left out of this fill when description_RTE exists.
                    if(!nameRevision && busObject!=null)
                    {
                        metaDataMap.put("type", busObject.getTypeName());
                        metaDataMap.put("name",  busObject.getName());
                        metaDataMap.put("revision", busObject.getRevision());
                        metaDataMap.put("vault", busObject.getVault());
                        metaDataMap.put("policy", busObject.getPolicy(context).getName());
                        if(!updateDescription) {
                        	metaDataMap.put("description",busObject.getDescription(context));
                        }                        
                        metaDataMap.put("owner", busObject.getOwner(context));
                    }
                    nameRevision = true;
                    metaDataAction = true;
    
                    String metaDataValue = value;
                    
                    if (selectExp.length() > 0)
                    {
                        if (metaDataValue != null)
                        {
                            // Set the new value
                            if (selectExp.equals("type"))
                            {
                                metaDataMap.put("type", metaDataValue);
                                // "update basic", "update description" and "update owner" mark
                                // which groups setBasicAttributes should write.
                                metaDataMap.put("update basic", "true");
                            }
                            else if (selectExp.equals("name"))
                            {
                                metaDataMap.put("name", metaDataValue);
                                metaDataMap.put("update basic", "true");
                            }
                            else if (selectExp.equals("revision"))
                            {
                                metaDataMap.put("revision", metaDataValue);
                                metaDataMap.put("update basic", "true");
                            }
                            else if (selectExp.equals("type"))
                            {
                                metaDataMap.put("type", metaDataValue);
                                metaDataMap.put("update basic", "true");
                            }
                            else if (selectExp.equals("vault"))
                            {
                                metaDataMap.put("vault", metaDataValue);
                                metaDataMap.put("update basic", "true");
                            }
                            else if (selectExp.equals("policy"))
                            {
                                metaDataMap.put("policy", metaDataValue);
                                metaDataMap.put("update basic", "true");
                            }
                            else if (selectExp.equals("description"))
                            {
	                            // If the object description is not RTE then update it accordingly
	                            if(!updateDescription) {
	                                metaDataMap.put("description", metaDataValue);
	                                metaDataMap.put("update description", "true");
	                                }
	                            else{
	                                // With description_RTE, the attribute keeps the raw rich text,
	                                // and the basic description gets its plain-text form.
	                                attrType = new AttributeType("description_RTE");
	                                attr = new Attribute(attrType, value);
	                                if (attr != null)
	                                {
	                                    vAttr.addElement(attr);    
	                                    metaDataMap.put("description", UIRTEUtil.getNonRTEString(context,metaDataValue));
	                                }
	                                else
	                                {
	                                    throw new FrameworkException("Cannot update the attribute for : " + key);
	                                }
	                                metaDataMap.put("update description", "true");
	                            }
                            }
                            else if (selectExp.equals("owner"))
                            {
                                metaDataMap.put("owner", metaDataValue);
                                metaDataMap.put("update owner", "true");
                            }
                        }
                    }
                }
                else if (fcom.isAttributeField(hm))
                {
                    String metaDataValue = "";
                    if (fcom.isBusinessObjectExpressionField(hm))
                    {
                        
                        selectExp = this.getBusinessObjectSelect(hm);
                        attrName = fcom.getAttrNameFromSelect(selectExp);
    
                        // Textarea fields write to the "_RTE" twin of their attribute when the
                        // object has one.
                        if ("textarea".equals(this.getSetting(hm, "Input Type")))
                        {
                            if(vAttrs.contains(attrName + "_RTE")) {
                                attrName += "_RTE";
                            }
                        }
    
                        attrType = new AttributeType(attrName);
                        attr = new Attribute(attrType, value);

                        if (attr != null && vAttrs.contains(attrName))
                        {
                            vAttr.addElement(attr);
                        }
                        else
                        {
                            throw new FrameworkException("Cannot update the attribute for : " + key);
                        }
                    }
                    else if (fcom.isRelationshipExpressionField(hm))
                    {
                        selectExp = this.getRelationshipSelect(hm);
                        attrName = fcom.getAttrNameFromSelect(selectExp);
                        attrType = new AttributeType(attrName);
                        attr = new Attribute(attrType, value);
    
                        // Relationship fields are limited in the same way to attributes on the
                        // selected relationship.
                        if (attr != null && relAttrs.contains(attrName))
                        {
                            relAttr.addElement(attr);
                        }
                        else
                        {
                            throw new FrameworkException("Cannot update the attribute for : " + key);
                        }
                    }
                }
        } // end of while loop

        // All collected changes are applied only after every field has been checked, so a rejected
        // field leaves nothing half written.
        if (metaDataAction)
        {
            busObject = fcom.setBasicAttributes(context,busObject, metaDataMap);
            // The id is read again from the object returned by setBasicAttributes, so the update
            // programs and the caller get that id.
            objectId = busObject.getObjectId(context);
        }
        try
        {
            if(vAttr != null)
            {
                if (busObject != null)
                	busObject.setAttributes(context, vAttr);
            }
            if (relAttr != null)
            	selectedRel.setAttributes(context ,relAttr);
        }
        catch (MatrixException mtxEx) {
            String msg = mtxEx.getMessage();
            // hm here is the settings map of the last field handled by the loop.
            String fieldLable = (String)hm.get("label");			
            // The error code is the text after "ErrorCode:" (10 characters long). For example,
            // "... ErrorCode:1500174" gives "1500174". Codes not listed keep the original message.
            String errCde = msg.substring(msg.indexOf("ErrorCode:")+10);
            msg = mtxEx.getMessage();
            String[] args = { value, fieldLable };
            if (errCde.equals("1500174")) {
                msg = 
                        MessageUtil.getMessage(context, null, "emxFramework.Attribute.Invalid.Value", args, 
                                                                null, locale, "emxFrameworkStringResource");
            } else if (errCde.equals("1500188")) {
                    msg = 
                            MessageUtil.getMessage(context, null, "emxFramework.Attribute.Invalid.RangeValue", args, 
                                                                    null, locale, "emxFrameworkStringResource");
            } else if (errCde.equals("1500249")) {
                String[] msgArgs = { fieldLable }; 
                msg = 
                        MessageUtil.getMessage(context, null, "emxFramework.Access.NoModifyAccess", msgArgs, 
                                                                null, locale, "emxFrameworkStringResource");
            } 
            
            throw new FrameworkException(msg);
        }
        
        // The relationship is saved and closed before the object.
        if (selectedRel != null) {
            selectedRel.update(context);
            selectedRel.close(context);
        }
        if (busObject != null)
        {
            busObject.update(context);
            busObject.close(context);
        }

        String attrValue, lastExprField;
        Iterator updateChangeFieldKeys = fieldNameActual.keySet().iterator();
        // This second pass runs after the direct writes are saved. Every changed field with both
        // an Update Program and an Update Function gets its own JPO call.
        for (Iterator settingNameItr = updateChangeFieldKeys; settingNameItr.hasNext();)
        {
            lastExprField = (String) settingNameItr.next();
            hm = (HashMap) fieldNameDisplay.get(lastExprField);
            attrValue = getValue(fieldNameActual, lastExprField);
            if (attrValue != null){
            	attrValue = attrValue.trim();
            }

            String updateProgram = getSetting(hm, "Update Program");
            String updateFunction = getSetting(hm, "Update Function");

            HashMap programMap = new HashMap(3);

            HashMap requestMap = new HashMap(8);

            requestMap.put("objectId", objectId);
            requestMap.put("relId", rowid);
            requestMap.put("languageStr", languageStr);
            requestMap.put("New Value", attrValue);
            
            paramMap.put("locale",locale);

            
            
            // programMap's "requestMap" entry is the incoming paramMap with the locale added. Its
            // "paramMap" entry carries objectId, relId, languageStr and the trimmed "New Value".
            programMap.put("requestMap", paramMap);
            programMap.put("paramMap", requestMap);
            programMap.put("columnMap", hm);

            if (updateProgram != null && !"".equalsIgnoreCase(updateProgram) && updateFunction != null && !"".equalsIgnoreCase(updateFunction))
            {
                int matrixValue = 0;
                try
                {
                    // A "local:" prefix (6 characters) is removed, and the program is run with
                    // invokeLocal instead of invoke.
                    if (updateProgram.startsWith("local:"))
                    {
                        updateProgram = updateProgram.substring(6);
                        matrixValue = JPO.invokeLocal(context, updateProgram, null, updateFunction, JPO.packArgs(programMap));
                    }
                    else
                    {
                        matrixValue = JPO.invoke(context, updateProgram, null, updateFunction, JPO.packArgs(programMap));
                    }

                    // A return value of 1 is treated as failure.
                    if (matrixValue == 1)
                        throw new MatrixException("");
                }
                catch (Throwable throwable)
                {
                    String errorMessage = "";
                    // A non-empty message is passed on. An empty message gets the generic "Unable
                    // to invoke" text only when the return value was 0.
                    if (throwable.getMessage().length() > 0)
                    {
                        errorMessage = throwable.getMessage();
                        DebugUtil.debug(throwable.getMessage());
                    }
                    else if (throwable.getMessage().length() == 0 && matrixValue == 0)
                    {
                        errorMessage = "Unable to invoke Method : " + updateFunction + " in JPO : " + updateProgram + "<\\n>";
                    }
                    DebugUtil.debug("Unable to invoke Method : " + updateFunction + " in JPO : " + updateProgram + "<\\n>");
                            
                    throw new FrameworkException(errorMessage);
                }
            }
        }
        return objectId;
        }
        catch(Exception ex)
        {
            // Every error, including FrameworkExceptions raised above, is wrapped again. The
            // message carries the original exception's toString().
            throw new FrameworkException(ex.toString());
        }
    }

}

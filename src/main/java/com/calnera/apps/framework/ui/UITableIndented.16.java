package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.json.JSONObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This class turns request parameters and table properties into the JSON state used by the
 * indented table. It also classifies a request into one of the SBType modes.
 */
public class UITableIndented extends UITableCustom{

	/**
	 * Enum class to hold the SB types
	 *
	 */
	public enum SBType {
		/**
		 * This is also the fallback type when the request matches no other rule.
		 */
		SingleRoot,
		FlatMode,
		MultiRoot
	}

	/**
	 * Works out the current SB type from the request parameters.
	 *
	 * @param context
	 * @param requestMap
	 * @return one of {@link SBType}
	 */
	public static SBType currentSBType(Context context,HashMap requestMap){
		// A parameter counts as present only when its value is non-null and non-empty.
		boolean hasObjectId = UIUtil.isNotNullAndNotEmpty(getValue(requestMap,"objectId"));
		boolean hasProgram = UIUtil.isNotNullAndNotEmpty(getValue(requestMap,"program"));
		boolean hasExpandProgram = UIUtil.isNotNullAndNotEmpty(getValue(requestMap,"expandProgram"));
		boolean hasType = UIUtil.isNotNullAndNotEmpty(getValue(requestMap,"type"));
		boolean hasRelationship = UIUtil.isNotNullAndNotEmpty(getValue(requestMap,"relationship"));

		// from here on the flag is only set when the relationship is the "*" expression
		if(hasRelationship)
			hasRelationship = "*".equals(getValue(requestMap,"relationship"));

		// SingleRoot wins first when objectId comes with expandProgram, even if program is also
		// set, or when type and objectId come without program and relationship is not "*". For
		// example, program plus expandProgram gives MultiRoot. Program with relationship "*" and
		// no expandProgram gives FlatMode. A request with none of these parameters falls through
		// to SingleRoot.
		if((hasObjectId && hasExpandProgram) || (hasType && !hasRelationship && hasObjectId && !hasProgram))
			return SBType.SingleRoot;
		else if(hasProgram && (hasExpandProgram || !hasRelationship))
			return SBType.MultiRoot;
		else if(hasProgram)
			return SBType.FlatMode;
		else
			return SBType.SingleRoot;
	}

	/**
	 * Updates Request Parameter and Table Parameters in JSON Object
	 * @param context
	 * @param jsonObject
	 * @param requestMap
	 * @param tablePropertiesMap
	 * @throws MatrixException
	 */
	public void updateRequestAndTableParamsInJson(Context context, JSONObject jsonObject, HashMap requestMap, Map tablePropertiesMap) throws MatrixException{
		// These start as "" so the later non-empty checks treat "no match" the same as "nothing
		// selected".
		String selectedTableKey = "";
		String selectedProgramKey = "";
    String selectedProgramLabelKey = "";
    String rowBuffer = (String)requestMap.get("rowBuffer");


	    // Keys in this list are kept out of requestDataInputParams. Several of them are read
	    // separately below, such as the filter maps, selectedTable and header.
	    StringList excludeList = new StringList();

	    excludeList.add("SETTINGS");
	    excludeList.add("massUpdate");
	    excludeList.add("header");
	    excludeList.add("RequestValuesMap");
	    excludeList.add("subHeader");
	    excludeList.add("TipPage");
	    excludeList.add("emxTableRowId");
	    excludeList.add("emxTableRowIdActual");
	    excludeList.add("selectedTable");
      excludeList.add("selectedProgram");
      excludeList.add("selectedProgramLabel");
	    excludeList.add("ProgramMenuFilter");
	    excludeList.add("ProgramFilter");
	    excludeList.add("TableFilter");
	    excludeList.add("select_type");
	    excludeList.add("select_relationship");
	    excludeList.add("emxExpandFilter");
	    excludeList.add("persist");

	    JSONObject jsonObjRequestParams = new JSONObject();
	    for(Object obj : requestMap.entrySet())
	    {
	        Map.Entry entry = (Map.Entry) obj;
	        String entryKey = (String) entry.getKey();

	        if(excludeList.contains(entryKey))
	            continue;
	        Object entryValue = (Object) entry.getValue();

	        // The key is always HTML-attribute encoded. A String value is encoded too, while any
	        // other value is stored as its toString() unencoded, and a null value stays null.
	        if (entryValue instanceof String)
	            jsonObjRequestParams.put(XSSUtil.encodeForHTMLAttribute(context,entryKey), XSSUtil.encodeForHTMLAttribute(context,(String) entryValue));
	        else
	            jsonObjRequestParams.put(XSSUtil.encodeForHTMLAttribute(context,entryKey),entryValue!=null?entryValue.toString():entryValue);

	    }
	    // This must run after the loop. ImageData is not excluded, so the loop first stores the
	    // map's string form, and this line replaces it with the MCSURL entry. The request must
	    // hold ImageData as a HashMap.
	    jsonObjRequestParams.put("ImageData", ((HashMap) requestMap.get("ImageData")).get("MCSURL"));

	    JSONObject jsonOtherToolbarParams = new JSONObject();
	    // The parameter takes a comma-separated list of other request parameter names, each copied
	    // with its value. For example, "a,b" yields {a: value of a, b: value of b}.
	    String strOtherToolbarParams = (String) requestMap.get("otherTollbarParams");
	    if(UIUtil.isNotNullAndNotEmpty(strOtherToolbarParams))
	    {
	        StringList otherToolbarParamlist = FrameworkUtil.split(strOtherToolbarParams, ",");

	        for(int i=0; i<otherToolbarParamlist.size(); i++)
	        {
	            String paramName = (String) otherToolbarParamlist.get(i);
	            String paramValue = (String) requestMap.get(paramName);
	            jsonOtherToolbarParams.put(XSSUtil.encodeForHTMLAttribute(context,paramName), XSSUtil.encodeForHTMLAttribute(context,paramValue));
	        }
	    }

	    String strSelectedTable = (String)requestMap.get("selectedTable");
      String strSelectedProgram = (String)requestMap.get("selectedProgram");
      String strSelectedProgramLabel = (String)requestMap.get("selectedProgramLabel");
	    // This is a reverse lookup: it finds the key whose value equals the selected table. If
	    // several values match, the last key in TreeMap order wins. If none match, or nothing is
	    // selected, the key stays "".
	    TreeMap<?,?> mapTableList = (TreeMap)requestMap.get("TableFilter");
	    if(mapTableList != null && mapTableList.size() > 0)
      {
          Set<?> entrySet = mapTableList.entrySet();
          Iterator<?> iTr = entrySet.iterator();

          while (iTr.hasNext() == true)
          {
              Map.Entry<?,?> entry = (Map.Entry<?,?>) iTr.next();
              String tableVal = (String) entry.getValue();
              if(tableVal.equals(strSelectedTable))
                  selectedTableKey = (String) entry.getKey();
          }
	    }

      // The same reverse lookup is done for the selected program, with the last match winning.
      TreeMap<?,?> mapProgramList = (TreeMap)requestMap.get("ProgramFilter");
      if(mapProgramList != null && mapProgramList.size() > 0)
      {
          Set<?> entrySet = mapProgramList.entrySet();
          Iterator<?> iTr = entrySet.iterator();

          while (iTr.hasNext() == true)
          {
              Map.Entry<?,?> entry = (Map.Entry<?,?>) iTr.next();
              String programVal = (String) entry.getValue();
              if(programVal.equals(strSelectedProgram))
                  selectedProgramKey = (String) entry.getKey();
          }
      }

      // Every map in the list is searched, so a label matching in more than one map keeps the key
      // from the last match.
      MapList mlProgramMenuList = (MapList)requestMap.get("ProgramMenuFilter");
      if(mlProgramMenuList != null && mlProgramMenuList.size() > 0)
      {
          for(int j = 0; j<mlProgramMenuList.size(); j++){
              HashMap mapProgramMenuActual = (HashMap) mlProgramMenuList.get(j);

              if(mapProgramMenuActual.size() > 0)
              {
                  Set<?> entrySet = mapProgramMenuActual.entrySet();
                  Iterator<?> iTr = entrySet.iterator();

                  while (iTr.hasNext() == true)
                  {
                      Map.Entry<?,?> entry = (Map.Entry<?,?>) iTr.next();
                      String programMenuVal = (String) entry.getValue();
                      if(programMenuVal.equals(strSelectedProgramLabel))
                          selectedProgramLabelKey = (String) entry.getKey();
                  }
              }
          }
      }




	    String viewMode = (String)requestMap.get("viewMode");

	    // viewMode, showTabHeader and portalMode default to the string "false" when they are
	    // absent or empty.
	    if (UIUtil.isNullOrEmpty(viewMode))
	        viewMode = "false";

	    String showTabHeader = (String)requestMap.get("showTabHeader");
	    if(UIUtil.isNullOrEmpty(showTabHeader))
	        showTabHeader = "false";

	    String portalMode = (String)requestMap.get("portalMode");
	    if(UIUtil.isNullOrEmpty(portalMode))
	        portalMode = "false";

	    // The raw value is never forwarded. An absent or empty toggle becomes "1", and any other
	    // value becomes "2".
	    String toggle = (String) requestMap.get("toggle");
	    if(UIUtil.isNullOrEmpty(toggle))
	        toggle="1";
	    else
	        toggle="2";



	    jsonObject.put("viewMode", viewMode);
      jsonObject.put("portalMode", portalMode);
      jsonObject.put("toggle", toggle);

      // Each value is encoded for the setting where the client uses it: JavaScript, HTML or URL.
      jsonObject.put("reportType", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("reportType")));
      jsonObject.put("uniqueHeader", XSSUtil.encodeForHTML(context, (String)requestMap.get("uniqueHeader")));
      jsonObject.put("prevURL", XSSUtil.encodeForURL(context, (String)requestMap.get("prevURL")));
      jsonObject.put("displayEntireStructure", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("displayEntireStructure")));

      jsonObject.put("AllAreNonEditableCols", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("AllAreNonEditableCols")));
      jsonObject.put("showApply", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("showApply")));
      jsonObject.put("hideHeader", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("hideHeader")));
      jsonObject.put("fullTextSearch", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("fullTextSearch")));
      jsonObject.put("hideToolbar", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("hideToolbar")));
      jsonObject.put("cellwrap", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("cellwrap")));
      jsonObject.put("selection", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("selection")));
      // HasMergedCell is passed through as the original object, without encoding.
      jsonObject.put("HasMergedCell", requestMap.get("HasMergedCell"));

      jsonObject.put("relId", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("relId")));
      jsonObject.put("customSortColumns", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("customSortColumns")));
      jsonObject.put("customSortDirections", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("customSortDirections")));
      jsonObject.put("sortColumnName", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("sortColumnName")));
      jsonObject.put("sortDirection", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("sortDirection")));
      jsonObject.put("targetLocation", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("targetLocation")));
      jsonObject.put("preProcessJavaScript", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("preProcessJavaScript")));
      jsonObject.put("IsStructureCompare", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("IsStructureCompare")));
      jsonObject.put("compareLevel", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("compareLevel")));
      jsonObject.put("multiColumnSort", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("multiColumnSort")));
      jsonObject.put("searchType", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("searchType")));
      jsonObject.put("jsTreeID", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("jsTreeID")));


      jsonObject.put("hideFooter", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("hideFooter")));
      jsonObject.put("submitLabel", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("submitLabel")));
      jsonObject.put("cancelLabel", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("cancelLabel")));
      jsonObject.put("submitURL", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("submitURL")));
      jsonObject.put("callbackFunction", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("callbackFunction")));
      jsonObject.put("mode", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("mode")));
      jsonObject.put("spellCheckerURL", XSSUtil.encodeForURL(context, (String)requestMap.get("spellCheckerURL")));
      jsonObject.put("objectId", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("objectId")));

      jsonObject.put("rowBuffer", XSSUtil.encodeForJavaScript(context, rowBuffer));
      jsonObject.put("isIndentedView", XSSUtil.encodeForJavaScript(context, getValue(requestMap,"isIndentedView")));
      jsonObject.put("spellCheckerLang", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("spellCheckerLang")));
      jsonObject.put("persistObjectIDs", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("persistObjectIDs")));
      jsonObject.put("editRelationship", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("editRelationship")));
      jsonObject.put("relationship", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("relationship")));

      jsonObject.put("type", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("type")));
      jsonObject.put("program", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("program")));
      jsonObject.put("expandProgram", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("expandProgram")));
      jsonObject.put("expandProgramMenu", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("expandProgramMenu")));
      jsonObject.put("selectedProgram", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("selectedProgram")));
      jsonObject.put("resequenceRelationship", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("resequenceRelationship")));
      jsonObject.put("connectionProgram", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("connectionProgram")));
      jsonObject.put("syncEntireRow", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("syncEntireRow")));

      jsonObject.put("FilterFramePage", XSSUtil.encodeForURL(context, (String)requestMap.get("FilterFramePage")));

      jsonObject.put("nextFTSIndex", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("nextFTSIndex")));
      jsonObject.put("prevFTSIndex", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("prevFTSIndex")));
      jsonObject.put("clearLimitNotice", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("clearLimitNotice")));

      jsonObject.put("typeFilter", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("typeFilter")));
      jsonObject.put("relationshipFilter", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("relationshipFilter")));
      jsonObject.put("directionFilter", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("directionFilter")));
      jsonObject.put("selectedType", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("selectedType")));
      jsonObject.put("selectedRelationship", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("selectedRelationship")));

      jsonObject.put("direction", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("direction")));
      jsonObject.put("fullTextSearch", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("fullTextSearch")));
      jsonObject.put("hideRootSelection", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("hideRootSelection")));
      jsonObject.put("selectedTable", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("selectedTable")));
      jsonObject.put("calculations", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("calculations")));

      jsonObject.put("rowGrouping", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("rowGrouping")));

      String applyURL = (String)requestMap.get("applyURL");
      // An applyURL that holds "javascript:" anywhere is JavaScript-encoded. Any other value,
      // including null or empty, goes through URL encoding.
      if(UIUtil.isNotNullAndNotEmpty(applyURL) && applyURL.indexOf("javascript:")>-1)
      {
          jsonObject.put("applyURL", XSSUtil.encodeForJavaScript(context, applyURL));
      }else{
          jsonObject.put("applyURL", XSSUtil.encodeForURL(context, applyURL));
      }

      jsonObject.put("rowGroupingColumnNames", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("rowGroupingColumnNames")));
      jsonObject.put("table", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("table")));
      jsonObject.put("lookupJPO", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("lookupJPO")));
      jsonObject.put("thumbNailView", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("thumbNailView")));
      jsonObject.put("toolbar", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("toolbar")));
      jsonObject.put("expandMultiLevelsJPO", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("expandMultiLevelsJPO")));
      jsonObject.put("suiteKey", XSSUtil.encodeForURL(context, (String)requestMap.get("suiteKey")));

      jsonObject.put("onReset", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("onReset")));
      jsonObject.put("displayView", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("displayView")));
      jsonObject.put("expandByDefault", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("expandByDefault")));

      jsonObject.put("colorize", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("colorize")));
      jsonObject.put("widgetId", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("widgetId")));
      jsonObject.put("header", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("header")));
      jsonObject.put("selectHandler", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("selectHandler")));
      jsonObject.put("fullTextSearch", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("fullTextSearch")));

      jsonObject.put("fullTextObjCount", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("fullTextObjCount")));
      jsonObject.put("previousExpandLevel", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("previousExpandLevel")));
	    jsonObject.put("expandFilter", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("expandFilter")));
	    // userTable is also passed through unencoded.
	    jsonObject.put("userTable", requestMap.get("userTable"));
	    jsonObject.put("otherToolbarParams", jsonOtherToolbarParams);
	    jsonObject.put("requestDataInputParams", jsonObjRequestParams);

	    String isCalledFromSB = "";
	    String strshowHeaderinPortal = "";
	    // Outside portal mode the header is always shown. In portal mode it follows showTabHeader,
	    // which defaults to "false" above.
	    if("false".equals(portalMode))
	        strshowHeaderinPortal= "true";
	    else{
	        strshowHeaderinPortal = showTabHeader;
	    }
	    jsonObject.put("showHeaderinPortal", strshowHeaderinPortal);

	    TreeMap tmProgramFilter = (TreeMap)tablePropertiesMap.get("ProgramFilter");
	    jsonObject.put("ProgramFilterSize",tmProgramFilter.size());
	    if(tmProgramFilter != null && tmProgramFilter.size() > 0)
      {
          // selectedProgramValue is written only on a match and holds the raw, unencoded value.
          // Iteration order over the HashSet copy does not matter, since every match writes the
          // same string.
          Set s = new HashSet(tmProgramFilter.entrySet());
          Iterator itr = s.iterator();

          while(itr.hasNext()){
              Map.Entry me = (Map.Entry) itr.next();

              String programValue = (String) me.getValue();

              if(strSelectedProgram.equals(programValue))
              {
                  jsonObject.put("selectedProgramValue", programValue);
              }
          }
      }

	    TreeMap tmTableFilter = (TreeMap)tablePropertiesMap.get("TableFilter");
      jsonObject.put("TableFilterSize",tmTableFilter.size());
      if(tmTableFilter != null && tmTableFilter.size() > 0)
      {
          // selectedTableValue is written only when some value equals the selected table, and the
          // key is absent otherwise.
          Set s = new HashSet(tmTableFilter.entrySet());
          Iterator itr = s.iterator();

          while(itr.hasNext()){
              Map.Entry me = (Map.Entry) itr.next();

              String tableValue = (String) me.getValue();

              if(strSelectedTable.equals(tableValue))
              {
                  jsonObject.put("selectedTableValue", tableValue);
              }
          }
      }

	    MapList mlProgramMenuFilter = (MapList)tablePropertiesMap.get("ProgramMenuFilter");
	    if(mlProgramMenuFilter != null && mlProgramMenuFilter.size() > 0)
      {
          for(int j = 0; j<mlProgramMenuFilter.size(); j++){
              HashMap mapProgramMenuActual = (HashMap) mlProgramMenuFilter.get(j);

              // This is overwritten for each map, so it ends as the size of the last map in the
              // list. It is set to 0 in the else branch when the list is absent or empty.
              jsonObject.put("ProgramMenuFilterSize", mapProgramMenuActual.size());
              if(mapProgramMenuActual.size() > 0)
              {
                  Set s = new HashSet(mapProgramMenuActual.entrySet());
                  Iterator itr = s.iterator();

                  while(itr.hasNext()){
                      Map.Entry me = (Map.Entry) itr.next();

                      String programMenuActualValue = (String) me.getValue();

                      // A match needs a non-empty selected label, and the stored value is
                      // HTML-encoded.
                      if(UIUtil.isNotNullAndNotEmpty(strSelectedProgramLabel) &&
                              strSelectedProgramLabel.equals(programMenuActualValue))
                      {
                          jsonObject.put("selectedProgramLabelValue", XSSUtil.encodeForHTML(context, programMenuActualValue));
                      }
                  }
              }
          }
      }else{
          jsonObject.put("ProgramMenuFilterSize", 0);
      }

	    String tempSubHead = "";
	    String subHead = (String) tablePropertiesMap.get("subHeader");
	    // subHead is HTML-encoded before the emptiness check and before the filter text is
	    // appended. The "subHeader" key further down still receives the raw table property.
	    subHead = XSSUtil.encodeForHTML(context, subHead);


	    String hasSubHeader = "false";

	    if(UIUtil.isNotNullAndNotEmpty(subHead)){
	        hasSubHeader="true";
	    }


	    // The Labels map must be present in the table properties. "Filters" supplies the prefix
	    // word for the sub-header filter text.
	    HashMap tableNLS = (HashMap) tablePropertiesMap.get("Labels");
	    String filters = (String) tableNLS.get("Filters");
	    // The label values are copied unencoded from the Labels map.
	    jsonObject.put("tableControlMapPrevious", (String) tableNLS.get("Previous"));
      jsonObject.put("saveLabel", (String) tableNLS.get("Save"));
      jsonObject.put("resetLabel", (String) tableNLS.get("Reset"));
      jsonObject.put("applyLabel", (String) tableNLS.get("Apply"));
      jsonObject.put("RGLevel1", (String) tableNLS.get("RG.Level1"));
      jsonObject.put("RGLevel2", (String) tableNLS.get("RG.Level2"));
      jsonObject.put("RGLevel3", (String) tableNLS.get("RG.Level3"));
      jsonObject.put("selectNoneValue", (String) tableNLS.get("None"));
      jsonObject.put("massUpdate", (String) tableNLS.get("MassUpdate"));
      jsonObject.put("Level", (String) tableNLS.get("Level"));
      jsonObject.put("DiffCode", (String) tableNLS.get("DiffCode"));
      jsonObject.put("Loading", (String) tableNLS.get("Loading"));

      String pageHeader = (String) tablePropertiesMap.get("PageHeader");
      // PageHeader is JavaScript-encoded, unlike subHeaderText, which is HTML-encoded.
      pageHeader = XSSUtil.encodeForJavaScript(context, pageHeader);
      jsonObject.put("PageHeader", pageHeader);

      jsonObject.put("showMassUpdate", (String) tablePropertiesMap.get("showMassUpdate"));

	    // HasDiffCodeColumn, HasGroupHeader and HasAutoFilter must be stored as Boolean values.
	    // They are sent to the client as "true" or "false" strings.
	    String strHasDiffCodeColumn = ((Boolean) tablePropertiesMap.get("HasDiffCodeColumn")).toString();
	    jsonObject.put("HasDiffCodeColumn", strHasDiffCodeColumn);
	    String strHasGroupHeader = ((Boolean) tablePropertiesMap.get("HasGroupHeader")).toString();
	    jsonObject.put("HasGroupHeader", strHasGroupHeader);
	    String strHasNumericColumns = (String) tablePropertiesMap.get("hasNumericColumns");
	    jsonObject.put("hasNumericColumns", strHasNumericColumns);
	    jsonObject.put("DecimalPrecision", (String) tablePropertiesMap.get("DecimalPrecision"));
	    String strHasAutoFilter = ((Boolean) tablePropertiesMap.get("HasAutoFilter")).toString();
      jsonObject.put("HasAutoFilter", strHasAutoFilter);

      // joins the selected table, program label and program names into the filter text
      String strSelectedHeaderFilterTable = "";
      // Each part is HTML-encoded before joining, so the joined text needs no further encoding.
      String strSelectedHeaderFilterProgramLabel = XSSUtil.encodeForHTML(context,selectedProgramLabelKey);
      String strSelectedHeaderFilterProgram = XSSUtil.encodeForHTML(context,selectedProgramKey);

      if(UIUtil.isNotNullAndNotEmpty(selectedTableKey))
      {
          strSelectedHeaderFilterTable = XSSUtil.encodeForHTML(context, selectedTableKey);
      }

      // The parts always keep the order table, program label, program, and empty parts are
      // skipped. For example, table "T" and program "P" with no label give "T,P", and only label
      // "L" gives "L".
      if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterTable) &&
              UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgramLabel) &&
              UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgram))
      {
          strSelectedHeaderFilterTable = strSelectedHeaderFilterTable + "," + strSelectedHeaderFilterProgramLabel + "," + strSelectedHeaderFilterProgram;
      }
      else if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterTable) ||
              UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgramLabel) ||
              UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgram))
      {
          if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterTable) &&
                  UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgramLabel))
          {
              strSelectedHeaderFilterTable = strSelectedHeaderFilterTable + "," + strSelectedHeaderFilterProgramLabel;
          }
          else if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterTable) &&
                  UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgram))
          {
              strSelectedHeaderFilterTable = strSelectedHeaderFilterTable + "," + strSelectedHeaderFilterProgram;
          }
          else if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgramLabel) &&
                  UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgram))
          {
              strSelectedHeaderFilterTable = strSelectedHeaderFilterProgramLabel + "," + strSelectedHeaderFilterProgram;
          }
          else if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgramLabel))
          {
              strSelectedHeaderFilterTable = strSelectedHeaderFilterProgramLabel;
          }
          else if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterTable))
          {
              strSelectedHeaderFilterTable = strSelectedHeaderFilterTable;
          }
          else if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgram))
          {
              strSelectedHeaderFilterTable = strSelectedHeaderFilterProgram;
          }
      }
      // With a sub-header, the filter text is appended after two spaces. For example, "Parts" with
      // filters word "Filters" and joined "T,P" gives "Parts  Filters:T,P". Without a sub-header
      // the result is "Filters:T,P". When nothing is selected, subHead stays as encoded.
      if("true".equals(hasSubHeader)){
          if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterTable))
          {
              subHead = subHead + "  " + filters + ":"
                      + strSelectedHeaderFilterTable;
          }
      }else{
          if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterTable))
          {
              subHead = filters + ":"
                      + strSelectedHeaderFilterTable;
          }
      }

      jsonObject.put("subHeader", (String) tablePropertiesMap.get("subHeader"));

      // Filters carries the joined selection text, not the "Filters" label word.
      jsonObject.put("Filters", strSelectedHeaderFilterTable);
      jsonObject.put("subHeaderText", subHead);
	}
}

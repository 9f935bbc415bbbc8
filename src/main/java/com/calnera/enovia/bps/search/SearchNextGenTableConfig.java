/*
 * Turns the columns of a UI table, named by the table key of the program map, into two aligned
 * JSON arrays: search index attribute names and their localized labels. The constructor fills
 * basicColumns first because setColumns consults it for every column. Columns the user may not
 * access, or that map to no index attribute, are left out.
 */
package com.calnera.enovia.bps.search;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UICache;
import com.calnera.apps.framework.ui.UIComponent;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import org.json.JSONArray;
import com.calnera.search.index.Config;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class SearchNextGenTableConfig {

	private JSONArray columns 			= new JSONArray();
	private JSONArray columnsDispVals 	= new JSONArray();
	/* Basic column names mapped to search index attributes */
	private HashMap<String, String> basicColumns = new HashMap<>();
	
	public 	JSONArray getCoulmns() {
		return columns;
	}
	
	public 	JSONArray getCoulmnsDispVals() {
		return columnsDispVals;
	}
	
	public SearchNextGenTableConfig(Context context,Map programMap) throws MatrixException  {
		setBasicColumns();
		setColumns(context,programMap);
	}
	
	/**
	 * Keys are upper case because setColumns upper-cases the column name before lookup, so Owner
	 * and owner both match; several keys share one attribute, for instance Originated,
	 * CreatedDate, CreationDate and Date all give ds6w:created.
	 */
	private void setBasicColumns() {
	    basicColumns.put("OWNER", "ds6w:responsible");
	    basicColumns.put("POLICY", "ds6w:policy");
	    basicColumns.put("REVISION", "ds6wg:revision");
	    basicColumns.put("CURRENT", "ds6w:status");
	    basicColumns.put("ORIGINATED", "ds6w:created");
	    basicColumns.put("MODIFIED", "ds6w:modified");
	    basicColumns.put("RESERVEDBY", "ds6w:reservedBy");
	    basicColumns.put("TYPE", "ds6w:type");
	    basicColumns.put("NAME", "ds6w:identifier");
	    basicColumns.put("CREATEDDATE", "ds6w:created");
	    basicColumns.put("CREATIONDATE", "ds6w:created");
	    basicColumns.put("MODIFIEDDATE", "ds6w:modified");
	    basicColumns.put("CREATOR", "ds6w:responsible");
	    basicColumns.put("DATE", "ds6w:created");
	}
	
	private void setColumns(Context context,Map jsProgram) throws MatrixException  {
		HashMap<String, Object> table = UICache.getTable(context, (String)jsProgram.get("table"));
		
		Config config = Config.getInstance(context);
		
		MapList columnsList = (MapList)table.get("columns");
		
		// Each accepted column adds one entry to columns and one to columnsDispVals, so both
		// arrays share positions.
		for(HashMap<String, Object> column : (Iterable<HashMap<String, Object>>) columnsList) {
			HashMap<String, Object> settings = (HashMap<String, Object>)column.get("settings");
			if(UINavigatorUtil.checkAccessForSettings(context , PersonUtil.getPersonObject(context) ,(HashMap)jsProgram , settings)) {
				String field = (String)column.get("name");
				// Basic names are checked before the index, so a column named Name yields
				// ds6w:identifier without consulting Config.
				if(basicColumns.containsKey(field.toUpperCase())) {
					columns.put(basicColumns.get(field.toUpperCase()));
					String registeredSuite = UIComponent.getSetting(column, "Registered Suite");
					String bundle = UINavigatorUtil.getStringResourceFileId(context, registeredSuite);
					String columnLabel = (String)column.get("label");
					columnLabel = EnoviaResourceBundle.getProperty(context, bundle, context.getSession().getLocale(), columnLabel);
					columnsDispVals.put(columnLabel);
				} else {
					// Only the sixw attribute is used here; an index field carrying just sixwg is
					// left out of the table.
					Config.Field f = config.indexedBOField(field);
					if(f != null && f.attributes.get("sixw") != null) {
						columns.put(f.attributes.get("sixw"));
						String registeredSuite = UIComponent.getSetting(column, "Registered Suite");
						String bundle = UINavigatorUtil.getStringResourceFileId(context, registeredSuite);
						String columnLabel = (String)column.get("label");
						columnLabel = EnoviaResourceBundle.getProperty(context, bundle, context.getSession().getLocale(), columnLabel);
						columnsDispVals.put(columnLabel);
					}
				}
			}

		}
     }
}

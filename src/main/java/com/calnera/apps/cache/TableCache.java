/*
 * Loads a named table definition through an MQL print command and turns its line-based text into a
 * map for the cache. loadTable runs the command, passes the text to parseTable, then stamps the
 * result with the table name and load time. populateCache always loads with hideOrder false and
 * stores the result under the keys it was given. parseTable reads one line at a time: description
 * and property lines go to the table, and each "#" line closes the current column and opens a new
 * one. Expression lines are expanded through UIExpression and given unit details, and Drop Types
 * settings are expanded into a type hierarchy through CacheManager.
 */
package com.calnera.apps.cache;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.framework.ui.UIExpression;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.List;
import matrix.util.StringList;

/**
 * Cache descriptor whose entries are parsed table maps, one per table name.
 */
public class TableCache implements EntityDescriptor<Map<String,Object>> {
	private static final String ALT = "alt";
	private static final String BUSINESSOBJECT = "businessobject";
	private static final String SET = "set";
	private static final String COLUMNS = "columns";
	private static final String DESCRIPTION = "description";
	private static final String EXPRESSION_BUSINESSOBJECT = "expression_businessobject";
	private static final String EXPRESSION_RELATIONSHIP = "expression_relationship";
	private static final String HREF = "href";
	private static final String LABEL = "label";
	private static final String NAME = "name";
	private static final String ORDER = "order";
	private static final String PROGRAM = "program";
	private static final String PROPERTY = "property";
	private static final String PROPERTIES = "properties";
	private static final String RANGE = "range";
	private static final String RELATIONSHIP = "relationship";
	private static final String ROLES = "roles";
	private static final String SCALE = "scale";
	private static final String SETTING = "setting";
	private static final String SETTINGS = "settings";
	private static final String SORTTYPE = "sorttype";
	private static final String HIDDEN = "hidden";
	private static final String USER = "user";
	private static final String TIMESTAMP = "timestamp";
	private static final String SIZE = "size";
	private static final String CUSTOMWIDTH = "customWidth";
	
	//constants related to dimension & uom
	private static final String UOM_ASSOCIATEDWITHUOM = "AssociatedWithUOM";
	private static final String DB_UNIT = "DB Unit";
	private static final String UOM_UNIT_LIST = "DB UnitList";
	private static final String WIDTH = "Width";
	
	private static final String SETTING_DROP_TYPES = "Drop Types";
	private static final String DROP_TYPES_HIRARCHY = "Drop Types Hirarchy";
	private static final String SETTING_DROP_RELS = "Drop Relationships";
	private static final String SETTING_DRAGGABLE = "Draggable";
	private static final Object SETTING_EDITABLE = "Editable";

	/**
	 * Returns DESCRIPTION and PROPERTIES at the top level, and COLUMNS as a MapList of column
	 * maps. Keywords are matched with startsWith in the order of this if chain, so the first
	 * matching branch wins.
	 */
	private static Map<String, Object> parseTable(Context context, String data) {
		Map<String, Object> table = new HashMap<String, Object>();
		// prop belongs to the whole table; setting and roles belong to the column being built and
		// are replaced at each flush.
		Map<String, String> prop = new HashMap<String, String>();
		Map<String, String> setting = new HashMap<String, String>();
		Map<String, Object> column = null;
		MapList columns = new MapList();
		StringList roles = new StringList();
		BufferedReader reader = new BufferedReader(new StringReader(data));
		String line = null;
		// Holds the substituted original expression when an alternate value has replaced it, so an
		// Editable setting can restore it; it is cleared at each new column.
		String boExpression = "";
		try {
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// An exception on one line is printed and only that line is skipped, so parsing
				// continues.
				try {
				int index = line.indexOf(' ');
				String value = "";
				// The value is everything after the first space, trimmed: "label Part Name" gives
				// "Part Name", while a bare keyword gives "".
				if (index != -1 && line.length() > index+1) {
					value = line.substring(index+1).trim();
				}
				if (line.startsWith(DESCRIPTION)) {
					table.put(DESCRIPTION, value);
				} else if (line.startsWith(PROPERTY)) {
					StringList l = UITypeUtil.parseNameAndValue(value);
					if (l.size() == 2) {
						prop.put(l.elementAt(0), l.elementAt(1));
					}
				} else if (line.startsWith("#")) {
					// A "#" line finishes the previous column. Its settings and roles are attached
					// and then replaced with new objects, so no two columns share them.
					if (column != null) {
						if (setting.size() > 0) {
							column.put(SETTINGS, setting);
							setting = new HashMap<String, String>();
						}
						if(roles.size()>0)
						{
							column.put(ROLES, roles);
							roles = new StringList();
						}
						columns.add(column);
					}
					column = new HashMap<String, Object>();
					boExpression = "";
				} else if (line.startsWith(LABEL)) {
					// Column keywords before the first "#" line find column null; the exception
					// skips that line and parsing continues with the next one.
					column.put(LABEL, value);
				} else if (line.startsWith(NAME)) {
					column.put(NAME, value);
				} else if (line.startsWith(HREF)) {
					column.put(HREF, value);
				} else if (line.startsWith(ALT)) {
					column.put(ALT, value);
				} else if (line.startsWith(ORDER)) {
					column.put(ORDER, value);
				} else if (line.startsWith(RANGE)) {
					column.put(RANGE, value);
				} else if (line.startsWith(PROGRAM)) {
					column.put(PROGRAM, value);
				} else if (line.startsWith(SCALE)) {
					column.put(SCALE, value);
				} else if (line.startsWith(SORTTYPE)) {
					column.put(SORTTYPE, value);
				} else if (line.startsWith(HIDDEN)) {
					column.put(HIDDEN, value);
				} else if (line.startsWith(SIZE)) {
					// Takes the first space-separated token as the width, e.g. "120 0" gives
					// "120". A size line with only one token makes substring throw, which skips
					// that line.
					String size = value.substring(0, value.indexOf(' '));
					// Widths "0", "1" and "1.0" are not stored as customWidth.
					if(!"0".equals(size) && !"1.0".equals(size) && !"1".equals(size)){
					setting.put(CUSTOMWIDTH, size);
					}
				} else if (line.startsWith(BUSINESSOBJECT) || line.equals(SET)) {
					try {
						String altExpVal = null;
						try {
							// Looks up an alternate expression keyed by the raw expression. A
							// failed lookup counts as no alternate.
							altExpVal = EnoviaResourceBundle.getProperty(
									context,
									"emxFramework.Expression.AlternateValue."
											+ value);
						} catch (Exception e) {
							altExpVal = null;
						}
						// With an alternate, the original expression is substituted and kept in
						// boExpression, and the alternate becomes the column expression.
						if (altExpVal != null && altExpVal.length() > 0) {
							boExpression=UIExpression.substituteValues(
									context, value);
							
							value=altExpVal;
						}
						 // If substitution throws, value keeps what it had before the call.
						 value = UIExpression.substituteValues(context, value);
					} catch (Exception ex) {
					}
					
					// attributes with a dimension carry their unit information
					if(UOMUtil.isAttributeExpression(value))
					{
						// A dimensioned attribute gives the column its DB unit and unit list with
						// the flag "true". Other attribute expressions get "false", and
						// non-attribute expressions get no flag.
						String attrName=UOMUtil.getAttrNameFromSelect(value);
						
						if(UOMUtil.isAssociatedWithDimension(context, attrName))
						{
							StringList dimUnits=UOMUtil.getDimensionUnits(context, attrName);
							String dBunit = UOMUtil.getDBunit(context, attrName);
							column.put(UOM_ASSOCIATEDWITHUOM, "true");
							column.put(DB_UNIT, dBunit);
							column.put(UOM_UNIT_LIST, dimUnits);
						}
						else
						{
							column.put(UOM_ASSOCIATEDWITHUOM, "false");
						}
					}
												
					column.put(EXPRESSION_BUSINESSOBJECT, value);
					// A column showing "name" or the Title/V_Name/name fallback expression is
					// marked draggable.
					if (isNameColumn(value)) {
						setting.put(SETTING_DRAGGABLE, "true");
					}
				} else if (line.startsWith(RELATIONSHIP)) {
					try {
						value = UIExpression.substituteValues(context, value);
					} catch (Exception ex) {
					}
					
					// attributes with a dimension carry their unit information
					if(UOMUtil.isAttributeExpression(value))
					{
						String attrName=UOMUtil.getAttrNameFromSelect(value);
						if(UOMUtil.isAssociatedWithDimension(context, attrName))
						{
							StringList dimUnits=UOMUtil.getDimensionUnits(context, attrName);
							String dBunit = UOMUtil.getDBunit(context, attrName);
							column.put(UOM_ASSOCIATEDWITHUOM, "true");
							column.put(DB_UNIT, dBunit);
							column.put(UOM_UNIT_LIST, dimUnits);
						}
						else
						{
							column.put(UOM_ASSOCIATEDWITHUOM, "false");
						}
					}
					
					column.put(EXPRESSION_RELATIONSHIP, value);
				} else if (line.startsWith(USER)) {
					// Adds the named user and the children that PersonUtil returns to the column's
					// roles. An empty value adds nothing.
					if(value.length()>0){
					StringList list = PersonUtil.getChildrenUser(context, value);
					if (list != null && list.size() > 0) {
						roles.addAll((List) list);
					} 
					roles.addElement(value);
					}
				} else if (line.startsWith(SETTING)) {
					// Only a setting that parses into exactly a name and a value is stored.
					StringList l = UITypeUtil.parseNameAndValue(context, value);
					if (l.size() == 2) {
						String key = (String) l.elementAt(0);
						String val = (String) l.elementAt(1);
						
						// Drop Types also stores the expanded hierarchy under its own key, and the
						// raw value is still stored under Drop Types.
						if(key.equals(SETTING_DROP_TYPES)){
							String hirarchyVal=getTypeHirarchy(context,val);
							setting.put(DROP_TYPES_HIRARCHY, hirarchyVal);
						}
						// Editable set to true (in any case) puts the original expression back.
						// This only works when the setting line comes after the expression line of
						// the same column.
						if(key.equals(SETTING_EDITABLE) &&"true".equalsIgnoreCase(val)){
							if(null !=boExpression && boExpression.length()>0){
							column.put(EXPRESSION_BUSINESSOBJECT,boExpression);
							}
						}
						
						setting.put(key, val);
					}
					
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}
		// The last column has no "#" line after it, so it is flushed here.
		if (column != null) {
			if (setting.size() > 0) {
				column.put(SETTINGS, setting);
			}
			if (roles.size() > 0) {
				column.put(ROLES, roles);
			}
			columns.add(column);
		}
		// PROPERTIES and COLUMNS are added only when they are not empty, so callers find the keys
		// absent rather than empty.
		if (prop.size() > 0) {
			table.put(PROPERTIES, prop);
		}
		if (columns.size() > 0) {
			table.put(COLUMNS, columns);
		}
		return table;
	}
	
	private static String getDropRelationships(Context context, String expression) {
		String[] rels = expression.split(",");
		java.util.List<String> list = new ArrayList<String>();
		for (String it : rels) {
			it = it.trim();
			try {
				if (it.startsWith("relationship_")) {
					it = (String) CacheManager.getInstance().getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, new String[]{it});
				}
				list.add(it);
			} catch (FrameworkException e) {
				e.printStackTrace();
			}
		}
		StringBuffer buf = new StringBuffer();
		for (String s: list) {
			if (buf.length() > 0) {
				buf.append(",");
			}
			buf.append(s);
		}
		return buf.toString();
		
	}

	/**
	 * True for "name" in any case, or for the exact Title/V_Name/name evaluate expression. The two
	 * are compared piece by piece after splitting on single spaces, so extra spaces cause a
	 * mismatch.
	 */
	private static Boolean isNameColumn(String	columnBOExpression){
		if(NAME.equalsIgnoreCase(columnBOExpression))	{
			return true;
		}
		String expression="evaluate[IF(attribute[Title] != '') THEN attribute[Title] ELSE (IF(attribute[V_Name] != '') THEN attribute[V_Name] ELSE(name)) ]";
		if(Arrays.equals(expression.split(" "),columnBOExpression.split(" "))){
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Splits a comma list, resolves each "type_" symbolic name, and appends each type followed by
	 * the list the TYPES cache returns for it, joined with commas. For example, "type_A, B" gives
	 * A, A's entries, B, B's entries. An entry whose lookup fails is left out.
	 */
	private static String getTypeHirarchy(Context context, String types) {
		String[] rels = types.split(",");
		java.util.List<String> list = new ArrayList<String>();
		for (String it : rels) {
			it = it.trim();
			try {
				if (it.startsWith("type_")) {
					it = (String) CacheManager.getInstance().getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, new String[]{it});
				}
				java.util.List child = (java.util.List) CacheManager.getInstance().getValue(context, CacheManager._entityNames.TYPES, new String[]{it});
				list.add(it);
				list.addAll(child);
			} catch (FrameworkException e) {
				e.printStackTrace();
			}
		}
		StringBuffer buf = new StringBuffer();
		for (String s: list) {
			if (buf.length() > 0) {
				buf.append(",");
			}
			buf.append(s);
		}
		return buf.toString();
	}
	

	/**
	 * Always loads the system form of the table, keyed by the first name argument.
	 */
	@Override
	public void populateCache(Context context, Cache<Map<String, Object>> cache,
			String... tablename) throws FrameworkException {
             cache.put(loadTable(context, tablename[0], false), tablename);
	}

	/**
	 * hideOrder picks the command without "system". $1 is bound to the table name. Empty output or
	 * a FrameworkException returns an empty map with no NAME or TIMESTAMP.
	 */
	public static Map<String, Object> loadTable(Context context, String table, boolean hideOrder) {
		Map<String, Object> result = new HashMap<String, Object>();		
		try {
			String mql = "";
			if (hideOrder) {
				mql = "print table $1 nothistory";
			} else {
				mql = "print table $1 system nothistory";
			}
			String tableData = MqlUtil.mqlCommand(context, mql, new String[]{table});
			if (tableData != null && tableData.length() > 0) {
				result = parseTable(context, tableData);
				result.put(NAME, table);
				result.put(TIMESTAMP, new Date());
				// For the non-system form, each column's customWidth other than "", "0" or "1.0"
				// is copied into its Width setting.
				if (hideOrder) {
	                    MapList data = (MapList)result.get(COLUMNS);
	                    if (data != null) {
	                    for (Object column : data){
	                        Map<String, String> setting = (Map<String, String>)((HashMap) column).get(SETTINGS);
	                        if (setting == null) {
	                            continue;
	                        }
	                        String customWidth =setting.get(CUSTOMWIDTH);
                            if(customWidth!=null && !"".equals(customWidth) && !"1.0".equals(customWidth)&&!"0".equals(customWidth)){
                                setting.put(WIDTH, customWidth);
                            }
	                    }
	                    }
				}
			}
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean isFullCache() {
		return false;
	}

}

package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
* The <code>UIPortal</code> class contains API for accessing and dealing with
* menu items
* that are channeled to a particular content page.  Each channel is a set of
* menu items that are listed categorically.
*
**/

public final class UIPortal extends UIComponent {
	static final String CHANNELHEIGHT       = "ChannelHeight";
	static final String CHANNELID           = "ChannelID";
	static final String ROWHEIGHT           = "RowHeight";
	static final int    DEFAULT_ROWHEIGHT   = 280;

	public static MapList getChannels(Map portlLetRow) {
		return((MapList) portlLetRow.get("channels"));
	}

	public static MapList getChannelTabs(Map channel) {
		return((MapList) channel.get("commands"));
	}

	public static String getChannelId(Map channelOrMenu) {
		String id  = (String) getSettings(channelOrMenu).get(CHANNELID);
		// A missing ChannelID reads as "" so callers can compare it with equals.
		if(id == null) {
			id = "";
		}
		return(id);
	}

	public static int getChannelHeight(Map channelOrMenu) {
		int    height = 0;
		// ChannelHeight takes precedence over Height.
		String hs     = getSetting(channelOrMenu, CHANNELHEIGHT);
		if(hs.length() == 0) {
			hs = getSetting(channelOrMenu, "Height");
		}

		if(hs.length() > 0) {
			try {
				// A percent sign is stripped, so "50%" gives 50; an unparsable value gives 0.
				hs = FrameworkUtil.findAndReplace(hs, "%", "");
				height = Integer.parseInt(hs);
			} catch(Exception ex) {
				height = 0;
			}
		}
		return(height);
	}

	public static String getTabLabel(Map map) {
		return(getLabel(map));
	}

	public static String getTabHRef(Map map) {
		return(getHRef(map));
	}

	static void setTabHRef(Map map, String HRef) {
		setHRef(map, HRef);
	}

	static void setRowHeight(Map row, int height) {
		row.put(ROWHEIGHT,  Integer.toString(height));
	}

	public static int getRowHeight(Map row) {
		int height = 0;
		try {
			// RowHeight is stored as a string; a missing or non-numeric value reads as 0.
			height = Integer.parseInt((String) row.get(ROWHEIGHT));
		} catch(Exception e) {
			height = 0;
		}
		return(height);
	}

	static HashMap createRowMap() {
		HashMap row = new HashMap(2);
		row.put("channels", new MapList());
		// A new row starts with no channels and height 0, so any positive channel height raises
		// it.
		setRowHeight(row,   0);
		return(row);
	}

	public static HashMap getParamMap(String uri) {
		HashMap result = new HashMap();
		StringList params = FrameworkUtil.split(uri, "&");
		for(int i = 0; i < params.size(); i++) {
			StringList param = FrameworkUtil.split((String) params.get(i), "=");
			// A part that does not split into exactly two pieces is stored under its first piece
			// with an empty value, so "a=1&b" gives a="1" and b="".
			if(param.size() == 2)  {
				result.put(param.get(0), param.get(1));
			} else  {
				result.put(param.get(0), "");
			}
		}
		return(result);
	}
	
	/**
	 * merge Parameters in uri1 with in uri2
	 * otherUri string of uri2 parameters to append to uri1 parameters
	 * @return merged parameter string
	 */
	public static String mergeParams(String uri1, String otherUri){
		try {
			StringList mergedParams = new StringList();
			HashMap uriMap1 = getParamMap(uri1);
			HashMap otherUriMap = getParamMap(otherUri);
			for(String key: (Set<String>)otherUriMap.keySet()){
				// Only keys missing from uri1 are taken from otherUri.
				if(!uriMap1.containsKey(key)){
					uriMap1.put(key, otherUriMap.get(key));
				}
			}
			// The result follows HashMap order, so parameter order is not kept. Example: "a=1&b=2"
			// with "b=9&c=3" gives a=1, b=2 and c=3 in some order; uri1 wins on the shared key b.
			for(String key : (Set<String>)uriMap1.keySet()) {
				mergedParams.add(key+"="+uriMap1.get(key));
			}
		return FrameworkUtil.join(mergedParams, "&");
		}catch (Exception e) {
			// Any failure while merging returns uri1 unchanged.
			return uri1;
		}
	}


	/**
	* Returns the rows of the portal with the given name. If the portal
	* object yields no rows, the rows are built from the menus below the
	* given name instead.
	* <ul>
	* <li>Each item in the list contains the pair "channels" <maplist>.</li>
	* <li>The channels are accessible by the structure definition in the same
	*     way as for menus below the navigator root: label, name,
	*     settings, commands.
	* </li>
	* </ul>
	**/
	public static MapList getPortal(Context context, String portletName, HashMap requestMap, Vector roleMask, String strLanguage) throws FrameworkException {
		MapList portal = getPortalPortal(context, portletName, requestMap, roleMask, strLanguage);
		// An empty result from the portal object falls back to building rows from the menus below
		// the same name.
		if(portal.size() == 0) {
			portal = getMenuPortal(context, portletName, requestMap, roleMask, strLanguage);
		}
		return(portal);
	}

	/**
	* Returns the rows of the cached portal object with the given name,
	* keeping only the tabs the current user has access to and the channels
	* and rows that still have content. Dynamic commands are replaced by the
	* tabs returned from their program.
	* <ul>
	* <li>Each item in the list contains the pair "channels" <maplist>.</li>
	* <li>The channels are accessible by the structure definition in the same
	*     way as for menus below the navigator root: label, name,
	*     settings, commands.
	* </li>
	* <li>Each row's <i>RowHeight</i> is raised to its highest channel height.</li>
	* </ul>
	**/
	private static MapList getPortalPortal(Context context, String portletName, HashMap requestMap, Vector roleMask, String strLanguage) throws FrameworkException {
		String  objectId                   = (String) requestMap.get("objectId");
		String  relId                      = (String) requestMap.get("relId");
		MapList result                     = new MapList();
		MapList processedIdentifiers       = new MapList();
		try {
			MapList portal = UICache.getPortal(context,portletName, roleMask);
			if(portal != null) {
				BusinessObject object = null;
				if(objectId != null && objectId.length() > 0) {
					object = new BusinessObject(objectId);
				} else {
					// Without an objectId, access for the tabs is checked against the person
					// object of the context user, unlike the menu fallback, which passes null.
					object = PersonUtil.getPersonObject(context);
				}
				// Iterate over the rows.
				for(int i = 0; i < portal.size(); i++) {
					MapList rowChannels = new MapList();
					HashMap row = (HashMap) portal.get(i);
					// Iterate over the channels of the actual row.
					MapList channels = getChannels(row);
					for(int k = 0; k < channels.size(); k++) {
						MapList tabs = new MapList();
						HashMap channel = (HashMap) channels.get(k);
						MapList channelTabs = getChannelTabs(channel);

						// Iterate over the real tabs.
						for(int j = 0; j < channelTabs.size(); j++) {
							HashMap tab = (HashMap) channelTabs.get(j);
							boolean tabAccessAllowed = hasAccess(context, object, requestMap, tab);
							if(tabAccessAllowed) {
								setTabHRef(tab, getPortalHref(context, tab, objectId, relId, true));
								HashMap  settings            = getSettings(tab);
								String   dynamicCmdProgram   = null;
								String   dynamicCmdFunction  = null;
								if(settings != null) {
									dynamicCmdProgram  = (String) settings.get("Dynamic Command Program");
									dynamicCmdFunction = (String) settings.get("Dynamic Command Function");
								}
								if(dynamicCmdProgram != null && dynamicCmdFunction != null) {
									// Call dynamic tabs!
									String expand = (String) requestMap.get("refresh");
									// A missing or empty refresh is passed to the program as
									// "false", which also enables the placeholder tab below.
									if(expand == null || "".equals(expand)) {
										expand = "false";
									}
									HashMap programMap = new HashMap();
									programMap.put("requestMap", requestMap);
									programMap.put("refresh",    expand);
									MapList dynamicTabs = (MapList) JPO.invoke(context, dynamicCmdProgram, new String[] {}, dynamicCmdFunction, JPO.packArgs(programMap), MapList.class);

									// A channel whose only tab is an empty dynamic command gets a blank placeholder tab
									if("false".equals(expand) && dynamicTabs.size() <= 0 && channelTabs.size() ==1) {
										HashMap dummyTabSettings = new HashMap();
										dummyTabSettings.put("Target Location", "content");
										dummyTabSettings.put("Registered Suite", "Framework");
										HashMap dummyTab = new HashMap();
										dummyTab.put("label", "emxDummyTab");
										dummyTab.put("href","../common/emxBlank.jsp");
										dummyTab.put("type", "command");
										dummyTab.put("name", "emxDummyTab");
										dummyTab.put("settings", dummyTabSettings);
										dummyTab.put("roles", new StringList("all"));

										setTabHRef(dummyTab, getPortalHref(context, dummyTab, objectId, relId, true));
										tabs.add(dummyTab);

									} else if(dynamicTabs.size() > 0) {
										// Replace tab with dynamic tabs.
										for(int l = 0; l < dynamicTabs.size(); l++) {
											HashMap dTab = (HashMap) dynamicTabs.get(l);
											setTabHRef(dTab, getPortalHref(context, dTab, objectId, relId, true));
											tabs.add(dTab);
										}
									}
								} else {
									tabs.add(tab);
								}
								// The configured tab is queued for translation even when it was
								// replaced; the tabs returned by its program are not added to this
								// list.
								processedIdentifiers.add(tab);
							}
						}
						// Channels without any visible tab are dropped, and so are rows left
						// without channels.
						if(tabs.size() > 0) {
							channel.put("commands", tabs);
							rowChannels.add(channel);
							processedIdentifiers.add(channel);
							int channelHeight = getChannelHeight(channel);
							// A row's height only grows; it ends up as the largest height of its
							// visible channels.
							if(channelHeight > getRowHeight(row)) {
								setRowHeight(row, channelHeight);
							}
						}
					}

					// If there are visible channels in this row, add the result to global one
					if(rowChannels.size() > 0) {
						row.put("channels", rowChannels);
						result.add(row);
					}
				}
				if(processedIdentifiers.size() > 0 ) {
					translateAndEncode(context, processedIdentifiers, null, null, strLanguage);
				}
			}
			return(result);
		} catch(Exception ex) {
			// Failures here carry the same "UIPortal:getPortal" prefix as the menu fallback, so
			// the message does not tell the two paths apart.
			throw new FrameworkException("UIPortal:getPortal : "  + ex.toString());
		}
	}

	/**
	* Returns the rows built from the menus below the given portlet name.
	* Each menu with accessible commands becomes a channel; consecutive menus
	* with the same <i>ChannelID</i> setting share a row, a different one
	* starts a new row. Rows without a height get the default row height.
	* The list is empty if there is no menu item available for the user of
	* the current context.
	**/
	public static MapList getMenuPortal(Context context, String portletName, HashMap requestMap, Vector roleMask, String strLanguage) throws FrameworkException {
		String  objectId                   = (String) requestMap.get("objectId");
		String  relId                      = (String) requestMap.get("relId");
		MapList portalLayout               = new MapList();
		HashMap row                        = null;
		try {
			// We create a Map associated with a channels maplist.
			row = createRowMap();

			// Now we add all menu items to this map list.
			MapList menus = UIMenu.getOnlyMenus(context, portletName, roleMask, strLanguage);
			BusinessObject object = null;
			if(objectId != null && objectId.length() > 0) {
				object = new BusinessObject(objectId);
			}
			String lastChannelId = null;
			for(int i = 0; i < menus.size(); i++) {
				MapList channels = new MapList();
				HashMap menu = (HashMap) menus.get(i);
				MapList commands = UIMenu.getOnlyCommands(context, getName(menu), roleMask, strLanguage);
				for(int k = 0; k < commands.size(); k++) {
					HashMap command = (HashMap) commands.get(k);
					boolean commandAccessAllowed = hasAccess(context, object, requestMap, command);
					if(commandAccessAllowed) {
						setTabHRef(command, getPortalHref(context, command, objectId, relId, true));
						channels.add(command);
					}
				}

				if(channels.size() > 0) {
					menu.put("commands", channels);

					String channelId = getChannelId(menu);
					// A new row starts only when this menu's ChannelID differs from the last menu
					// that had visible commands; menus without commands neither start a row nor
					// change lastChannelId. Consecutive menus without a ChannelID compare as ""
					// and so share a row.
					if(i > 0 && !channelId.equals(lastChannelId)) {
						// Keeps an empty row from being added when the first visible menu comes
						// after index 0.
						if(getChannels(row).size() > 0) {
							portalLayout.add(row);
							row = createRowMap();
						}
					}
					lastChannelId = channelId;
					getChannels(row).add(menu);

					int channelHeight = getChannelHeight(menu);
					if(channelHeight > getRowHeight(row)) {
						setRowHeight(row, channelHeight);
					}
				}
			}
			if(getChannels(row).size() > 0) {
				portalLayout.add(row);
			}

			// Set some default heights if nothing has specified
			for(int i = 0; i < portalLayout.size(); i++) {
				row = (HashMap) portalLayout.get(i);
				// Rows whose channels set no height, or only unparsable ones, get
				// DEFAULT_ROWHEIGHT.
				if(getRowHeight(row) <= 0) {
					setRowHeight(row, DEFAULT_ROWHEIGHT);
				}
			}
			return(portalLayout);
		} catch(Exception ex) {
			throw new FrameworkException("UIPortal:getPortal : "  + ex.toString());
		}
	}

	public static String getFirstPortalTab(Context context, String portletName, HashMap requestMap, Vector roleMask, String strLanguage) throws FrameworkException {
		String result = getFirstPortalPortalTab(context, portletName, requestMap, roleMask, strLanguage);
		// An empty href means no accessible command was found, so the menus below the name are
		// tried next.
		if(result.length() == 0) {
			result = getFirstMenuPortalTab(context, portletName, requestMap, roleMask, strLanguage);
		}
		return(result);
	}

	private static String getFirstPortalPortalTab(Context context, String portletName, HashMap requestMap, Vector roleMask, String strLanguage) throws FrameworkException {
		String objectId = (String) requestMap.get("objectId");
		String result   = "";
		try {
			MapList portal = UICache.getPortal(context, portletName, roleMask);
			// A name that is no portal has no rows: the menus are tried instead.
			if(portal == null) {
				return(result);
			}

			// Create the requested user object
			BusinessObject object = null;
			if(objectId != null && objectId.length() > 0) {
				object = new BusinessObject(objectId);
			}

			// Iterate over the rows and channels and the commands of the first row channel accessible
			// by the current page owner
			Iterator iterRows = portal.iterator();
			// Each loop also stops once result is set, so the first accessible command in row,
			// channel and tab order wins.
			while(iterRows.hasNext() && result.length() == 0) {
				HashMap row = (HashMap) iterRows.next();
				Iterator iterChannels = getChannels(row).iterator();
				while(iterChannels.hasNext() && result.length() == 0) {
					HashMap channel = (HashMap) iterChannels.next();

					// loop through the commands till you find a visible command and then break the loop
					Iterator iterCommands = getChannelTabs(channel).iterator();
					while(iterCommands.hasNext() && result.length() == 0) {
						HashMap command = (HashMap) iterCommands.next();
						boolean commandAccessAllowed = hasAccess(context, object, requestMap, command);
						if(commandAccessAllowed) {
							// This href has portal mode set and carries no relId.
							result = getPortalHref(context, command, objectId, true);
						}
					}
				}
			}
			return(result);
		} catch(Exception ex) {
			throw new FrameworkException("UIPortal:getFirstPortalTab : "  + ex.toString());
		}
	}

	private static String getFirstMenuPortalTab(Context context, String portletName, HashMap requestMap, Vector roleMask, String strLanguage) throws FrameworkException {
		String objectId = (String) requestMap.get("objectId");
		String result   = "";
		try {
			MapList portal = UIMenu.getOnlyMenus(context, portletName, roleMask, strLanguage);
			if(portal.size() > 0) {
				// Only the commands of the first menu are searched.
				MapList commands = UIMenu.getOnlyCommands(context, getName((HashMap) portal.get(0)), roleMask, strLanguage);

				// Create the requested user object
				BusinessObject object = null;
				if(objectId != null && objectId.length() > 0) {
					object = new BusinessObject(objectId);
				}

				for(int i = 0; i < commands.size(); i++) {
					HashMap command = (HashMap) commands.get(i);
					boolean commandAccessAllowed = hasAccess(context, object, requestMap, command);
					if(commandAccessAllowed) {
						// This href is built without portal mode.
						result = getPortalHref(context, command, objectId, false);
						break;
					}
				}
			}
			return(result);
		} catch(Exception ex) {
			throw new FrameworkException("UIPortal:getFirstPortalTab : "  + ex.toString());
		}
	}

	public static String getAlternateCommandHref(Context context, String cmdName, HashMap requestMap, String strLanguage) throws FrameworkException {
		String objectId = (String) requestMap.get("objectId");
		String result   = "";
		try {
			HashMap command = UIMenu.getCommand(context, cmdName);

			// Create the requested user object
			BusinessObject object = null;
			if(objectId != null && objectId.length() > 0) {
				object = new BusinessObject(objectId);
			}

			boolean commandAccessAllowed = hasAccess(context, object, requestMap, command);
			// Without access the result stays empty.
			if(commandAccessAllowed) {
				String href = getPortalHref(context, command, objectId, false);
				if(href != null && href.trim().length() > 0) {
					// Only hrefs containing "${" are parsed, and "$<" expressions in the result
					// are substituted only when an objectId is given; other hrefs are returned as
					// built.
					if (href.indexOf("${") != -1) {
							result = UINavigatorUtil.parseHREF(context, href.trim(), strLanguage); 
							if((result.indexOf("$<")) != -1  && objectId != null && objectId.length() > 0) {
							result = UIExpression.substituteValues(context, result, objectId);
						}
					} else {
						result = href;
					}
				}
			}
			return(result);
		} catch(Exception ex) {
			throw new FrameworkException("UIPortal:getAlternateCommandHref : "  + ex.toString());
		}
	}


	protected static String getPortalHref(Context context, HashMap command, String objectId, boolean isPortalCmd) throws FrameworkException {
		String href = getTabHRef(command);

		StringBuffer strBuff = new StringBuffer(256);
		strBuff.append(href);

		// Uses '&' when the command href already has a query string. Example: href "x.jsp?m=1",
		// suite "Framework", objectId "1.2", no alternate OID and isPortalCmd false give
		// "x.jsp?m=1&suiteKey=Framework&objectId=1.2&parentOID=1.2".
		strBuff.append(((href.indexOf('?') == -1) ? "?" : "&"));
		strBuff.append("suiteKey=").append(getSetting(command, "Registered Suite"));
		if(isPortalCmd) {
			strBuff.append("&portalMode=true").append("&portalCmdName=").append(getName(command));
        }
		if(objectId != null && objectId.length() > 0) {
			strBuff.append("&objectId=");

			// When set, the objectId parameter carries the value of this expression read from the
			// object, while parentOID below always carries the given objectId.
			String cmdAlternateOID = getSetting(command, "Alternate OID expression");
			if(cmdAlternateOID.length() > 0) {
				try {
					cmdAlternateOID = UIExpression.substituteValues(context, cmdAlternateOID);
				} catch(Exception ex) {}
				strBuff.append(DomainObject.newInstance(context,objectId).getInfo(context,cmdAlternateOID));
			} else {
				strBuff.append(objectId);
			}

			strBuff.append("&parentOID=").append(objectId);
		}
		return(strBuff.toString());
	}

	protected static String getPortalHref(Context context, HashMap command, String objectId, String relId, boolean isPortalCmd) throws FrameworkException {
		String href = getPortalHref(context, command, objectId, isPortalCmd);
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(href);
		// relId goes after everything the four-argument overload appends, and only when non-empty.
		if(relId != null && relId.length() > 0) {
			strBuff.append("&relId=");
			strBuff.append(relId);
		}
		return(strBuff.toString());
	}

	public static MapList getWorkSpacePortal(Context context, String suiteKey, String workSpaceName, HashMap requestMap, Vector roleMask, String strLanguage) throws FrameworkException {
		MapList result               = new MapList();
		MapList portal               = null;
		MapList processedIdentifiers = new MapList();

		try {
			portal = UICache.getWorkSpacePortal(context, suiteKey, workSpaceName, requestMap, roleMask, strLanguage);
			if(portal != null) {
				// Iterate over the rows.
				for(int i = 0; i < portal.size(); i++)
				{
					MapList rowChannels = new MapList();
					HashMap row         = (HashMap) portal.get(i);
					// Iterate over the channels of the actual row.
					MapList channels    = getChannels(row);
					for(int k = 0;k < channels.size(); k++) {
						MapList tabs = new MapList();
						HashMap channel     = (HashMap) channels.get(k);
						MapList channelTabs = getChannelTabs(channel);
						// Iterate over the real tabs.
						for(int j = 0;j < channelTabs.size(); j++) {
							HashMap tab = (HashMap) channelTabs.get(j);
							tabs.add(tab);
							processedIdentifiers.add(tab);
						}
						if(tabs.size() > 0) {
							channel.put("commands", tabs);
							rowChannels.add(channel);
							processedIdentifiers.add(channel);
							int channelHeight = getChannelHeight(channel);
							if(channelHeight > getRowHeight(row)) {
								setRowHeight(row, channelHeight);
							}
						}
					}
					if(rowChannels.size() > 0) {
						row.put("channels", rowChannels);
						result.add(row);
					}
				}
				if(processedIdentifiers.size() > 0) {
					translateAndEncode(context, processedIdentifiers, null, null, strLanguage);
				}
			}
			return(result);
		} catch(Exception ex) {
			throw new FrameworkException("UIPortal:getWorkSpacePortalPortal : "  + ex.toString());
		}
	}

	public static boolean checkWorkSpacePortalExistence(Context context, String workSpaceName) throws FrameworkException
	{
		return UICache.checkWorkSpacePortalExistence(context, workSpaceName);
	}

}

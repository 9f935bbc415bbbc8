/*
 * Builds toolbars out of menu definitions. getToolbar fetches a menu map, checks access and
 * attaches a pruned tree of child maps under the Children key through the recursive getSubMenu;
 * the rendering methods then walk that tree. loadToolbar emits JavaScript that builds the client
 * toolbar objects item by item. Parent and child snippets share the client variables
 * currentToolbarObj, objMenu, objMenuItem, objMenuBtn and objStack, so the snippets must run in
 * the order they are joined. getCustomToolbarJson, getComboOptionJson and loadCategoryToolbar
 * produce JSON instead, and getComboboxBuffer produces an HTML select. Command maps keep their
 * options in a settings map read through getSetting, and several methods write into these maps or
 * into the request map.
 */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.DateUtil;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * UIToolbar Class which enables to create/load Toolbars
 */
public class UIToolbar extends UIMenu {

    static final String EMPTY_STRING = "";
    /**
     * Map key under which a menu keeps its MapList of child maps. The getToolbar overloads and
     * getSubMenu write it, getChildren reads it, and every recursive walk in this class descends
     * through it.
     */
    static final String CHILDREN = "Children";
    /**
     * Marks an entry as a separator when it equals separator in any letter case. isSeparator, the
     * separator cleanup in getSubMenu and getCommandCount all compare it case-insensitively.
     */
    static final String SETTING_ACTION_TYPE = "Action Type";
    static final String SETTING_POPUP_MODAL = "Popup Modal";
    /**
     * Names the row selection a command needs. getRowSelect turns an empty value into none, and
     * loadToolbar treats any other value as a row-select command, which adds a trailing true to
     * the client addItem calls.
     */
    static final String SETTING_ROW_SELECT = "Row Select";
    /**
     * Read by willSubmit. Only the text true, in any case, makes a command submit. In loadToolbar
     * that wraps its link in a submitList or submitFreezePaneData call when the toolbar itself is
     * not in submit mode.
     */
    static final String SETTING_SUBMIT = "Submit";
	/**
	 * Read by getTargetLocation. loadToolbar branches on popup, slidein, self, searchContent,
	 * metricsReportContent, windowshade or any other value to decide how the link is wrapped.
	 */
	static final String SETTING_TARGET_LOCATION = "Target Location";
	/**
	 * Read by getMaximumLength. loadToolbar honours it only for level-0 items, while
	 * getCustomToolbarJson honours it at any level.
	 */
	static final String SETTING_MAXIMUM_LENGTH = "Maximum Length";
	static final String SETTING_IMAGE = "Image";	
    /**
     * Parsed by getWindowWidth; a missing or non-numeric value yields DEFAULT_WINDOW_WIDTH.
     */
    static final String SETTING_WINDOW_WIDTH = "Window Width";
    /**
     * Counterpart of the width setting, parsed by getWindowHeight with DEFAULT_WINDOW_HEIGHT as
     * the fallback.
     */
    static final String SETTING_WINDOW_HEIGHT = "Window Height";
    /**
     * Read by isPullRightMenu. Only the text false, in any case, turns a sub-menu into a plain
     * title entry. The same check decides whether loadToolbar emits the objStack pop after the
     * children.
     */
    static final String SETTING_PULL_RIGHT = "Pull Right";
    /**
     * Its newlines are rewritten by getConfirmMessage before the text is spliced into a generated
     * JavaScript call.
     */
    static final String SETTING_CONFIRM_MESSAGE = "Confirm Message";
    static final String SETTING_JAVASCRIPT = "Javascript";
    /**
     * Sentinel for a missing or unparsable numeric setting. getMaximumLength returns the same
     * value as a literal -1, and loadToolbar and getCustomToolbarJson test for -1.
     */
    static final int MISSING_OR_INVALID_SETTING = -1;
    /**
     * Fallbacks used when the window size settings cannot be parsed as integers; a value of Max
     * and an empty setting both give 600.
     */
    static final int DEFAULT_WINDOW_WIDTH = 600;
    static final int DEFAULT_WINDOW_HEIGHT = 600;
    /**
     * Names a size preset. loadToolbar and getCustomToolbarJson look up the property
     * emxFramework.PopupSize. followed by this name and split it on x into width and height. A
     * blank setting means Medium.
     */
    static final String SETTING_POPUP_SIZE = "Popup Size";
    static final String DEFAULT_WINDOW_SIZE = "Default";    
    /**
     * Setting names passed to getSubMenu as URL settings, filled once in the static block below.
     */
    static final StringList URL_SETTINGS;
    static final StringList STRING_SETTINGS;
    /**
     * Request parameter names handed to the inherited getHRef by the two short getHRef overloads.
     * The list holds objectId, relId, parentOID and parentID.
     */
    static final StringList PARAMS;
    static final String PARAM_PARENTID = "parentID";
    /**
     * Suffix that loadToolbar appends to popup and slide-in labels below level 0. Search, report
     * and window-shade labels get it only when the toolbar is in submit mode. Every use checks
     * endsWith first, so the suffix is never doubled.
     */
    static final String popupSuffix = "...";

    /**
     * Joiner placed between parent menu labels by loadMenuCommandsPivoted. For example, a command
     * Copy under menu Edit is labelled Edit>>Copy when its label is listed for pivoting.
     */
    public static final String lablePrefisSeperator = ">>"; 


    /*
     * populate the URL settings, string settings and parameter lists
     */
    static {
        // Each list is built in the same local variable and passed to unmodifiableCopy. The
        // variable is then pointed at a fresh StringList before the next list is filled.
        StringList settings = new StringList(1);
        settings.add(SETTING_IMAGE);
        URL_SETTINGS = settings.unmodifiableCopy();

        settings = new StringList(1);
        settings.add(SETTING_CONFIRM_MESSAGE);
        STRING_SETTINGS = settings.unmodifiableCopy();

        // The list ends with PARAM_PARENTID, so the parentID request parameter is carried over
        // like the object and relationship ids.
        settings = new StringList(4);
        settings.add("objectId");
        settings.add("relId");
        settings.add("parentOID");
        settings.add(PARAM_PARENTID);
        PARAMS = settings.unmodifiableCopy();
    }

    /**
     * Returns whether this command will submit - from arg
     * 
     * @param commandMap
     *            Map containing the details about the command
     * @return true if this command will submit, false otherwise
     */
    public static boolean willSubmit(Map commandMap)
    {
        // The constant is the receiver, so a null setting gives false without a null check. TRUE
        // or True give true, while yes or 1 give false.
        return "true".equalsIgnoreCase(getSetting(commandMap, SETTING_SUBMIT));
    }

    /**
     * Get the row select - from arg
     * 
     * @param commandMap
     *            Map containing the details about the command
     * @return rowSelect
     */
    public static String getRowSelect(Map commandMap)
    {
        // An empty Row Select means the command needs no selection. The substituted none is what
        // loadToolbar compares against to set its rSelect flag.
        String rowSelect = getSetting(commandMap, SETTING_ROW_SELECT);
        if (rowSelect.length() == 0) {
            rowSelect = "none";
        }
        return rowSelect;
    }

    /**
     * Determines whether the programMap represents a Action Type=Separator
     * 
     * @param programMap
     *            contains a program
     * @return true if the programMap represents a Action Type=Separator else false
     */
    public static boolean isSeparator(Map programMap)
    {
        // Case-insensitive, so Separator and SEPARATOR both qualify. The walks below use this
        // test, or an equivalent case-insensitive compare, to skip or render separators.
        return "separator".equalsIgnoreCase(getSetting(programMap, SETTING_ACTION_TYPE));
    }

    /**
     * Returns whether this command will open a modal popup - from arg
     * 
     * @param commandMap
     *            Map containing the details about the command
     * @return true if this command will use, false otherwise
     */
    public static boolean isPopupModal(Map commandMap)
    {
        // Only true, in any case, counts. loadToolbar then picks showModalDialog over
        // showNonModalDialog and passes the flag into the submit, slide-in and window-shade calls.
        return "true".equalsIgnoreCase(getSetting(commandMap, SETTING_POPUP_MODAL));
    }

    /**
     * Returns whether this command will use, Target Location
     * 
     * @param commandMap
     *            Map containing details about the command, showPage
     *            
     * @return If target location has no value and if the command has HREF value, it will return 'popup'
     *         else whatever target location has (i.e 'content','popup','listContent','listHidden'): String
     */
    public static String getTargetLocation(Map commandMap)
    {
        // An explicit Target Location always wins; only when it is empty does the presence of a
        // link decide the default.
        String targetLocation = getSetting(commandMap, SETTING_TARGET_LOCATION);
        String href = getHRef(commandMap);
        // The link must be non-empty and not the literal text null. An empty setting with href
        // ../common/x.jsp gives popup, while an empty setting with no link returns the empty
        // string.
        if (href.length() > 0 && !("null".equalsIgnoreCase(href)) && targetLocation.length() == 0) {
            targetLocation = "popup";
        }
        return targetLocation;
    } 

    /**
     * Gets the window Height entry from the commandMap
     * 
     * @param commandMap
     *            the HashMap from which to retrieve the window height
     * @return the windowHeight as an int
     */
    static public int getWindowHeight(Map commandMap)
    {
        // Starts at the default, so any parse failure (a blank value, Max or 12.5) leaves 600 in
        // place; the exception is swallowed.
        int windowHeight = DEFAULT_WINDOW_HEIGHT;
        try {
            // A setting of 450 returns 450. A negative number such as -10 also parses and is
            // returned as it is.
            windowHeight = Integer.parseInt(UIToolbar.getSetting(commandMap, SETTING_WINDOW_HEIGHT));
        } catch (Exception e) {
            // assign the default window size
        }
        return windowHeight;
    }

    /**
     * Gets the window Width entry from the commandMap
     * 
     * @param commandMap
     *            the HashMap from which to retrieve the window width
     * @return the windowWidth as an int
     */
    static public int getWindowWidth(Map commandMap)
    {
        // Same scheme as getWindowHeight: the default 600 stays unless the Window Width setting
        // parses as an int.
        int windowWidth = DEFAULT_WINDOW_WIDTH;
        try {
            windowWidth = Integer.parseInt(UIToolbar.getSetting(commandMap, SETTING_WINDOW_WIDTH));
        } catch (Exception e) {
            // assign the default window size
        }
        return windowWidth;
    }

    /**
     * Gets the Popup Size entry from the commandMap
     * 
     * @param commandMap
     *            the HashMap from which to retrieve the popup size
     * @return the popup size
     */
    static public String getPopupSize(Map commandMap) {
        // Returns the raw preset name. The blank-to-Medium default and the property lookup happen
        // in loadToolbar and getCustomToolbarJson.
        return getSetting(commandMap, SETTING_POPUP_SIZE);        
    }

    /**
     * Gets the ItemHeight entry from the commandMap
     * 
     * @param commandMap
     *            the HashMap from which to retrieve the item height
     * @return the itemHeight
     */
    @Deprecated
    static public String getItemHeight(Map commandMap)
    {
        // If Max entry exist in Window Height then send the Max entry back else convert the Integer entry in String and send it back
        String itemheight = UIToolbar.getSetting(commandMap, SETTING_WINDOW_HEIGHT);
        // Only the exact, case-sensitive text Max passes through. Anything else goes through
        // getWindowHeight, so 300 stays 300 while max or a blank value become 600.
        itemheight = (!"Max".equals(itemheight)) ? Integer.toString(UIToolbar.getWindowHeight(commandMap)) : UIToolbar.getSetting(commandMap, SETTING_WINDOW_HEIGHT);

        return itemheight;
    }

    /**
     * Gets the ItemWidth entry from the commandMap
     * 
     * @param commandMap
     *            the HashMap from which to retrieve the item Width
     * @return the itemWidth
     */
    @Deprecated
    static public String getItemWidth(Map commandMap)
    {
        // If Max entry exist in Window Width then send the Max entry back else convert the Integer entry in String and send it back
        String itemwidth = UIToolbar.getSetting(commandMap, SETTING_WINDOW_WIDTH);
        // Mirror of getItemHeight for width: Max passes through, and every other value is
        // normalised to an int string with 600 as the fallback.
        itemwidth = (!"Max".equals(itemwidth)) ? Integer.toString(UIToolbar.getWindowWidth(commandMap)) : UIToolbar.getSetting(commandMap, SETTING_WINDOW_WIDTH);

        return itemwidth;
    }
    /**
     * Gets the maximum length of characters to be dispalyed on the toolbar entry from the commandMap
     * @param commandMap 
     * 			the HashMap from which to retrieve the maximum length of characters to be displayed if its a command
     * @return the maximum length of characters to be displayed, -1 if the setting is missing or invalid
     */
    static public int getMaximumLength(Map commandMap)
    {
        // Raw setting text; the parse below decides between a number and the -1 sentinel.
        String maxlength = UIToolbar.getSetting(commandMap, SETTING_MAXIMUM_LENGTH);
        int max_length = 0;
        try{
        	// 12 gives 12 and 0 gives 0. A blank or non-numeric setting makes parseInt throw, and
        	// the catch stores -1.
        	max_length = Integer.parseInt(maxlength);
        }catch(Exception e){
        	max_length = -1;
    	}
        return max_length;
    }
    /**
     * Determines whether the commandMap represents a 'Pull Right' menu.
     * 
     * @param commandMap
     *            contains an HREF for a toolbar menu
     * @return true if the commandMap represents a 'Pull Right' menu else false
     */
    static public boolean isPullRightMenu(Map commandMap)
    {
        /*
         * true unless the PULL RIGHT setting is set to false
         */
        return !"false".equalsIgnoreCase(getSetting(commandMap, SETTING_PULL_RIGHT));
    }
    /**
     * Checks if the HREF value is a JavaScript function
     * @param commandMap the command to execute, this contains the JavaScript flag.
     */    
    static public boolean isJavaScript(Map commandMap){
    	// When true, loadToolbar prefixes the link with frames[0]. or frames[1]., so the link runs
    	// as a function of a child frame.
    	return "true".equalsIgnoreCase(getSetting(commandMap, SETTING_JAVASCRIPT));	
    }

    /**
     * Replace the \n with \\n
     * 
     * @param commandMap
     * @return UIToolbar.SETTING_CONFIRM_MESSAGE
     */
    public static String getConfirmMessage(Map commandMap)
    {
        // A message without a newline is returned unchanged; only multi-line messages are rebuilt.
        String confirmMessage = getSetting(commandMap, SETTING_CONFIRM_MESSAGE);
        // Confirmation messages in Java are displayed like this: "\n"
        // Where we need them like this: "\\n"
        if (confirmMessage.indexOf("\n") >= 0) {
            // Message has at least one new line
            StringTokenizer tokenizer = new StringTokenizer(confirmMessage, "\n");
            // Each line is trimmed and followed by a backslash and the two characters backslash-n;
            // the backslash is skipped when the line already ends with one. So Delete?\nSure comes
            // out as Delete?\\nSure\\n. Blank lines vanish because StringTokenizer returns no
            // empty tokens, and the last line also gets the terminator.
            StringBuffer buffer = new StringBuffer(confirmMessage.length());
            while (tokenizer.hasMoreTokens()) {
                String line = tokenizer.nextToken().trim();
                buffer.append(line);
                // Got to make sure each line has the "\" terminator -
                // if the end-user forgot to put it there,
                // then add it is
                if (!line.endsWith("\\")) {
                    buffer.append("\\");
                }
                buffer.append("\\n");
            }
            confirmMessage = buffer.toString();
        }
        return confirmMessage;
    }
    /**
     * Gets the Image value stored in the Image setting.
     * 
     * @param commandMap
     * @return Image setting.
     */
    public static String getImage(Map commandMap)
    {
        // Raw Image setting. loadToolbar may swap an empty value for the default command icon, and
        // uses emptiness to choose between icon-only, text-only and icon-and-text controls.
        return getSetting(commandMap, SETTING_IMAGE);
    }
    /**
     * Gets the Alt value stored in the Alt setting.
     * 
     * @param commandMap
     * @return Alt setting.
     */
    public static String getAlt(HashMap commandMap)
    {
        // Falls back to the label when UIComponent's own Alt text is empty, so icon-only buttons
        // still get a title.
        String alt = UIComponent.getAlt(commandMap);
        if (alt.length() == 0) {
            alt = getLabel(commandMap);
        }
        return alt;
    }

    public static MapList getChildren(Map commandMap)
    {
        // Returns null when the map has no Children entry, as for a plain command or a menu that
        // has not been through getToolbar. loadToolbar, getDuplicateCommandLabels and
        // loadCategoryToolbar check for null. The cast fails if the entry is not a MapList.
        return (MapList) commandMap.get(CHILDREN);
    }

    public static String getHRef(Map commandMap, Map requestMap) throws FrameworkException
    {
        // Delegates to the inherited three-argument getHRef, passing PARAMS as the request
        // parameters to carry over.
        return getHRef(commandMap, requestMap, PARAMS);
    }   

    public static String getHRef(Context context, Map commandMap, Map requestMap) throws FrameworkException
    {
        // Context-aware variant used by loadToolbar, getCustomToolbarJson and loadCategoryToolbar;
        // it also passes PARAMS.
        return getHRef(context, commandMap, requestMap, PARAMS);
    }

    public static HashMap getToolbar(Context context,
                                     String name,
                                     Vector assignments,
                                     String language,
                                     HashMap requestMap,
                                     String selection) throws FrameworkException
    {
        // Loads from the cache by passing false as isPreview.
        return getToolbar(context, name, assignments, language, requestMap, selection, "false");
    }

    public static HashMap getToolbar(Context context,
                                     String name,
                                     Vector assignments,
                                     String language,
                                     HashMap requestMap,
                                     String selection,
                                     String isPreview) throws FrameworkException
    {
        // Only the text false, in any case, selects UICache. Any other value, null included, reads
        // the menu through framesetObject for preview.
        HashMap toolbarMap = "false".equalsIgnoreCase(isPreview) ? UICache.getMenu(context, name) : framesetObject.getMenu(context, name);
        // A missing menu comes back as null without an access check, and a found menu the user may
        // not access also gives null, so callers cannot tell the two apart.
        if (toolbarMap != null) {
            // see if user has permissions
            if (!hasAccess(context, language, requestMap, toolbarMap)) {
                return null;
            }
            // The Children entry is put on the map obtained above, replacing any earlier value,
            // and holds the pruned tree from getSubMenu. The value this method calls language is
            // what getSubMenu receives as personID.
            toolbarMap.put(CHILDREN, getSubMenu(context,
                                                name,
                                                assignments,
                                                language,
                                                requestMap,
                                                URL_SETTINGS,
                                                STRING_SETTINGS,
                                                selection,
                                                isPreview));
        }
        return toolbarMap;
    }

    /**
     * Get the toolbar object from registry
     *
     * @param context
     * @param menuName menu name
     * @param commandMap containing substitution variables 
     * @param selection
     * @return HashMap
     * @throws FrameworkException
     */
    public static HashMap getToolbar(Context context, String menuName, HashMap commandMap, String selection) throws FrameworkException
    {

        // Starts with an empty map, so a null name yields an empty map, while a toolbar refused by
        // hasAccess yields null from the inner call.
        HashMap toolbarMap = new HashMap();
        try {
            // The user's assignments, and the person object id when the person schema exists, are
            // the values forwarded through the six-argument getToolbar to getSubMenu.
            Vector assignments = PersonUtil.getAssignments(context);
            // Get the object id of the person
            String objectID = "";
            // Without the person schema the id stays empty and is passed on as such.
            if(PersonUtil.isPersonObjectSchemaExist(context)){
                objectID = PersonUtil.getPersonObjectID(context);
            }
            // Get the schema value of menu
            String schemaMenuName = PropertyUtil.getSchemaProperty(context, menuName);
            // A non-blank schema property for the name replaces it; otherwise the name is looked
            // up as given.
            if(schemaMenuName != null && schemaMenuName.trim().length() > 0){
                menuName = schemaMenuName;
            }
            
            if (menuName != null) {
                // The person id goes into the slot the six-argument overload calls language, which
                // that overload forwards to getSubMenu as personID.
                toolbarMap = getToolbar(context, menuName, assignments, objectID, commandMap, selection);
            }
        } catch (Exception e) {
            // Every exception, FrameworkException included, is wrapped in a new
            // FrameworkException.
            throw new FrameworkException (e);
        }
        return toolbarMap;
    } // end getToolbar()

    /**
     * Get the toolbar object from registry
     *
     * @param context
     * @param menuName menu name
     * @param actualMenu system default menu name
     * @param assignments of the current user
     * @param personID id of the current user
     * @param commandMap containing substitution variables
     * @param language as 'en','ja' 
     * @return HashMap
     * @throws FrameworkException
     */
    
    public static HashMap getToolbar(Context context, String menuName, String actualMenu, Vector assignments, String personID, HashMap commandMap, String language) throws FrameworkException
    {

        // The result is a wrapper map whose Children list holds one synthetic menu. That menu
        // carries the localized actions-bar label and merges the entries of menuName, a separator,
        // and the entries of actualMenu.
        HashMap toolbarMap = new HashMap(2);
        MapList childs = new MapList(1);
        HashMap fsMenu = new HashMap();
        try {
            // The label key is read from the framework properties and resolved in the string
            // resource for the given language; an empty or missing result falls back to Actions.
            String fsMenuName = EnoviaResourceBundle.getProperty(context, "emxFramework.UIActionbarMenu.Label");
            if(fsMenuName != null)
                fsMenuName = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", new Locale(language), fsMenuName);
            if (fsMenuName == null || fsMenuName.length() == 0) {
                fsMenuName = "Actions";
            }
            
            // Starts empty, so a blank menuName still lets the actualMenu entries be appended
            // below.
            MapList subMenu = new MapList();
            // Check whether actual menu is provided
            if(menuName != null && menuName.trim().length() > 0 ){
                // Get the object of the menu
                fsMenu = UICache.getMenu(context, menuName);
                // A menu missing from the cache contributes no entries and leaves fsMenu null, so
                // the actualMenu branch below takes over the map.
                if(fsMenu != null){
                    subMenu = getSubMenu(context, menuName, assignments, personID, commandMap, URL_SETTINGS, STRING_SETTINGS, language);
                    // Add a separator in case of there are submenu
                    if(subMenu != null && subMenu.size() > 0){
                        // The separator is a bare command map with Action Type separator, added
                        // after menuName's entries to split them from actualMenu's. It is added
                        // only when menuName produced at least one entry.
                        HashMap separatorMap = new HashMap(2);
                        separatorMap.put("type", "command");
                        modifySetting(separatorMap, SETTING_ACTION_TYPE, "separator");
                        subMenu.add(separatorMap);
                    }
                }
            }
            // Check whether system default menu is provided
            if(actualMenu != null && actualMenu.trim().length() > 0 ){
                // fsMenu is replaced by the actualMenu map only when menuName gave none. Otherwise
                // the menuName map supplies the settings and other keys of the result.
                if(fsMenu == null || fsMenu.size() == 0){
                    // Get the object of the menu
                    fsMenu = UICache.getMenu(context, actualMenu);
                }
                // Get the submenu for current user and add to subMenu
                subMenu.addAll(getSubMenu(context, actualMenu, assignments, personID, commandMap, URL_SETTINGS, STRING_SETTINGS, language));
                
            }
            // Label, type and Children are overwritten on whichever map was chosen, so the result
            // always reads as a menu holding the merged entries.
            fsMenu.put("label", fsMenuName);
            fsMenu.put("type", "menu");
            fsMenu.put(CHILDREN, subMenu);
            
            // A settings map is created when missing so the default Image can be stored in it; an
            // Image already set on the menu is kept.
            Map settingMap = (Map)(fsMenu.get("settings"));
            if(settingMap == null) {
            	fsMenu.put("settings", new HashMap());
                settingMap = (Map)(fsMenu.get("settings"));
            }
            if(!settingMap.containsKey("Image"))
            	settingMap.put("Image", "../common/images/iconActionActions.png");
            childs.add(fsMenu);
            toolbarMap.put(CHILDREN, childs);                
        } catch (Exception e) {
            // Failures in property lookup or menu loading, and a menu found under neither name,
            // all surface as a FrameworkException.
            throw new FrameworkException (e);
        }
        return toolbarMap;
    } // end getToolbar()	

    /**
     * Returns a map of the SubMenu for the parent name passed to it.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param name
     *            the (unique) name field of a parent (menu)
     * @param assignments
     *            a Vector containing the role, group, organization, company and association assignments for comparison against what is allowed on the menu
     * @param personID
     *            the ObjectID of the current logged in user in String format
     * @param commandMap
     *            URL RTE for the action map
     * @param urlSettings
     *            the settings that are URLs (to create dynamic programParams)
     * @param stringSettings
     *            the settings that are strings (to convert Null and empty string symbols)
     * @param selection
     *            filters to children by appropriate types
     * @throws FrameworkException
     *             if issues working on Context aka Transaction.
     * @return map of the menu.
     */
    static MapList getSubMenu(Context context,
                              String name,
                              Vector assignments,
                              String personID,
                              HashMap commandMap,
                              StringList urlSettings,
                              StringList stringSettings,
                              String selection) throws FrameworkException
    {
        // Passes the class constants URL_SETTINGS and STRING_SETTINGS, not the urlSettings and
        // stringSettings arguments, and fixes isPreview at false so menus come from the cache.
        return getSubMenu(context, name, assignments, personID, commandMap, URL_SETTINGS, STRING_SETTINGS, selection, "false");
    }

    private static MapList getSubMenu(Context context,
                              String name,
                              Vector assignments,
                              String personID,
                              HashMap commandMap,
                              StringList urlSettings,
                              StringList stringSettings,
                              String selection,
                              String isPreview) throws FrameworkException
    {
        // GET the menu.
        MapList menuList = getMenu(context, name, assignments, personID, commandMap, urlSettings, stringSettings, selection, isPreview);
        // create a new menuList to return
        MapList submenuList = new MapList();
        // getMenu supplies the direct entries of the named menu. Each entry that is itself a menu
        // is expanded by a recursive call with the same arguments, so the recursion depth follows
        // the nesting of the menus.
        for (int i = 0; i < menuList.size(); i++) {
            HashMap menu = (HashMap) menuList.get(i);
            if (isMenu(menu)) {
                MapList subMenu = getSubMenu(context, getName(menu), assignments, personID, commandMap, urlSettings, stringSettings, selection, isPreview);
                // A sub-menu is kept only when its expansion left at least one entry, so menus
                // whose children were all filtered out or were only separators disappear. Plain
                // commands are always kept.
                if (subMenu != null && subMenu.size() > 0) {
                    menu.put(CHILDREN, subMenu);
                    submenuList.add(menu);
                }
            } else {
                submenuList.add(menu);
            }
        }

        // remove any leading or consecutive separators
        String previousActionType = null;
        // Removes a separator that comes first or follows another separator; the check below drops
        // a trailing one. Trace: [Sep, A, Sep, Sep, B, Sep] becomes [A, Sep, B, Sep] here and [A,
        // Sep, B] after the trailing check.
        for (int i = 0; i < submenuList.size(); i++) {
            String actionType = UIComponent.getSetting((HashMap) submenuList.get(i), SETTING_ACTION_TYPE);
            if ("Separator".equalsIgnoreCase(actionType) && (previousActionType == null || "Separator".equalsIgnoreCase(previousActionType))) {
                // i-- makes the next pass look at the element that slid into this index.
                // previousActionType is still set to Separator from the removed entry, so runs of
                // separators collapse to one.
                submenuList.remove(i--);
            }
            previousActionType = actionType;
        }
        // remove a trailing separator
        if (submenuList.size() > 0 && "Separator".equalsIgnoreCase(previousActionType)) {
            // previousActionType holds the type of the last entry examined, either the list's last
            // entry or a separator removed right after one, so [A, Sep, Sep] ends as [A]. The size
            // check keeps an all-separator list, by now empty, from failing.
            submenuList.remove(submenuList.size() - 1);
        }
        return submenuList;
    }

    /**
     * This command was created to retrieve a command in a Composite Toolbar.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param name
     *            of the command to search for
     * @param commandList
     *            MapList of the toolbar to search
     * @return a valid <code>HashMap</code> containing the command's details, else null
     * @throws FrameworkException
     *             if issues working on Context aka Transaction.
     */
    public static HashMap getCommand(Context context, String name, MapList commandList) throws FrameworkException
    {
        // Depth-first search. Entries are checked in order, and a sub-menu's children are searched
        // before the entries after it, so the first match in that order wins.
        HashMap commandMap = null;
        try {
            // A non-blank schema property replaces the name before matching, so callers may pass
            // either a symbolic name or the actual command name.
            String schemaName = PropertyUtil.getSchemaProperty(context, name);
            if(schemaName != null && schemaName.trim().length() > 0){
                name = schemaName;
            }
            for (int i = 0; i < commandList.size(); i++) {
                HashMap map = (HashMap) commandList.get(i);
                // Separators are skipped; entries that are neither menu nor command are ignored as
                // well.
                if (isSeparator(map)) {
                    // do nothing
                } else if (UIMenu.isMenu(map)) {
                    // this is menu, search the children for this command
                    commandMap = getCommand(context, name, getChildren(map));
                    // A null from the nested search means the sub-menu lacks the command, and the
                    // scan moves on to the next entry.
                    if (commandMap != null) {
                        // the command was found...
                        return commandMap;
                    }
                } else if (UIMenu.isCommand(map)) {
                    // the command was found...
                    if (name.equals(UIComponent.getName(map))) {
                        // Matching is exact and case-sensitive against the command's name.
                        return map;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a Children value that is not a MapList, is rethrown wrapped in
            // FrameworkException.
            throw new FrameworkException (e);
        }

        // Still null when no entry matched.
        return commandMap;
    }

    /**
     * This command was created to retrieve a command in a Composite Toolbar.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param name
     *            of the command to search for
     * @param menuMap
     *            the toolbar to search
     * @return a valid <code>HashMap</code> containing the command's details, else null
     * @throws FrameworkException
     *             if issues working on Context aka Transaction.
     */
    public static HashMap getCommand(Context context, String name, HashMap menuMap) throws FrameworkException
    {
        // Returns null without any lookup when either the menu or the name is null.
        HashMap commandMap = null;
        try {
            if (menuMap != null && name != null) {
                // there is a menu to search...
                MapList commandList = getChildren(menuMap);
                String schemaName = PropertyUtil.getSchemaProperty(context, name);
                if(schemaName != null && schemaName.trim().length() > 0){
                    name = schemaName;
                }
                commandMap = getCommand(context, name, commandList);
            }
        } catch (Exception e) {
            throw new FrameworkException (e);
        }
        return commandMap;
    }
    
    /**
     * Sets the "Mode" setting of the given command or menu when it has none.
     *
     * @param programMap the command or menu
     * @param property the mode to set
     */
    public static void overrideModeSetting(HashMap programMap, String property) {
        
        // Creates an empty settings map on demand so the Mode can be stored. An existing non-empty
        // Mode is never overwritten, so the parent mode that loadMenuCommandsPivoted passes in
        // only fills gaps.
        if(programMap.get("settings") == null) programMap.put("settings", new HashMap());
        if(UIToolbar.getSetting(programMap,"Mode").length() == 0)
            ((HashMap)programMap.get("settings")).put("Mode",property);
    }

    /**
     * This method returns the javascript needed to draw the toolbar.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param menuMap
     *            the toolbar, menu or command to draw
     * @param requestMap
     *            request parameters
     * @param level
     *            Level of the menu
     * @param frameName
     *            frame involved if any
     * @param submit
     *            whether the commands keep page history
     * @param encodedFromList
     *            prefix for the labels
     * @param applyDefaultIcon
     *            whether buttons without image get the default icon
     * @return a valid <code>String</code> containing javascript to draw the toolbar
     * @throws FrameworkException
     *             if issues working on Context aka Transaction.
     */
    public static String loadToolbar(Context context,
                                     HashMap menuMap,
                                     HashMap requestMap,
                                     int level,
                                     String frameName,
                                     boolean submit,
                                     String encodedFromList,
                                     boolean applyDefaultIcon) throws FrameworkException
    {
        // Passes null as currentToolbar, which the full overload replaces with objMainToolbar.
        return loadToolbar(context, menuMap, requestMap, level, frameName, submit, encodedFromList, applyDefaultIcon, null);
    }

    public static String loadToolbar(Context context,
                                     HashMap menuMap,
                                     HashMap requestMap,
                                     int level,
                                     String frameName,
                                     boolean submit) throws FrameworkException
    {
        // Top-level convenience call with no label prefix and no default icon.
        return loadToolbar(context, menuMap, requestMap, level, frameName, submit, null, false);
    }

    public static String loadToolbar(Context context,
                                     HashMap menuMap,
                                     HashMap requestMap,
                                     int level,
                                     String frameName,
                                     boolean submit,
                                     String encodedFromList,
                                     boolean applyDefaultIcon,
                                     String currentToolbar) {
        // The literal text null also counts as absent. The value is emitted inside eval(...) in
        // the generated script, so it must name a client-side object, such as the default
        // objMainToolbar.
        if (currentToolbar == null || "null".equals(currentToolbar)){
        	currentToolbar = "objMainToolbar";
        }
        // CREATE A BUFFER FOR THE MENU... if there is one.
        StringBuffer menuBuffer = new StringBuffer(1024);

        // get fields in requestMap
        String uiType = XSSUtil.encodeForJavaScript(context,(String) requestMap.get("uiType"));
        // isFS from the request is one of the two switches that make Javascript links target
        // frames[1] instead of frames[0].
        String isFS = (String)requestMap.get("isFS");
        Locale localeObj = (Locale) requestMap.get("localeObj");
        String strRMB = XSSUtil.encodeForJavaScript(context,(String)requestMap.get("isRMB"));
        // When isRMB is true, the row selection becomes rmb and every menu item gets setRMB calls.
        // A missing value falls back to false.
        if(strRMB == null){
            strRMB = "false";
        }
        // Record the Menu Type
        String menuType = "";

        // The item's kind and depth pick one of five types: Menu at any level, then Separator or
        // MenuSeparator and Button or MenuItem depending on whether level is 0. Every later branch
        // keys on this string. Children are rendered with level + 1, so a command inside a
        // top-level menu becomes a MenuItem.
        if (isMenu(menuMap)) {
            menuType = "Menu";
        } else if (isSeparator(menuMap)) {
            menuType = (level == 0) ? "Separator" : "MenuSeparator";
        } else {
            menuType = (level == 0) ? "Button" : "MenuItem";
        }

        // Any exception in the body becomes an Error: Loading ToolBar text appended to the script
        // built so far, so the caller always gets a string and never an exception.
        try {

            // Stays empty throughout; it fills the history-prefix slot of the client constructors.
            String prefixHistory = "";
            String name = getName(menuMap);
            // Request keys that carry the committed value and object id of a form-field command; a
            // command named Filter looks up Filter_actualValue and Filter_OID.
            String actualValueKey = name + "_actualValue";
            String oidKey = name + "_OID";
            String label = getLabel(menuMap);
            
            // A non-blank prefix is placed in front of the label; Edit>> plus Copy gives
            // Edit>>Copy when called from loadMenuCommandsPivoted.
            if(encodedFromList != null && encodedFromList.trim().length() > 0){
                StringBuffer str = new StringBuffer(200);
                str.append(encodedFromList);
                str.append(label);
                label = str.toString();
            }
            
            // A command's own Maximum Length applies only at level 0. The -1 sentinel, or any
            // deeper level, leaves maxLength at 0.
            int maximumLength = getMaximumLength(menuMap);
            int maxLength = 0;
            if(maximumLength != -1 && level == 0) {
            	maxLength = maximumLength;
            }
            
            // Global length from the properties. A blank value or 0 leaves gLength at 0, and a
            // non-numeric value throws, which the outer catch turns into error text.
            String globalLength =  EnoviaResourceBundle.getProperty(context,"emxFramework.Toolbar.MaximumLength");
            int gLength = 0;
            if(globalLength != null && globalLength.trim().length() > 0){
            	if(!"0".equals(globalLength)){
            		gLength = Integer.parseInt(globalLength);
            	}
            }
            String image = getImage(menuMap);
            StringBuffer hrefLink = new StringBuffer(150);
            hrefLink.append(UIToolbar.getHRef(context, menuMap, requestMap));
            String defaultCmdIcon = "";
            // Only top-level buttons without an Image get the default icon, and only when
            // applyDefaultIcon is set. A failed or empty property lookup leaves the button without
            // an icon.
            if(applyDefaultIcon && "Button".equals(menuType)){
                    if( image.length() == 0){
                        try{
                            defaultCmdIcon = EnoviaResourceBundle.getProperty(context,"emxFramework.Toolbar.DefaultCmdIcon");
                        } 
                        catch(FrameworkException fe) {
                            defaultCmdIcon = "";
                        }
                        if(UIUtil.isNotNullAndNotEmpty(defaultCmdIcon)) {
                            // A property value cmd.png gives ../common/images/cmd.png.
                            StringBuffer defaultIcon = new StringBuffer("../common/images/");
                            defaultIcon.append(defaultCmdIcon);
                            image =  defaultIcon.toString();
                        }
                    }
            }
            // The target location decides how the link is wrapped below. An RMB request forces the
            // row selection to rmb whatever the command's own setting.
            String targetLocation = getTargetLocation(menuMap);
            String rowSelect = getRowSelect(menuMap);
            if("true".equalsIgnoreCase(strRMB))
            	rowSelect = "rmb";

            // Get the Setting for Popup Size
            String defSetting = getPopupSize(menuMap);
            // Fallback size, used only when both preset lookups below fail.
            String width = "812";
            String height = "500";

            try {
                // A blank Popup Size means Medium. The preset's property is split on x, so a value
                // 700x400 gives width 700 and height 400. A missing property, or one with fewer
                // than two parts, throws and moves to the catch.
                if(defSetting == null || defSetting.trim().length() == 0) {
                	defSetting = "Medium";
                }
                StringList colValList = FrameworkProperties.getTokenizedProperty(context,"emxFramework.PopupSize." + defSetting, "x");
                width = (String)colValList.get(0);
                height = (String)colValList.get(1);
            } catch (Exception e) {
            	// Second attempt: the default preset name is read from the properties and resolved
            	// the same way. If this also fails, the exception is swallowed and width and
            	// height keep their fallback values.
            	try {
            		defSetting = EnoviaResourceBundle.getProperty(context, "emxFramework.PopupSize.Default");
                    StringList colValList = FrameworkProperties.getTokenizedProperty(context,"emxFramework.PopupSize." + defSetting, "x");
                    width = (String)colValList.get(0);
                    height = (String)colValList.get(1);
				} catch (Exception t) {					
				}
            }

            // Get the command settings
            String grayOut = "true".equals(getSetting(menuMap, "GrayOut"))?"true":"false";
            // These settings are copied as they are into the generated calls. Mode feeds setMode
            // on the client object, Allow Manual Edit becomes the cellType argument of commands
            // without row selection, and Input Type picks a form field over a button. GrayOut,
            // just above, is normalised to true only for the exact text true.
            String helpMarker = getSetting(menuMap, "Help Marker");
            String registeredSuite = getSetting(menuMap, "Registered Suite");
            String mode = getSetting(menuMap, "Mode");
            String cellType = getSetting(menuMap, "Allow Manual Edit");
            String input_Type = getSetting(menuMap, "Input Type");

            // Get the action Label(Internalizing for Dropdown) and default Value
            String actualDefaultValue,oidDefaultValue,localeAction,defaultValue,defaultSetting;
            // The current value comes from the request under the command's name and is
            // HTML-encoded before anything else uses it.
            localeAction = getActionLabel(menuMap);
            defaultValue = (String)requestMap.get(name);
            defaultValue = XSSUtil.encodeForHTML(context,defaultValue);
            // When the request lacks them (absent, empty or the text null), the committed value
            // and the object id fall back to the already encoded defaultValue; otherwise they are
            // encoded here. Either way both end up HTML-encoded.
            actualDefaultValue = (String)requestMap.get(actualValueKey);
            oidDefaultValue = (String)requestMap.get(oidKey);

            // If actualDefaultValue is empty then take the default value
            if (actualDefaultValue == null || "null".equals(actualDefaultValue) || "".equals(actualDefaultValue)){
            	actualDefaultValue = defaultValue;
            }else {
            	actualDefaultValue = XSSUtil.encodeForHTML(context,actualDefaultValue);
            }
            
            if(oidDefaultValue == null || "null".equals(oidDefaultValue) || "".equals(oidDefaultValue)){
            	oidDefaultValue = defaultValue;
            }else {
            	oidDefaultValue = XSSUtil.encodeForHTML(context,oidDefaultValue);
            }
           
            // Only when the request gave no value is the Default setting used, as a key resolved
            // in the registered suite's string resource for localeObj. This runs after the
            // fallbacks above, so the committed value and object id do not see the resolved
            // default.
            if(defaultValue == null || "".equals(defaultValue) || "null".equals(defaultValue)) {
                defaultSetting = getSetting(menuMap, "Default");
                defaultValue = EnoviaResourceBundle.getProperty(context,UINavigatorUtil.getStringResourceFileId(context,registeredSuite),localeObj, defaultSetting);
            }
            
            // A missing action label becomes empty, so getMXString receives a real string.
            if(localeAction == null || "null".equalsIgnoreCase(localeAction) || "".equals(localeAction)) {
                localeAction = "";
            }
            // For form-field inputs at level 0, a non-zero global length overrides the command's
            // own Maximum Length. With a command value of 10 and a global value of 20, a textbox
            // gets 20 but a plain button keeps 10.
            if("textbox".equalsIgnoreCase(input_Type) || "submit".equalsIgnoreCase(input_Type) || "combobox".equalsIgnoreCase(input_Type) || "checkbox".equalsIgnoreCase(input_Type)) { 
               	if(gLength != 0 && level == 0){
            		maxLength = gLength;
            	}
            } 
            // Page history is kept only for submit-mode toolbars whose command opens in popup or
            // content. It is never kept for the page-history command itself, found through its
            // schema name.
            String schemaName = PropertyUtil.getSchemaProperty(context, "command_AEFPageHistoryToolbar");
            boolean bHistory = (submit && ("popup".equalsIgnoreCase(targetLocation) || "content".equalsIgnoreCase(targetLocation)));
            
            if(schemaName != null && name.equals(schemaName))
                bHistory = false;
            
            // Directory of the registered suite, passed to the search and report frame calls;
            // empty when the command names no suite.
            String resName = "";
            if(registeredSuite != null &&registeredSuite.trim().length() > 0){
            	resName = UINavigatorUtil.getRegisteredDirectory(context,registeredSuite);
            }
            // startsPopup is the text form of the popup test passed to the submit helpers. rSelect
            // is true for any row selection other than none.
            String startsPopup = "popup".equals(targetLocation) ? "true" : "false";
            boolean rSelect = !"none".equals(rowSelect);
            if ("popup".equals(targetLocation)) {
                // Items below level 0 that are not menus get the ... suffix once, so Edit becomes
                // Edit... in a dropdown while a level-0 button keeps Edit.
                if(!label.endsWith(popupSuffix) && !"Menu".equals(menuType) && level != 0){
                    label =  label + popupSuffix;
                }

                // A command with Submit true, in a toolbar that is not itself in submit mode,
                // posts the selection. Structure browser and ConsolidatedSearch pages go through
                // submitFreezePaneData, other pages through submitList.
                if(!submit && willSubmit(menuMap)) {
                    if ("structureBrowser".equalsIgnoreCase(uiType) || "ConsolidatedSearch".equalsIgnoreCase(uiType)) {
                        // Each \\\" in the Java source writes a backslash and a quote, because the
                        // whole link is later placed inside a double-quoted JavaScript string in
                        // the addItem call.
                        hrefLink.insert(0, "javascript:submitFreezePaneData(\\\"");
                        hrefLink.append("\\\", \\\"");
                        hrefLink.append(targetLocation);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(rowSelect);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(startsPopup);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(isPopupModal(menuMap));
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(width);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(height);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(getConfirmMessage(menuMap));
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(defSetting);
                        hrefLink.append("\\\")");
                    } else {
                    // This submitList call has no modal flag and an extra empty argument before
                    // the popup size, unlike submitFreezePaneData.
                    hrefLink.insert(0, "javascript:submitList(\\\"");
                    hrefLink.append("\\\", \\\"");
                    hrefLink.append(targetLocation);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(rowSelect);
                    hrefLink.append("\\\",\\\"");
                        hrefLink.append(startsPopup);
                        hrefLink.append("\\\",\\\"");
                    hrefLink.append(width);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(height);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(getConfirmMessage(menuMap));
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(defSetting);
                    hrefLink.append("\\\")");
                }
                }
                // check whether the link starts with javascript
                else if ((hrefLink.toString() != null) && !(hrefLink.toString().startsWith("javascript:"))) {
                    // A link that is not already javascript: opens a dialog: showModalDialog for
                    // modal commands, otherwise a non-modal dialog with the same width, height and
                    // size arguments.
                    if (isPopupModal(menuMap)) {
                        hrefLink.insert(0, "javascript:showModalDialog(\\\"");
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(width);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(height);
                        hrefLink.append("\\\",true ,\\\"");
                        hrefLink.append(defSetting);
                        hrefLink.append("\\\")");
                    } else {
                    	// The link is fetched again only to test its start; a page-history link
                    	// uses showNonModalDialogWithName instead of showNonModalDialog.
                    	String hrefStr = UIToolbar.getHRef(context,menuMap,requestMap);
                    	if(hrefStr != null && hrefStr.startsWith("../common/emxPageHistory.jsp")){
                    		hrefLink.insert(0, "javascript:showNonModalDialogWithName(\\\"");
                    	}
                    	else {
                    		hrefLink.insert(0, "javascript:showNonModalDialog(\\\"");
                    	}
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(width);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(height);
                        hrefLink.append("\\\",true ,\\\"");
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(defSetting);
                        hrefLink.append("\\\")");
                    }
                }
            }// startsPopup
            else if("slidein".equals(targetLocation)) {
                // Slide-in targets follow the popup rules for the label suffix and for submitting.
                if(!label.endsWith(popupSuffix) && !"Menu".equals(menuType) && level != 0){
                    label =  label + popupSuffix;
                }

                if(!submit && willSubmit(menuMap)) {
                    if ("structureBrowser".equalsIgnoreCase(uiType) || "ConsolidatedSearch".equalsIgnoreCase(uiType)) {
                        hrefLink.insert(0, "javascript:submitFreezePaneData(\\\"");
                        hrefLink.append("\\\", \\\"");
                        hrefLink.append(targetLocation);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(rowSelect);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(startsPopup);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(isPopupModal(menuMap));
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(width);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(height);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(getConfirmMessage(menuMap));
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(defSetting);
                        hrefLink.append("\\\")");
                    } else {
                    // This submitList call passes a bare false and the height, with no width or
                    // popup flag.
                    hrefLink.insert(0, "javascript:submitList(\\\"");
                    hrefLink.append("\\\", \\\"");
                    hrefLink.append(targetLocation);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(rowSelect);
                    hrefLink.append("\\\",");
                    hrefLink.append(false);
                    hrefLink.append(",");
                    hrefLink.append("\\\"");
                    hrefLink.append(height);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(getConfirmMessage(menuMap));
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(defSetting);
                    hrefLink.append("\\\")");
                }
                }
                // check whether the link starts with javascript
                else if ((hrefLink.toString() != null) && !(hrefLink.toString().startsWith("javascript:"))) {
                	// A non-javascript link opens through the top window's showSlideInDialog, with
                	// the modal flag written as a literal true or false.
                	String slideinWidth = getSetting(menuMap, "Slidein Width");
                    if (isPopupModal(menuMap)) {
                        hrefLink.insert(0, "javascript:getTopWindow().showSlideInDialog(\\\"");
                        hrefLink.append("\\\",true");
                    } else {
                        hrefLink.insert(0, "javascript:getTopWindow().showSlideInDialog(\\\"");
                        hrefLink.append("\\\",false");
                    }
                    // With a Slidein Width, the call also gets the $OPENERFRAME$ token, the side
                    // right and the width unquoted, such as 400. Without it, only the token is
                    // added.
                    if(slideinWidth!=null && !"".equals(slideinWidth)) {
                       hrefLink.append(", \\\"$OPENERFRAME$\\\",\\\"right\\\"," + slideinWidth + ")");
                    } else {
                       hrefLink.append(",\\\"$OPENERFRAME$\\\")");
                    }
                }

            }
            else if("self".equals(targetLocation)){
            	// Self targets wrap the link in toggleMode after appending request values as query
            	// parameters, each URL-encoded.
            	String name_catTree = XSSUtil.encodeForURL(context, (String) requestMap.get("categoryTreeName"));
            	String formHeader = XSSUtil.encodeForURL(context, (String) requestMap.get("formHeader"));
            	String form = XSSUtil.encodeForURL(context, (String) requestMap.get("form"));
            	String toolbar = XSSUtil.encodeForURL(context, (String) requestMap.get("toolbar"));
            	String targetLocation_catTree = XSSUtil.encodeForURL(context, (String) requestMap.get("targetLocation"));
            	// When no toolbar parameter was sent, the actionBarName parameter stands in for
            	// it.
            	if(toolbar == null || "".equals(toolbar)) {
            		toolbar = XSSUtil.encodeForURL(context, (String) requestMap.get("actionBarName"));
            	}
            	if ((hrefLink.toString() != null) && !(hrefLink.toString().startsWith("javascript:"))) {
            		// The category tree, form header and toolbar parameters are added only when
            		// the link lacks categoryTreeName, so a link that already carries them gets no
            		// duplicates.
            		if(hrefLink.indexOf("categoryTreeName") < 0) {
            			hrefLink.append("&categoryTreeName=" + name_catTree);
            			hrefLink.append("&viewformHeader="+formHeader);
            			hrefLink.append("&viewtoolbar="+toolbar);
            		}
            		if(form!=null && !"".equals(form) ) {
            			// viewform is skipped when the link already contains form=<form>&; a link
            			// with form=F1&mode=view and a form value of F1 gets no viewform.
            			if(hrefLink.indexOf("form="+form+"&") < 0) {
                			hrefLink.append("&viewform="+form);
                		}
        			}
            		
            		// portalMode=true is appended only when the request says true, in any case.
            		String portalMode = (String) requestMap.get("portalMode");
            		if(portalMode != null && "true".equalsIgnoreCase(portalMode)) {
            			hrefLink.append("&portalMode=true");
            		}
                    // otherTollbarParams lists further request parameter names separated by
                    // commas. A value a,b appends the encoded list itself, then &a= and &b=
                    // followed by the encoded request values of a and b.
                    String otherTollbarParams = (String) requestMap.get("otherTollbarParams");
                    if(otherTollbarParams != null && !"".equals(otherTollbarParams) )
                    {
                    	StringBuffer sbOtherTollbarParams = new StringBuffer("&otherTollbarParams="+XSSUtil.encodeForURL(context, otherTollbarParams));
                        StringList slParams = FrameworkUtil.split(otherTollbarParams, ",");
                        for(int i=0; i<slParams.size();i++)
                        {
                            String param = (String)slParams.get(i);
                            sbOtherTollbarParams.append("&"+XSSUtil.encodeForURL(context, param)+"="+
                            		XSSUtil.encodeForURL(context, (String) requestMap.get(param)));
                        }
                        hrefLink.append(sbOtherTollbarParams);
                    }
            		// The request's targetLocation is appended last, then the whole link becomes
            		// the argument of toggleMode.
            		hrefLink.append("&targetLocation="+targetLocation_catTree);
                	hrefLink.insert(0, "javascript:toggleMode(\\\"");
                    hrefLink.append("\\\")");
                }
            }
            else {	// content or listhidden
                //submit parameters if this is a Submit="TRUE" command
                if (!submit && willSubmit(menuMap)) {
                	// The selected-items slot of the submit helpers is always passed empty in this
                	// branch.
                	String selectedItemsForButton = "";
                    if ("structureBrowser".equalsIgnoreCase(uiType) || "ConsolidatedSearch".equalsIgnoreCase(uiType)) {
                        hrefLink.insert(0, "javascript:submitFreezePaneData(\\\"");
                        hrefLink.append("\\\", \\\"");
                        hrefLink.append(targetLocation);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(rowSelect);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(selectedItemsForButton);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(isPopupModal(menuMap));
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(width);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(height);
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(getConfirmMessage(menuMap));
                        hrefLink.append("\\\",\\\"");
                        hrefLink.append(defSetting);
                        hrefLink.append("\\\")");
                    } else {
                    hrefLink.insert(0, "javascript:submitList(\\\"");
                    hrefLink.append("\\\", \\\"");
                    hrefLink.append(targetLocation);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(rowSelect);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(selectedItemsForButton);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(width);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(height);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(getConfirmMessage(menuMap));
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(defSetting);
                    hrefLink.append("\\\")");
                }
                }

                // Check for the popup in the content frame
                if ("searchContent".equals(targetLocation)) {
                    // Search commands hand their table, program and function settings to the top
                    // window's findSearchFrame. The literal text null fills the seventh argument.
                    String searchType = getSetting(menuMap, "Search Type");

                    String searchTable = getSetting(menuMap, "table");
                    String searchProgram = getSetting(menuMap, "program");
                    String searchFunction = getSetting(menuMap, "function");
                    // Unlike the popup branch, the ... suffix is added here only in submit mode.
                    if(submit && !label.endsWith(popupSuffix) && !"Menu".equals(menuType) && level != 0){
                        label =  label + popupSuffix;
                    }
                    hrefLink.insert(0, "javascript:getTopWindow().findSearchFrame(\\\"");
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(targetLocation);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(label);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(getName(menuMap));
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(helpMarker);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(resName);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append("null");
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(searchType);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(searchTable);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(searchProgram);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(searchFunction);
                    hrefLink.append("\\\")");

                    // After wrapping, the target becomes the text null unless the command is a
                    // textbox, combobox or submit field, so the constructor call receives null as
                    // its target.
                    if (input_Type  == null || !( input_Type.equalsIgnoreCase("textbox") || input_Type.equalsIgnoreCase("combobox") || input_Type.equalsIgnoreCase("submit")))	{
				targetLocation = "null";
				}
                }

                // Report commands go through findReportFrame with label, name, help marker, suite
                // and directory, and their target is always reset to the text null.
                if ("metricsReportContent".equals(targetLocation)) {
                    if(submit && !label.endsWith(popupSuffix) && !"Menu".equals(menuType) && level != 0){
                        label =  label + popupSuffix;
                    }
                    hrefLink.insert(0, "javascript:getTopWindow().findReportFrame(\\\"");
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(targetLocation);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(label);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(getName(menuMap));
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(helpMarker);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(registeredSuite);
                    hrefLink.append("\\\",\\\"");
                    hrefLink.append(resName);                    
                    hrefLink.append("\\\")");
				targetLocation = "null";
                }

                if ("slidein".equals(targetLocation)) {
                    if(submit && !label.endsWith(popupSuffix) && !"Menu".equals(menuType) && level != 0){
                        label =  label + popupSuffix;
                    }
                    hrefLink.insert(0, "javascript:showSlideInDialog(\\\"");
                    hrefLink.append("\\\",");
                    hrefLink.append(isPopupModal(menuMap));
                    String slideinWidth = getSetting(menuMap, "Slidein Width");
                    if(slideinWidth!=null && !"".equals(slideinWidth)) {
                       hrefLink.append(", \\\"$OPENERFRAME$\\\",\\\"right\\\"," + slideinWidth + ")");
                    } else {
                       hrefLink.append(",\\\"$OPENERFRAME$\\\")");
                    }
                	targetLocation = "null";
                }

                // Window-shade targets call showWindowShadeDialog with the modal flag and reset
                // the target to the text null.
                if ("windowshade".equals(targetLocation)) {
                    if(submit && !label.endsWith(popupSuffix) && !"Menu".equals(menuType) && level != 0){
                        label =  label + popupSuffix;
                    }
                    hrefLink.insert(0, "javascript:showWindowShadeDialog(\\\"");
                    hrefLink.append("\\\",");
                    hrefLink.append(isPopupModal(menuMap));
                    hrefLink.append(")");
                	targetLocation = "null";
                }
                
                // A Javascript command is sent to a child frame: frames[1] when the command's isFS
                // setting or the request's isFS is true, frames[0] otherwise. For example, doIt()
                // becomes javascript:frames[0].doIt().
                if (isJavaScript(menuMap)){
                    if("true".equalsIgnoreCase(getSetting(menuMap,"isFS")) || "true".equalsIgnoreCase(isFS)){
                        hrefLink.insert(0, "javascript:frames[1].");
                    }
                    else {
		    hrefLink.insert(0, "javascript:frames[0]."); 
	            }
                }
            }

            // Copy of the link with each single quote preceded by backslashes, used inside the
            // page-history calls; it's becomes it\\'s.
            String hrefStr;

            /** This replace calls is needed for active commands to withstand
             *  replacing space in their values with &nbsp; in encodeNonNumeric function in macros.js file
             *
            */            
            hrefStr = FrameworkUtil.findAndReplace(hrefLink.toString(),"'","\\\\'");

            /**
             * Get value of the setting "Submit Function".
             */
            String submitFunction = getSetting(menuMap, "Submit Function");
            /**
             * Get value of the setting "Submit Program".
             */
            String submitProgram = getSetting(menuMap, "Submit Program");
            /**
             * Get the value of the setting "format".
             */
            String format = getSetting(menuMap, "format");
			// Raw code value of the command. It is emitted inside eval(...) in the generated
			// script, and an absent value becomes an empty eval().
			String commandCode = getValue(menuMap, "code");

            UINavigatorUtil.parseHREF(context, getSetting(menuMap, "Javascript Include"), getSetting(menuMap, "Registered Suite"));
            /**
             * Get the value of the setting "Width".
             */
            String fieldWidth = getSetting(menuMap, "Width");
            // Falls back to the lowercase width setting when Width is missing, empty or the text
            // null.
            if(fieldWidth == null || "null".equals(fieldWidth) || "".equals(fieldWidth) ) {
                fieldWidth = getSetting(menuMap, "width");
            }

            /**
             * Get the value of the setting "Popup Modal".
             */
            boolean popupModal = isPopupModal(menuMap);
            /**
             * Get the value of the setting "Submit".
             */
            boolean submitCommand = willSubmit(menuMap);

            // Language of the request, used by getMXString to translate action labels and alt
            // texts.
            String languageStr	= (String)requestMap.get("languageStr");

            String msDate = "";
            // Date fields also pass their value as milliseconds. The request value under the
            // command name is parsed with the display date format, the client offset from the
            // timeZone parameter and localeObj. A missing timeZone makes the Double conversion
            // throw into the outer catch.
            if("date".equalsIgnoreCase(format)) {
                String dateValue = UIToolbar.getValue(requestMap,name);
                if(!"".equals(dateValue)){
                    double clientTZOffset = (new Double((String)requestMap.get("timeZone"))).doubleValue();
                    msDate = String.valueOf(DateUtil.getMilliseconds(context,dateValue ,eMatrixDateFormat.getEMatrixDisplayDateFormat() ,clientTZOffset ,localeObj));
                }
            }

            // Dynamic Label and Dynamic Toolbar Command
               String commandProgramValue="";
               String commandFunctionValue="";
               String labelProgramValue="";
               String labelFunctionValue="";
               String commandName="";
               String propertyProgramValue="";
               String propertyProgramParams="";
               String registeredSuiteDir="";
               String pageURL="";
            
            // A Dynamic Command Program marks the item as dynamic: its program, function, name and
            // alignment go into a loading placeholder entry, and its own children are not
            // rendered.
            String commandProgram = getSetting(menuMap, "Dynamic Command Program");
            String commandFunction = getSetting(menuMap, "Dynamic Command Function");
            String labelProgram = getSetting(menuMap, "Dynamic Label Program");
            String labelFunction = getSetting(menuMap, "Dynamic Label Function");
            boolean dynamicLabel = false;
            // A Dynamic Label Program is run through JPO.invoke with the request and command maps
            // packed as arguments. Its String result replaces the label built so far, including
            // any prefix or ... suffix added above.
            if(labelProgram != null && !"".equals(labelProgram)){
            	dynamicLabel = true;
            	HashMap argsList = new HashMap();
			    argsList.put("requestMap", requestMap);
			    argsList.put("commandMap", menuMap);
			    label = (String)JPO.invoke(context, labelProgram, new String[0], labelFunction, JPO.packArgs(argsList), String.class);
			}
            String alignmentSetting = getSetting(menuMap,"Alignment");
            commandName = UIComponent.getName(menuMap);
            boolean dynamicCommand = false;
            // set when a child command is a dynamic command
            boolean dynamicChildCommand = false;
            if(commandProgram != null && !"".equals(commandProgram)){
            	dynamicCommand = true;
            }
            /* Content to be displayed on the menu button */
            if("MenuItem".equals(menuType) == false){
                // Every item except a MenuItem redeclares currentToolbarObj from currentToolbar.
                // Menu items rely on the objMenu set by an earlier snippet, so the snippets must
                // run in order.
                menuBuffer.append("\n  var currentToolbarObj = eval("+currentToolbar+");");//This statement will instantiate any thing passed as currentToolbar
            }
            // The per-command code variable is named through getJSVariableName; Tools/My Cmd gives
            // My_Cmdmxcommandcode.
            String  mxCmdCodeName = getJSVariableName(name);
            if (commandCode == null) commandCode = "";
            menuBuffer.append("\n  var "+mxCmdCodeName+"mxcommandcode = eval("+commandCode+");\n");

            // Level-0 commands. Dynamic ones become a button whose menu holds one loading entry;
            // the rest become a button or form field chosen by image, label and Input Type.
            if ("Button".equals(menuType)) {
                if(dynamicCommand){
                    // Image and label together give ICON_AND_TEXT, a label alone gives TEXT_ONLY,
                    // an image alone gives ICON_ONLY with the alt text in the label slot, and
                    // neither gives TEXT_ONLY with the empty label.
                    if (image.length() > 0 && label.length() > 0) {
                        menuBuffer.append("objMenuItem = currentToolbarObj.addItem(" +
                                "new emxUIToolbarButton(emxUIToolbar.ICON_AND_TEXT, \"");
                    menuBuffer.append(image);
                    menuBuffer.append("\", \"");
                    menuBuffer.append(label);
                       menuBuffer.append("\",\"").append(hrefLink.toString()).append("\",\"").append(targetLocation);
                    } else if (image.length() == 0 && label.length() > 0) {
                        menuBuffer.append("objMenuItem = currentToolbarObj.addItem(" +
                                "new emxUIToolbarButton(emxUIToolbar.TEXT_ONLY, \"\", \"");
                    menuBuffer.append(label);
                    menuBuffer.append("\",\"").append(hrefLink.toString()).append("\",\"").append(targetLocation);
                } else if (image.length() > 0 && label.length() == 0) {
                    menuBuffer.append("objMenuItem = currentToolbarObj.addItem(" +
                                "new emxUIToolbarButton(emxUIToolbar.ICON_ONLY, \"");
                        menuBuffer.append(image);
                        menuBuffer.append("\", \"");
                        menuBuffer.append(UIToolbar.getAlt(menuMap));
                        menuBuffer.append("\", \"").append(hrefLink.toString());
                        menuBuffer.append("\",\"").append(targetLocation);
                    } else {
						menuBuffer.append("objMenuItem = currentToolbarObj.addItem(" +
								"new emxUIToolbarButton(emxUIToolbar.TEXT_ONLY, \"\", \"");
                        menuBuffer.append(label);
                       menuBuffer.append("\",\"").append(hrefLink.toString()).append("\",\"").append(targetLocation);
                    }
                    // The empty strings stand in for the history values that submit mode fills in.
                    // The length and the dynamic program, function, name and alignment follow the
                    // history flag.
                    menuBuffer.append("\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", ").append(bHistory);
                    menuBuffer.append(", \"").append(maxLength);
                    menuBuffer.append("\",\"").append("");
                    menuBuffer.append("\",\"").append(commandProgram);
                    menuBuffer.append("\",\"").append(commandFunction);
                    menuBuffer.append("\",\"").append(commandName);
                    menuBuffer.append("\",\"").append(alignmentSetting);
                    // Row-select commands get a second addItem argument, true.
                    menuBuffer.append(rSelect?"\"),true);\n":"\"));\n");
                    // The button gets a menu holding one loading entry that carries the dynamic
                    // settings. objMenu is pushed and popped around it, so the caller's objMenu is
                    // unchanged afterwards.
                    menuBuffer.append("objMenuItem.addMenu(new emxUIToolbarMenu());");
                    menuBuffer.append("objMenuItem.grayout = \"").append(grayOut).append("\";");
                    menuBuffer.append("objMenu = objMenuItem.menu;");
                    menuBuffer.append("objStack.push(objMenu);");
                    menuBuffer.append("objMenu.addItem(new emxUIToolbarMenuItem(emxUIToolbar.TEXT_ONLY, \"\", emxUIConstants.STR_LOADING_MENU, \"\",\"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", false");
                    menuBuffer.append(",\"").append(commandProgram);
                    menuBuffer.append("\",\"").append(commandFunction);
                    menuBuffer.append("\",\"").append(commandName);
                    menuBuffer.append("\",\"").append(alignmentSetting);
                    menuBuffer.append("\"));");
                    menuBuffer.append("objMenu = objStack.pop();");
                } else {
                // Modified submit event when Input Type is Textbox or Combobox
                if(image.length() > 0 && label.length() > 0){

                        // A non-empty program request parameter suppresses the grayout line
                        // emitted at the end of this branch, and for expand menus grays out the
                        // expand-levels button.
                        String programName = (String)requestMap.get("program");
                    // Check for Input_Type equal to textbox
                    if("textbox".equalsIgnoreCase(input_Type)){
						// Textbox field. The arguments are name, label, the unwrapped link from
						// getHRef, target, translated action label, uiType, size, default value,
						// submit function and program, format, modal and submit flags, field
						// width, translated alt and length. The shared tail below closes the call.
						menuBuffer.append(
						"objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_TEXTBOX,\"")
						.append(name)
						.append("\", \"")
						.append(label)
						.append("\",\"")
						.append(UIToolbar.getHRef(context, menuMap, requestMap))
						.append("\",\"")
						.append(targetLocation)
						.append("\",\"")
						.append(getMXString(context,menuMap,localeAction,languageStr))
						.append("\",\"")
						.append(uiType)
						.append("\",\"")
						.append(width)
						.append("\",\"")
						.append(height)
						.append("\",\"")
						.append(defaultValue)
						.append("\",\"")
						.append(submitFunction)
						.append("\",\"")
						.append(submitProgram)
						.append("\",\"")
						.append(format)
						.append("\",\"")
						.append(popupModal)
						.append("\",\"")
						.append(submitCommand)
						.append("\",\"")
						.append(fieldWidth)
						.append("\",\"")
						.append(getMXString(context,menuMap,UIToolbar.getAlt(menuMap),languageStr))
						.append("\",\"")
						.append(maxLength);                        	

                    }else if ("combobox".equalsIgnoreCase(input_Type)) {
                        // StringBuffer is returned
                        StringBuffer comboboxBuffer = getComboboxBuffer(context, menuMap, requestMap, name,getSetting(menuMap, "Range Values"), label,UIToolbar.getHRef(context, menuMap, requestMap), targetLocation,width, height,localeAction, submitFunction, submitProgram, uiType, fieldWidth,getMXString(context,menuMap,UIToolbar.getAlt(menuMap),languageStr),popupModal, submitCommand, maxLength, defaultValue);
                        // Expand-menu comboboxes add two buttons: Expand All, and an
                        // expand-N-levels button whose menu holds the combobox field. That field's
                        // call is closed here, so the // below turns the shared argument tail
                        // appended next into a JavaScript comment up to its newline.
                        if (menuMap.containsKey("expandMenu")){
							menuBuffer.append("objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarButton(emxUIToolbar.ICON_ONLY, \"iconActionExpandAll.gif\", emxUIConstants.STR_EXPAND_ALL, \"javascript:expandAll()\"));");
                            menuBuffer.append("objMenuItem = currentToolbarObj.addItem(new emxUIToolbarButton(emxUIToolbar.ICON_ONLY, \"iconActionSetNodeExpansionLevel.gif\",emxUIConstants.STR_EXPAND_N_LEVELS, \"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"));");
                            // With a program request parameter, the expand-levels button is grayed
                            // out and flagged as a list link.
                            if (programName != null && !"".equals(programName)){
								menuBuffer.append("objMenuItem.grayout = \"true\";");
								menuBuffer.append("objMenuItem.listLink = true;");
							}

                        menuBuffer.append("objMenuItem.setMode(\"").append(mode.toString()).append("\");");
                        menuBuffer.append("objMenuItem.addMenu(new emxUIToolbarMenu());");
                        menuBuffer.append("objMenu = objMenuItem.menu;");
                        menuBuffer.append("objMenu.addItem(" +
                        		"new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_COMBOBOX, \"")
                              .append(name)
                              .append("\", \"")
                              .append(label)
                              .append("\",\"")
                              .append(UIToolbar.getHRef(context, menuMap, requestMap))
                              .append("\",\"")
                              .append(targetLocation)
                              .append("\",\"")
                              .append(getMXString(context,menuMap,localeAction,languageStr))
                              .append("\",\"")
                              .append("")
                              .append("\",\"")
                              .append(width)
                              .append("\",\"")
                              .append(height)
                              .append("\",\"")
                              .append(comboboxBuffer.toString())
                              .append("\",\"")
                              .append(submitFunction)
                              .append("\",\"")
                              .append(submitProgram)
                              .append("\",\"")
                              .append(format)
                              .append("\",\"")
                              .append(popupModal)
                              .append("\",\"")
                              .append(submitCommand)
                              .append("\",\"")
                              .append(fieldWidth)
                              .append("\",\"")
                              .append(UIToolbar.getAlt(menuMap))
                              .append("\",\"")
                              .append(maxLength)
                              .append("\",\"")
                              .append("\",\"")
                              .append("\",\"")
                              .append("\",\"")
                              .append("\",\"")
                              .append("\",\"")
                              .append("\",\"")
                              .append("\",\"")
                              .append("\",\"")
                              .append("\",\"")
                              .append("\"));");
                        menuBuffer.append("//");
                    }
                        else{
                            // Plain comboboxes are added straight to the toolbar. The select
                            // markup from getComboboxBuffer sits where textboxes pass their
                            // default value, and the uiType slot is empty.
                            menuBuffer.append(
                            "objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_COMBOBOX,\"")
                            .append(name)
                            .append("\", \"")
                            .append(label)
                            .append("\",\"")
                            .append(UIToolbar.getHRef(context, menuMap, requestMap))
                            .append("\",\"")
                            .append(targetLocation)
                            .append("\",\"")
                            .append(getMXString(context,menuMap,localeAction,languageStr))
                            .append("\",\"")
                            .append("")
                            .append("\",\"")
                            .append(width)
                            .append("\",\"")
                            .append(height)
                            .append("\",\"")
                            .append(comboboxBuffer.toString())
                            .append("\",\"")
                            .append(submitFunction)
                            .append("\",\"")
                            .append(submitProgram)
                            .append("\",\"")
                            .append(format)
                            .append("\",\"")
                            .append(popupModal)
                            .append("\",\"")
                            .append(submitCommand)
                            .append("\",\"")
                            .append(fieldWidth)
                            .append("\",\"")
                            .append(UIToolbar.getAlt(menuMap))
                            .append("\",\"")
                            .append(maxLength);                                
                        }


                    }
                    // Check for Input_Type equal to submit
                    else if("submit".equalsIgnoreCase(input_Type)){
						// Submit fields use the same argument order as textboxes, with the format
						// slot left empty.
						menuBuffer.append(
						"objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_SUBMIT,\"")
						.append(name)
						.append("\", \"")
						.append(label)
						.append("\",\"")
						.append(UIToolbar.getHRef(context, menuMap, requestMap))
						.append("\",\"")
						.append(targetLocation)
						.append("\",\"")
						.append(getMXString(context,menuMap,localeAction,languageStr))
						.append("\",\"")
						.append(uiType)
						.append("\",\"")
						.append(width)
						.append("\",\"")
						.append(height)
						.append("\",\"")
						.append(defaultValue)
						.append("\",\"")
						.append(submitFunction)
						.append("\",\"")
						.append(submitProgram)
						.append("\",\"")
						.append("")
						.append("\",\"")
						.append(popupModal)
						.append("\",\"")
						.append(submitCommand)
						.append("\",\"")
						.append(fieldWidth)
						.append("\",\"")
						.append(getMXString(context,menuMap,UIToolbar.getAlt(menuMap),languageStr))
						.append("\",\"")
						.append(maxLength);                        
                    }else if("checkbox".equalsIgnoreCase(input_Type)){
						// Checkbox fields leave the uiType slot empty and pass the untranslated
						// alt.
						menuBuffer.append(
						"objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_CHECKBOX,\"")
						.append(name)
						.append("\", \"")
						.append(label)
						.append("\",\"")
						.append(UIToolbar.getHRef(context, menuMap, requestMap))
						.append("\",\"")
						.append(targetLocation)
						.append("\",\"")
						.append(getMXString(context,menuMap,localeAction,languageStr))
						.append("\",\"")
						.append("")
						.append("\",\"")
						.append(width)
						.append("\",\"")
						.append(height)
						.append("\",\"")
						.append(defaultValue)
						.append("\",\"")
						.append(submitFunction)
						.append("\",\"")
						.append(submitProgram)
						.append("\",\"")
						.append(format)
						.append("\",\"")
						.append(popupModal)
						.append("\",\"")
						.append(submitCommand)
						.append("\",\"")
						.append(fieldWidth)
						.append("\",\"")
						.append(UIToolbar.getAlt(menuMap))
						.append("\",\"")
						.append(maxLength);
                    	
                    }
                    else {
						// Ordinary icon-and-text button. In submit mode it passes the prefix,
						// name, label, the word toolbar, size, suite, history flag, length and
						// name; otherwise empty strings come before the history flag, length and
						// name.
						menuBuffer.append(
						"objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarButton(emxUIToolbar.ICON_AND_TEXT, \"")
						.append(image)
						.append("\", \"")
						.append(label)
						.append("\",\"")
						.append(hrefLink.toString())
						.append("\",\"")
						.append(targetLocation);
                        if(submit) {

                        menuBuffer.append(
                        "\", \"")
                        .append(prefixHistory)
                        .append("\", \"")
                        .append(name)
                        .append("\",\"")
                        .append(label);
                        menuBuffer.append(
                        "\", \"")
                        .append("toolbar")
                        .append("\", \"")
                        .append(width)
                        .append("\",\"")
                        .append(height);
                        menuBuffer.append(
                        "\", \"")
                        .append(registeredSuite);
                        menuBuffer.append("\", ")
                        .append(bHistory);
                        menuBuffer.append(", \"")
                        .append(maxLength);
                        menuBuffer.append("\",\"")
                        .append(name);
                        } 
						else{
							menuBuffer.append("\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", ")
							.append(bHistory);
							menuBuffer.append(
							", \"")
							.append(maxLength)
							.append("\",\"")
							.append(name);
                        }
                    }                    
                            // Shared tail for every control in this branch: an empty slot, the
                            // dynamic settings, the code variable name, the millisecond date, then
                            // null for row-select commands or the manual-edit flag otherwise, then
                            // the committed value and object id, and the closing parentheses with
                            // true for row-select commands.
                            menuBuffer.append("\",\"").append("");
                    menuBuffer.append("\",\"").append(commandProgram);
                    menuBuffer.append("\",\"").append(commandFunction);
                    menuBuffer.append("\",\"").append(commandName);
                    menuBuffer.append("\",\"").append(alignmentSetting);

                    // Spaces become underscores, so My Cmd gives My_Cmdmxcommandcode, the same
                    // text getJSVariableName produces for that name.
                    String functionName = FrameworkUtil.findAndReplace(name, " ", "_") + "mxcommandcode";
                    menuBuffer.append(rSelect?"\",'" + functionName + "','"+msDate+"',null,'"+actualDefaultValue+"','"+oidDefaultValue+"'),true);\n":"\", '" + functionName + "','"+msDate+"','"+cellType+"','"+actualDefaultValue+"','"+oidDefaultValue+"'));\n");                
                    // Mode is set on objMenuBtn, and grayout too unless the request names a
                    // program.
                    if (menuBuffer.indexOf("objMenuBtn") != -1) {
                        menuBuffer.append("objMenuBtn.setMode(\"").append(mode.toString()).append("\");");
                        if (programName == null || "".equals(programName)) {
                            menuBuffer.append("objMenuBtn.grayout = \"").append(grayOut).append("\";");
                        }
                    }
                }
                else if (image.length() == 0 && label.length() > 0) {

                    if ("textbox".equalsIgnoreCase(input_Type)) {
						// Label-only textbox, with the same arguments as the icon-and-label
						// textbox.
						menuBuffer.append(
                        "objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_TEXTBOX,\"")
                        .append(name)
                        .append("\", \"")
                        .append(label)
                        .append("\",\"")
						.append(UIToolbar.getHRef(context, menuMap, requestMap))
                        .append("\",\"")
                        .append(targetLocation)
                        .append("\",\"")
                        .append(getMXString(context,menuMap,localeAction,languageStr))
                        .append("\",\"")
                        .append(uiType)
                        .append("\",\"")
                        .append(width)
                        .append("\",\"")
                        .append(height)
                        .append("\",\"")
                        .append(defaultValue)
                        .append("\",\"")
                        .append(submitFunction)
                        .append("\",\"")
                        .append(submitProgram)
                        .append("\",\"")
                        .append(format)
                        .append("\",\"")
                        .append(popupModal)
                        .append("\",\"")
                        .append(submitCommand)
                        .append("\",\"")
                        .append(fieldWidth)
                        .append("\",\"")
                        .append(getMXString(context,menuMap,UIToolbar.getAlt(menuMap),languageStr))
                        .append("\",\"")
                        .append(maxLength);
                    } else if ("combobox".equalsIgnoreCase(input_Type)) {
                        // StringBuffer is returned
                        StringBuffer comboboxBuffer = getComboboxBuffer(context, menuMap, requestMap, name, getSetting(menuMap, "Range Values"), label,UIToolbar.getHRef(context, menuMap, requestMap), targetLocation,width, height,localeAction, submitFunction, submitProgram, uiType, fieldWidth, getMXString(context,menuMap,UIToolbar.getAlt(menuMap),languageStr), popupModal, submitCommand, maxLength, defaultValue);
                        
                        menuBuffer.append(
                        "objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_COMBOBOX,\"")
                        .append(name)
                        .append("\", \"")
                        .append(label)
						.append("\",\"").append(UIToolbar.getHRef(context, menuMap, requestMap))
                  		.append("\",\"")
                  		.append(targetLocation)
                  		.append("\",\"")
                  		.append(getMXString(context,menuMap,localeAction,languageStr))
                  		.append("\",\"")
                  		.append("")
                  		.append("\",\"")
                  		.append(width)
                  		.append("\",\"")
                  		.append(height)
                  		.append("\",\"")
                  		.append(comboboxBuffer.toString())
                  		.append("\",\"")
                  		.append(submitFunction)
                  		.append("\",\"")
                  		.append(submitProgram)
                  		.append("\",\"")
                  		.append(format)
                  		.append("\",\"")
                  		.append(popupModal)
                  		.append("\",\"")
                  		.append(submitCommand)
                  		.append("\",\"")
                  		.append(fieldWidth)
                  		.append("\",\"")
                  		.append(UIToolbar.getAlt(menuMap))
                  		.append("\",\"")
                  		.append(maxLength);

                    }

                    else if("submit".equalsIgnoreCase(input_Type)){
						menuBuffer.append(
						"objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_SUBMIT,\"")
						.append(name)
						.append("\", \"")
						.append(label)
						.append("\",\"")
						.append(UIToolbar.getHRef(context, menuMap, requestMap))
						.append("\",\"")
						.append(targetLocation)
						.append("\",\"")
						.append(getMXString(context,menuMap,localeAction,languageStr))
						.append("\",\"")
						.append(uiType)
						.append("\",\"")
						.append(width)
						.append("\",\"")
						.append(height)
						.append("\",\"")
						.append(defaultValue)
						.append("\",\"")
						.append(submitFunction)
						.append("\",\"")
						.append(submitProgram)
						.append("\",\"")
						.append("")
						.append("\",\"")
						.append(popupModal)
						.append("\",\"")
						.append(submitCommand)
						.append("\",\"")
						.append(fieldWidth)
						.append("\",\"")
						.append(getMXString(context,menuMap,UIToolbar.getAlt(menuMap),languageStr))
						.append("\",\"")
						.append(maxLength);                        
                    }
                    else if ("checkbox".equalsIgnoreCase(input_Type)) {
                    	menuBuffer.append(
						"objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_CHECKBOX,\"")
						.append(name)
						.append("\", \"")
						.append(label)
						.append("\",\"")
						.append(UIToolbar.getHRef(context, menuMap, requestMap))
						.append("\",\"")
						.append(targetLocation)
						.append("\",\"")
						.append(getMXString(context,menuMap,localeAction,languageStr))
						.append("\",\"")
						.append("")
						.append("\",\"")
						.append(width)
						.append("\",\"")
						.append(height)
						.append("\",\"")
						.append(defaultValue)
						.append("\",\"")
						.append(submitFunction)
						.append("\",\"")
						.append(submitProgram)
						.append("\",\"")
						.append(format)
						.append("\",\"")
						.append(popupModal)
						.append("\",\"")
						.append(submitCommand)
						.append("\",\"")
						.append(fieldWidth)
						.append("\",\"")
						.append(UIToolbar.getAlt(menuMap))
						.append("\",\"")
						.append(maxLength);                    	
                    }
                    else	{
                            if( dynamicLabel){
                                // A dynamic label is shown as a label field that carries the name,
                                // computed label and alignment instead of a button.
                                menuBuffer.append("objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarLabelField(emxUIToolbar.TEXT_ONLY,\"").append(name).append("\",\""+label+"\",\""+alignmentSetting);
                            }
                            else{
                                // Text-only button with the same history slots as the
                                // icon-and-text button in both modes, but without the trailing
                                // name.
                                menuBuffer.append(
                                "objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarButton(emxUIToolbar.TEXT_ONLY, \"\", \"")
                                .append(label)
                                .append("\",\"")
                                .append(hrefLink.toString())
                                .append("\",\"")
                                .append(targetLocation);
                                if(submit) {
                                menuBuffer.append(
                                            "\", \"")
                                            .append(prefixHistory)
                                            .append("\", \"")
                                            .append(name)
                                            .append("\",\"")
                                            .append(label);
                                menuBuffer.append(
                                "\", \"")
                                .append("toolbar")
                                .append("\", \"")
                                .append(width)
                                .append("\",\"")
                                .append(height);
                                menuBuffer.append(
                                "\", \"")
                                .append(registeredSuite);
                                menuBuffer.append("\", ")
                                .append(bHistory);
                                menuBuffer.append(", \"")
                                .append(maxLength);
                                }
                            else{
                                menuBuffer.append("\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", ")
                                .append(bHistory);
                                menuBuffer.append(
                                ", \"")
                                .append(maxLength);
                                }
                            }
                        }
                            menuBuffer.append("\",\"").append("");
                    menuBuffer.append("\",\"").append(commandProgram);
                    menuBuffer.append("\",\"").append(commandFunction);
                    menuBuffer.append("\",\"").append(commandName);
                    menuBuffer.append("\",\"").append(alignmentSetting);

                    String functionName = FrameworkUtil.findAndReplace(name, " ", "_") + "mxcommandcode";
                    menuBuffer.append(rSelect?"\",'" + functionName + "','"+msDate+"',null,'"+actualDefaultValue+"','"+oidDefaultValue+"'),true);\n":"\", '" + functionName + "','"+msDate+"','"+cellType+"','"+actualDefaultValue+"','"+oidDefaultValue+"'));\n");
                    // In this branch mode and grayout are always emitted, whatever the program
                    // request parameter.
                    menuBuffer.append("objMenuBtn.setMode(\"").append(mode.toString()).append("\");");
                    menuBuffer.append("objMenuBtn.grayout = \"").append(grayOut).append("\";");


                } else if (image.length() > 0 && label.length() == 0) {

                    if ("textbox".equalsIgnoreCase(input_Type)) {
                    	// Icon-only command branch. Form-field inputs are built as in the other
                    	// branches, with the empty label.
                    	menuBuffer.append(
                       "objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_TEXTBOX,\"")
                       .append(name)
                       .append("\", \"")
                       .append(label)
                       .append("\",\"")
                       .append(UIToolbar.getHRef(context, menuMap, requestMap))
                       .append("\",\"")
                       .append(targetLocation)
                       .append("\",\"")
                       .append(getMXString(context,menuMap,localeAction,languageStr))
                       .append("\",\"")
                       .append(uiType)
                       .append("\",\"")
                       .append(width)
                       .append("\",\"")
                       .append(height)
                       .append("\",\"")
                       .append(defaultValue)
                       .append("\",\"")
                       .append(submitFunction)
                       .append("\",\"")
                       .append(submitProgram)
                       .append("\",\"")
                       .append(format)
                       .append("\",\"")
                       .append(popupModal)
                       .append("\",\"")
                       .append(submitCommand)
                       .append("\",\"")
                       .append(fieldWidth)
                       .append("\",\"")
                       .append(getMXString(context,menuMap,UIToolbar.getAlt(menuMap),languageStr))
                       .append("\",\"")
                       .append(maxLength);
                    }  else if ("combobox".equalsIgnoreCase(input_Type)) {
                        // StringBuffer is returned
                        StringBuffer comboboxBuffer = getComboboxBuffer(context, menuMap, requestMap, name, getSetting(menuMap, "Range Values"), label,UIToolbar.getHRef(context, menuMap, requestMap), targetLocation,width, height,localeAction, submitFunction, submitProgram, uiType, fieldWidth, getMXString(context,menuMap,UIToolbar.getAlt(menuMap),languageStr), popupModal, submitCommand, maxLength, defaultValue);
                        
                        menuBuffer.append(
                        "objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_COMBOBOX,\"")
                        .append(name)
                        .append("\", \"")
                        .append(label)
						.append("\",\"")
						.append(UIToolbar.getHRef(context, menuMap, requestMap))
                        .append("\",\"")
                        .append(targetLocation)
                        .append("\",\"")
                        .append(getMXString(context,menuMap,localeAction,languageStr))
                        .append("\",\"")
                        .append("")
                        .append("\",\"")
                        .append(width)
                        .append("\",\"")
                        .append(height)
                        .append("\",\"")
                        .append(comboboxBuffer.toString())
                        .append("\",\"")
                        .append(submitFunction)
                        .append("\",\"")
                        .append(submitProgram)
                        .append("\",\"")
                        .append(format)
                        .append("\",\"")
                        .append(popupModal)
                        .append("\",\"")
                        .append(submitCommand)
                        .append("\",\"")
                        .append(fieldWidth)
                        .append("\",\"")
                        .append(UIToolbar.getAlt(menuMap))
                        .append("\",\"")
                        .append(maxLength);                        

                    }
                    else if("submit".equalsIgnoreCase(input_Type)){
						menuBuffer.append(
                        "objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_SUBMIT,\"")
						.append(name)
						.append("\", \"")
						.append(label)
						.append("\",\"")
						.append(UIToolbar.getHRef(context, menuMap, requestMap))
						.append("\",\"")
						.append(targetLocation)
						.append("\",\"")
						.append(getMXString(context,menuMap,localeAction,languageStr))
						.append("\",\"")
						.append(uiType)
						.append("\",\"")
						.append(width)
						.append("\",\"")
						.append(height)
						.append("\",\"")
						.append(defaultValue)
						.append("\",\"")
						.append(submitFunction)
						.append("\",\"")
						.append(submitProgram)
						.append("\",\"")
						.append("")
						.append("\",\"")
						.append(popupModal)
						.append("\",\"")
						.append(submitCommand)
						.append("\",\"")
						.append(fieldWidth)
						.append("\",\"")
						.append(getMXString(context,menuMap,UIToolbar.getAlt(menuMap),languageStr))
						.append("\",\"")
						.append(maxLength);
                    }else if ("checkbox".equalsIgnoreCase(input_Type)) {
                    	menuBuffer.append(
						"objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_CHECKBOX,\"")
                        .append(name)
                        .append("\", \"")
                        .append(label)
                        .append("\",\"")
                        .append(UIToolbar.getHRef(context, menuMap, requestMap))
                        .append("\",\"")
                        .append(targetLocation)
                        .append("\",\"")
                        .append(getMXString(context,menuMap,localeAction,languageStr))
                        .append("\",\"")
                        .append("")
                        .append("\",\"")
                        .append(width)
                        .append("\",\"")
                        .append(height)
                        .append("\",\"")
                        .append(defaultValue)
                        .append("\",\"")
                        .append(submitFunction)
                        .append("\",\"")
                        .append(submitProgram)
                        .append("\",\"")
                        .append(format)
                        .append("\",\"")
                        .append(popupModal)
                        .append("\",\"")
                        .append(submitCommand)
                        .append("\",\"")
                        .append(fieldWidth)
                        .append("\",\"")
                        .append(UIToolbar.getAlt(menuMap))
                        .append("\",\"")
                        .append(maxLength);
                    }                    else	{
                // The icon-only button puts the alt text in the label slot.
                menuBuffer.append(
                "objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarButton(emxUIToolbar.ICON_ONLY, \"");
                        menuBuffer.append(image);
                menuBuffer.append("\", \"");
                menuBuffer.append(UIToolbar.getAlt(menuMap));
                menuBuffer.append("\", \"").append(hrefLink.toString());
                    menuBuffer.append("\",\"").append(targetLocation);

                        if(submit) {
                            menuBuffer.append(
                            "\", \"")
                            .append(prefixHistory);
                            menuBuffer.append(
                            "\", \"")
                            .append(name);
                            menuBuffer.append(
                            "\",\"")
                            .append(label);
                            menuBuffer.append(
                            "\", \"")
                            .append("toolbar");
                        menuBuffer.append(
                            "\", \"")
                            .append(width);
                        menuBuffer.append(
                            "\",\"")
                            .append(height);
                        menuBuffer.append(
                            "\", \"")
                            .append(registeredSuite);
                        menuBuffer.append(
                            "\", ")
                            .append(bHistory);
                        menuBuffer.append(", \"")
                            .append(maxLength);
                        } else {
                            menuBuffer.append("\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", ")
                            .append(bHistory);
                            menuBuffer.append(
                                ", \"")
                            .append(maxLength);
                        }
                    }
                    menuBuffer.append("\",\"").append("");
                    menuBuffer.append("\",\"").append(commandProgram);
                    menuBuffer.append("\",\"").append(commandFunction);
                    menuBuffer.append("\",\"").append(commandName);
                    menuBuffer.append("\",\"").append(alignmentSetting);

                    String functionName = FrameworkUtil.findAndReplace(name, " ", "_") + "mxcommandcode";
                    // Unlike the other branches, the millisecond date slot is always passed empty
                    // here.
                    menuBuffer.append(rSelect?"\",'" + functionName + "','',null,'"+actualDefaultValue+"','"+oidDefaultValue+"'),true);\n":"\", '" + functionName + "','','"+cellType+"','"+actualDefaultValue+"','"+oidDefaultValue+"'));\n");
                    menuBuffer.append("objMenuBtn.setMode(\"").append(mode.toString()).append("\");");
                    menuBuffer.append("objMenuBtn.grayout = \"").append(grayOut).append("\";");


                } else {
                	
                    // neither icon nor label
                    if ("textbox".equalsIgnoreCase(input_Type)) {
                        // Neither image nor label. Form fields are still built, with an empty
                        // label.
                        menuBuffer.append(
                        "objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_TEXTBOX,\"")
                        .append(name)
                        .append("\", \"")
                        .append(label)
                        .append("\",\"")
                        .append(UIToolbar.getHRef(context, menuMap, requestMap))
                        .append("\",\"")
                        .append(targetLocation)
                        .append("\",\"")
                        .append(getMXString(context,menuMap,localeAction,languageStr))
                        .append("\",\"")
                        .append(uiType)
                        .append("\",\"")
                        .append(width)
                        .append("\",\"")
                        .append(height)
                        .append("\",\"")
                        .append(defaultValue)
                        .append("\",\"")
                        .append(submitFunction)
                        .append("\",\"")
                        .append(submitProgram)
                        .append("\",\"")
                        .append(format)
                        .append("\",\"")
                        .append(popupModal)
                        .append("\",\"")
                        .append(submitCommand)
                        .append("\",\"")
                        .append(fieldWidth)
                        .append("\",\"")
                        .append(getMXString(context,menuMap,UIToolbar.getAlt(menuMap),languageStr))
                        .append("\",\"")
                        .append(maxLength);                        
                    } else if ("combobox".equalsIgnoreCase(input_Type)) {
                        // StringBuffer is returned
                        StringBuffer comboboxBuffer = getComboboxBuffer(context, menuMap, requestMap, name, getSetting(menuMap, "Range Values"), label,UIToolbar.getHRef(context, menuMap, requestMap), targetLocation,width, height,localeAction, submitFunction, submitProgram, uiType, fieldWidth, getMXString(context,menuMap,UIToolbar.getAlt(menuMap),languageStr), popupModal, submitCommand, maxLength, defaultValue);
                        
                        menuBuffer.append(
                        "objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_COMBOBOX,\"")
                        .append(name)
                        .append("\", \"")
                        .append(label)
						.append("\",\"")
						.append(UIToolbar.getHRef(context, menuMap, requestMap))
                        .append("\",\"")
                        .append(targetLocation)
                        .append("\",\"")
                        .append(getMXString(context,menuMap,localeAction,languageStr))
                        .append("\",\"")
                        .append("")
                        .append("\",\"")
                        .append(width)
                        .append("\",\"")
                        .append(height)
                        .append("\",\"")
                        .append(comboboxBuffer.toString())
                        .append("\",\"")
                        .append(submitFunction)
                        .append("\",\"")
                        .append(submitProgram)
                        .append("\",\"")
                        .append(format)
                        .append("\",\"")
                        .append(popupModal)
                        .append("\",\"")
                        .append(submitCommand)
                        .append("\",\"")
                        .append(fieldWidth)
                        .append("\",\"")
                        .append(UIToolbar.getAlt(menuMap))
                        .append("\",\"")
                        .append(maxLength);

                        

                    }
                    else if("submit".equalsIgnoreCase(input_Type)){
						menuBuffer.append(
                        "objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_SUBMIT,\"")
						.append(name)
						.append("\", \"")
						.append(label)
						.append("\",\"")
						.append(UIToolbar.getHRef(context, menuMap, requestMap))
						.append("\",\"")
						.append(targetLocation)
						.append("\",\"")
						.append(getMXString(context,menuMap,localeAction,languageStr))
						.append("\",\"")
						.append(uiType)
						.append("\",\"")
						.append(width)
						.append("\",\"")
						.append(height)
						.append("\",\"")
						.append(defaultValue)
						.append("\",\"")
						.append(submitFunction)
						.append("\",\"")
						.append(submitProgram)
						.append("\",\"")
						.append("")
						.append("\",\"")
						.append(popupModal)
						.append("\",\"")
						.append(submitCommand)
						.append("\",\"")
						.append(fieldWidth)
						.append("\",\"")
						.append(getMXString(context,menuMap,UIToolbar.getAlt(menuMap),languageStr))
						.append("\",\"")
						.append(maxLength);
                    }
                    else if ("checkbox".equalsIgnoreCase(input_Type)) {
       	   				menuBuffer.append(
						"objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarFormField(emxUIToolbar.INPUT_TYPE_CHECKBOX,\"")
                        .append(name)
                        .append("\", \"")
                        .append(label)
                        .append("\",\"")
                        .append(UIToolbar.getHRef(context, menuMap, requestMap))
                        .append("\",\"")
                        .append(targetLocation)
                        .append("\",\"")
                        .append(getMXString(context,menuMap,localeAction,languageStr))
                        .append("\",\"")
                        .append("")
                        .append("\",\"")
                        .append(width)
                        .append("\",\"")
                        .append(height)
                        .append("\",\"")
                        .append(defaultValue)
                        .append("\",\"")
                        .append(submitFunction)
                        .append("\",\"")
                        .append(submitProgram)
                        .append("\",\"")
                        .append(format)
                        .append("\",\"")
                        .append(popupModal)
                        .append("\",\"")
                        .append(submitCommand)
                        .append("\",\"")
                        .append(fieldWidth)
                        .append("\",\"")
                        .append(UIToolbar.getAlt(menuMap))
                        .append("\",\"")
                        .append(maxLength);
                    	
                    }
                    else {
                        // A non-field command with neither image nor label becomes a text button
                        // labelled with frameName, and its call is closed at once.
                        menuBuffer.append("objMenuBtn = currentToolbarObj.addItem(new emxUIToolbarButton(emxUIToolbar.TEXT_ONLY, \"\", \"");
                        menuBuffer.append(frameName);
                        menuBuffer.append("\"));\n");
                    }

                    // In this branch only textbox, combobox and submit fields get the shared
                    // argument tail.
                    if ("textbox".equalsIgnoreCase(input_Type) || "combobox".equalsIgnoreCase(input_Type) || "submit".equalsIgnoreCase(input_Type))
                    {
                        menuBuffer.append("\",\"").append("");
                        menuBuffer.append("\",\"").append(commandProgram);
                        menuBuffer.append("\",\"").append(commandFunction);
                        menuBuffer.append("\",\"").append(commandName);
                        menuBuffer.append("\",\"").append(alignmentSetting);
                        
                        String functionName = FrameworkUtil.findAndReplace(name, " ", "_") + "mxcommandcode";
                        menuBuffer.append(rSelect?"\",'" + functionName + "','"+msDate+"',null,'"+actualDefaultValue+"','"+oidDefaultValue+"'),true);\n":"\", '" + functionName + "','"+msDate+"','"+cellType+"','"+actualDefaultValue+"','"+oidDefaultValue+"'));\n");
                    }

                    menuBuffer.append("objMenuBtn.grayout = \"").append(grayOut).append("\";");
                }
                }
            } else if ("Separator".equals(menuType)) {
                // Top-level separator with no arguments.
                menuBuffer.append("currentToolbarObj.addItem(new emxUIToolbarSeparator());\n");
            } else if ("MenuItem".equals(menuType)) {
                // Dropdown entries are added to objMenu, the client menu opened by the enclosing
                // Menu snippet. An image together with a label or an alt text gives an
                // icon-and-text entry, and the alt text stands in for an empty label.
                if ((image.length() > 0) &&
                        ((label.length() > 0) || (UIToolbar.getAlt(menuMap).length() > 0))) {
                    // use the alt text to display 'title' on hover over menu command
                    if(label.length() == 0) {
                        label = UIToolbar.getAlt(menuMap);
                    }
                    menuBuffer.append(
                    "tempMenuItem = new emxUIToolbarMenuItem(emxUIToolbar.ICON_AND_TEXT, \"");
                    menuBuffer.append(image);
                    menuBuffer.append("\", \"");
                    menuBuffer.append(label);
                    menuBuffer.append("\", \"");
                    menuBuffer.append(hrefLink.toString());
                    menuBuffer.append("\",\"").append(targetLocation);

                    if(submit) {
                        menuBuffer.append(
                    "\", \"")
                    .append(prefixHistory)
                    .append("\", \"")
                    .append(name)
                    .append("\",\"")
                    .append(label);
                menuBuffer.append(
                    "\", \"")
                    .append("toolbar")
                    .append("\", \"")
                    .append(width)
                    .append("\",\"")
                    .append(height);
                menuBuffer.append(
                    "\", \"")
                    .append(registeredSuite);
                menuBuffer.append("\", ")
                    .append(bHistory);
                    } else {
                    menuBuffer.append(
                    "\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", ")
                .append(bHistory);
                	}
                    // Menu items take no length argument; the dynamic settings follow the history
                    // flag directly.
                    menuBuffer.append(",\"").append(commandProgram);
                    menuBuffer.append("\",\"").append(commandFunction);
                    menuBuffer.append("\",\"").append(commandName);
                    menuBuffer.append("\",\"").append(alignmentSetting);
                    menuBuffer.append("\"");
                // The row-select flag goes to objMenu.addItem below rather than to the
                // constructor.
                menuBuffer.append(rSelect?")\n":");\n");

                // Mode, RMB state and grayout are set on the new entry, and objMenu is also marked
                // for RMB before the entry is added.
                menuBuffer.append("tempMenuItem.setMode(\"").append(mode.toString()).append("\");");
                    menuBuffer.append("tempMenuItem.setRMB(\"").append(strRMB).append("\");");
                    menuBuffer.append("tempMenuItem.grayout = \"").append(grayOut).append("\";");
                    menuBuffer.append("objMenu.setRMB(\"").append(strRMB).append("\");");
                menuBuffer.append("objMenu.addItem(tempMenuItem," + rSelect + ");\n");

                // Single quotes in the label are escaped like those in the link before both go
                // into onClick code.
                String escapedLabel = FrameworkUtil.findAndReplace(label, "'", "\\\\'");
                // In submit mode a content entry's onClick clears the breadcrumb list and inserts
                // an entry for this item, then records page history unless the command is
                // AEFPageHistoryToolbar. Outside submit mode, history is recorded only for
                // commands that do not submit.
                if(submit && "content".equalsIgnoreCase(targetLocation)) {
                    menuBuffer.append("tempMenuItem.onClick = \" ");
                        menuBuffer.append("if(getTopWindow().bclist != null){ ");
                    menuBuffer.append("getTopWindow().bclist.clear();");
                    menuBuffer.append("getTopWindow().bclist.insert(\\\"MyDesk\\\", \\\"").append(escapedLabel).append("\\\", \\\":\\\", null, null, \\\"").append(hrefLink.toString()).append("\\\");");
                        menuBuffer.append("}");

                        if ("AEFPageHistoryToolbar".equalsIgnoreCase(name)) {
                            menuBuffer.append("\";");
                        } else {
                    // Adding page history
                    menuBuffer.append("emxUICore.addToPageHistory(\\\"").append(registeredSuite).append("\\\", \\\"").append(hrefStr).append("\\\", \\\"").append(prefixHistory);
                    menuBuffer.append("\\\", \\\"").append(name).append("\\\", \\\"").append(targetLocation).append("\\\", \\\"").append(escapedLabel);
                    menuBuffer.append("\\\", \\\"toolbar\\\", ").append(width).append(", ").append(height).append(");\";");
                }
                } else {
                    if (!"AEFPageHistoryToolbar".equalsIgnoreCase(name) && !willSubmit(menuMap)) {
                        // Adding page history
                        menuBuffer.append("tempMenuItem.onClick = \" ");
                        menuBuffer.append("emxUICore.addToPageHistory(\\\"").append(registeredSuite).append("\\\", \\\"").append(hrefStr).append("\\\", \\\"").append(prefixHistory);
                        menuBuffer.append("\\\", \\\"").append(name).append("\\\", \\\"").append(targetLocation).append("\\\", \\\"").append(escapedLabel);
                        menuBuffer.append("\\\", \\\"toolbar\\\", ").append(width).append(", ").append(height).append(");\";");
                    }
                }
                //for history maintenance of category tree
                String treeLabel = FrameworkUtil.findAndReplace((String)menuMap.get("label"), "'", "\\\\'");
                // Category tree commands replace onClick with a breadcrumb insert keyed by the
                // map's objectId and its label with quotes escaped.
                if("true".equals(menuMap.get("isCategoryTreeCommand"))) {
                    menuBuffer.append("tempMenuItem.onClick = \"if(getTopWindow().bclist != null) getTopWindow().bclist.insert(\\\"").append(menuMap.get("objectId")).append("\\\",null,null,\\\"").append(treeLabel).append("\\\", null, \\\"").append(hrefLink.toString()).append("\\\");\";");
                    if(!willSubmit(menuMap)) {
                            menuBuffer.append("emxUICore.addToPageHistory(\"").append(registeredSuite).append("\", \"")
                        .append(hrefStr).append("\", \"")
                        .append(prefixHistory).append("\", \"")
                        .append(name).append("\", \"")
                        .append(targetLocation).append("\", \"")
                        .append(escapedLabel).append("\", \"tree\", ")
                        .append(width).append(", ")
                        .append(height).append(");");
                }
                }
                } else if (label.length() == 0) {
                    // An entry with neither label nor usable image is labelled with frameName; in
                    // submit mode its target is popup.
                    menuBuffer.append("tempMenuItem = new emxUIToolbarMenuItem(emxUIToolbar.TEXT_ONLY, \"\", \"");
                    menuBuffer.append(frameName);
                    if(submit) {
                    menuBuffer.append("\", \"\",\"popup");
                        menuBuffer.append("\", \"")
                    .append(prefixHistory)
                    .append("\", \"")
                    .append(name)
                    .append("\",\"")
                    .append(label);
                menuBuffer.append(
                    "\", \"")
                    .append("toolbar")
                    .append("\", \"")
                    .append(width)
                    .append("\",\"")
                    .append(height);
                menuBuffer.append(
                    "\", \"")
                    .append(registeredSuite);
                menuBuffer.append(
                    "\", ")
                    .append(bHistory);
                    }
                else {
                 // Outside submit mode, empty strings follow frameName up to the history flag.
                 menuBuffer.append(
                        "\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", ")
                    .append(bHistory);
                		}
                		menuBuffer.append(");\n");
                        
                        menuBuffer.append("tempMenuItem.setMode(\"").append(mode.toString()).append("\");");
                        menuBuffer.append("tempMenuItem.setRMB(\"").append(strRMB).append("\");");
                        menuBuffer.append("tempMenuItem.grayout = \"").append(grayOut).append("\";");
                        menuBuffer.append("objMenu.setRMB(\"").append(strRMB).append("\");");
                    menuBuffer.append("objMenu.addItem(tempMenuItem," + rSelect + ");\n");

                    String escapedLabel = FrameworkUtil.findAndReplace(label, "'", "\\\\'");
                    if(submit && "content".equalsIgnoreCase(targetLocation)) {
                        menuBuffer.append("tempMenuItem.onClick = \" ");
                        menuBuffer.append("if(getTopWindow().bclist != null){ ");
                    menuBuffer.append("getTopWindow().bclist.clear();");
                    menuBuffer.append("getTopWindow().bclist.insert(\\\"MyDesk\\\", \"").append(escapedLabel).append("\\\", \\\":\\\", null, null, \\\"").append(hrefLink.toString()).append("\");").append("};");

                        if ("AEFPageHistoryToolbar".equalsIgnoreCase(name)) {
                            menuBuffer.append("\";");
                        } else {
                    // Adding page history
                    menuBuffer.append("emxUICore.addToPageHistory(\"").append(registeredSuite).append("\", \"").append(hrefStr).append("\", \"").append(prefixHistory);
                    menuBuffer.append("\", \"").append(name).append("\", \"").append(targetLocation).append("\", \"").append(escapedLabel);
                    menuBuffer.append("\", \"toolbar\", ").append(width).append(", ").append(height).append(");\";");
                }
                    } else {
                        if (!"AEFPageHistoryToolbar".equalsIgnoreCase(name) && !willSubmit(menuMap)) {
                            // Adding page history
                            menuBuffer.append("tempMenuItem.onClick = \" ");
                            menuBuffer.append("emxUICore.addToPageHistory(\"").append(registeredSuite).append("\", \"").append(hrefStr).append("\", \"").append(prefixHistory);
                            menuBuffer.append("\", \"").append(name).append("\", \"").append(targetLocation).append("\", \"").append(escapedLabel);
                            menuBuffer.append("\", \"toolbar\", ").append(width).append(", ").append(height).append(");\";");
                        }
                    }
                    //for history maintenance of category tree
                    String treeLabel = FrameworkUtil.findAndReplace((String)menuMap.get("label"), "'", "\\\\'");
                    if("true".equals(menuMap.get("isCategoryTreeCommand"))) {
                        menuBuffer.append("tempMenuItem.onClick = \"if(getTopWindow().bclist != null) getTopWindow().bclist.insert(\\\"").append(menuMap.get("objectId")).append("\\\",null,null,\\\"").append(treeLabel).append("\\\",null,\\\"");
                        menuBuffer.append(hrefLink.toString()).append("\\\");");
                        if(!willSubmit(menuMap)) {
                            menuBuffer.append("tempMenuItem.onClick = \" emxUICore.addToPageHistory(\"").append(registeredSuite).append("\", \"")
                            .append(hrefStr).append("\", \"").append(prefixHistory).append("\", \"")
                            .append(name).append("\", \"").append(targetLocation).append("\", \"")
                            .append(escapedLabel).append("\", \"tree\", ")
                            .append(width).append(", ")
                            .append(height).append(");\";");
                        } else {
                            menuBuffer.append("\";");
                    }
                    }
                    
                } else {

                    // Text-only dropdown entry with label, link and target, then the same history
                    // and dynamic arguments as the icon entry.
                    menuBuffer.append("tempMenuItem = new emxUIToolbarMenuItem(emxUIToolbar.TEXT_ONLY, \"\", \"");
                    menuBuffer.append(label);
                    menuBuffer.append("\", \"");
                    menuBuffer.append(hrefLink.toString());
                    menuBuffer.append("\",\"").append(targetLocation);

                    if(submit) {
                    menuBuffer.append("\", \"")
                        .append(prefixHistory)
                        .append("\", \"")
                        .append(name)
                        .append("\",\"")
                        .append(label);
                        menuBuffer.append("\", \"")
                        .append("toolbar")
                        .append("\", \"")
                        .append(width)
                        .append("\",\"")
                        .append(height);            	
                    menuBuffer.append("\", \"")
                        .append(registeredSuite);
                        menuBuffer.append("\", ")
                        .append(bHistory);
                    }
                else {
                    menuBuffer.append("\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", ")
                        .append(bHistory);
                    	}
                        menuBuffer.append(",\"").append(commandProgram);
                        menuBuffer.append("\",\"").append(commandFunction);
                        menuBuffer.append("\",\"").append(commandName);
                        menuBuffer.append("\",\"").append(alignmentSetting);
                        menuBuffer.append("\"");
                        menuBuffer.append(rSelect?");\n":");");
					
                        menuBuffer.append("tempMenuItem.setMode(\"").append(mode.toString()).append("\");");
                        menuBuffer.append("tempMenuItem.setRMB(\"").append(strRMB).append("\");");
                        menuBuffer.append("tempMenuItem.grayout = \"").append(grayOut).append("\";");
                        menuBuffer.append("objMenu.setRMB(\"").append(strRMB).append("\");");
                    menuBuffer.append("objMenu.addItem(tempMenuItem," + rSelect + ");\n");

                    String escapedLabel = FrameworkUtil.findAndReplace(label, "'", "\\\\'");
                    if(submit && "content".equalsIgnoreCase(targetLocation)) {
                        menuBuffer.append("tempMenuItem.onClick = \" ");
                        menuBuffer.append("if(getTopWindow().bclist != null){ ");
                    menuBuffer.append("getTopWindow().bclist.clear();");
                    menuBuffer.append("getTopWindow().bclist.insert(\\\"MyDesk\\\", \\\"").append(escapedLabel).append("\\\", \\\":\\\", null, null, \\\"").append(hrefLink.toString()).append("\\\");").append("};");

                        if ("AEFPageHistoryToolbar".equalsIgnoreCase(name)) {
                            menuBuffer.append("\";");
                        } else {
                    // Adding page history
                    menuBuffer.append("emxUICore.addToPageHistory(\\\"").append(registeredSuite).append("\\\", \\\"").append(hrefStr).append("\\\", \\\"").append(prefixHistory);
                    menuBuffer.append("\\\", \\\"").append(name).append("\\\", \\\"").append(targetLocation).append("\\\", \\\"").append(escapedLabel);
                    menuBuffer.append("\\\", \\\"toolbar\\\", ").append(width).append(", ").append(height).append(");\";");
                }
                    } else {
                        if (!"AEFPageHistoryToolbar".equalsIgnoreCase(name) && !willSubmit(menuMap)) {
                            // Adding page history
                            menuBuffer.append("tempMenuItem.onClick = \" ");
                            menuBuffer.append("emxUICore.addToPageHistory(\\\"").append(registeredSuite).append("\\\", \\\"").append(hrefStr).append("\\\", \\\"").append(prefixHistory);
                            menuBuffer.append("\\\", \\\"").append(name).append("\\\", \\\"").append(targetLocation).append("\\\", \\\"").append(escapedLabel);
                            menuBuffer.append("\\\", \\\"toolbar\\\", ").append(width).append(", ").append(height).append(");\";");
                        }
                    }
                    String treeLabel = FrameworkUtil.findAndReplace((String)menuMap.get("label"), "'", "\\\\'");
                    // Category tree commands again replace onClick, here using the map's label
                    // with quotes escaped for both the breadcrumb and the page history.
                    if("true".equals(menuMap.get("isCategoryTreeCommand"))){
					menuBuffer.append("tempMenuItem.onClick = \"if(getTopWindow().bclist != null) getTopWindow().bclist.insert(\\\"").append(menuMap.get("objectId")).append("\\\",null,null,\\\"").append(treeLabel).append("\\\",null,\\\"");
					menuBuffer.append(hrefLink.toString()).append("\\\");");
					if(!willSubmit(menuMap)) {
						menuBuffer.append("emxUICore.addToPageHistory(\\\"").append(registeredSuite).append("\\\", \\\"")
						.append(hrefStr).append("\\\", \\\"").append(prefixHistory).append("\\\", \\\"")
						.append(name).append("\\\", \\\"").append(targetLocation).append("\\\", \\\"")
						.append(treeLabel).append("\\\", \\\"tree\\\", ")
						.append(width).append(", ") .append(height).append(");\";");
					} else {
						menuBuffer.append("\";");
                }
                }

                }
            } else if ("Menu".equals(menuType)) {
                // Top-level menus become toolbar buttons that own a client menu; the children
                // rendered afterwards attach to it through objMenu.
                if (level == 0) {
                    // A dynamic menu becomes a text button whose menu holds only the loading
                    // placeholder; its children are not rendered.
                    if(dynamicCommand){
                        menuBuffer.append("objMenuItem = currentToolbarObj.addItem(new emxUIToolbarButton(emxUIToolbar.TEXT_ONLY, \"\", \"");
                        menuBuffer.append(label);
                        menuBuffer.append("\",\"").append(hrefLink.toString()).append("\",\"").append(targetLocation);
                        
                        menuBuffer.append("\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", ").append(bHistory);
                        menuBuffer.append(", \"").append(maxLength);
                     	menuBuffer.append("\",\"").append("");
                        menuBuffer.append("\",\"").append(commandProgram);
                        menuBuffer.append("\",\"").append(commandFunction);
                        menuBuffer.append("\",\"").append(commandName);
                        menuBuffer.append("\",\"").append(alignmentSetting);
                        menuBuffer.append("\"");
                        menuBuffer.append(rSelect?"),true);\n":"));\n");
                        menuBuffer.append("objMenuItem.addMenu(new emxUIToolbarMenu());");
                        menuBuffer.append("objMenu = objMenuItem.menu;");
                        menuBuffer.append("objStack.push(objMenu);");
                        menuBuffer.append("objMenu.addItem(new emxUIToolbarMenuItem(emxUIToolbar.TEXT_ONLY, \"\", emxUIConstants.STR_LOADING_MENU, \"\",\"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", false");
                        menuBuffer.append(",\"").append(commandProgram);
                        menuBuffer.append("\",\"").append(commandFunction);
                        menuBuffer.append("\",\"").append(commandName);
                        menuBuffer.append("\",\"").append(alignmentSetting);
                        menuBuffer.append("\"));");
                        menuBuffer.append("objMenu = objStack.pop();");
                    } else {
                    // A menu with a link passes that link and its target, so ../x.jsp with target
                    // content adds the arguments "../x.jsp","content". An empty link, or the text
                    // null, gives two empty arguments.
                    String disableHistory = "";
                    if("null".equalsIgnoreCase(hrefLink.toString()) || "".equals(hrefLink.toString())){
                        disableHistory = ", \"\", \"\"";
                    }else{
                        disableHistory = ", \"" + hrefLink.toString() + "\",\"" + targetLocation + "\"";
                    }
                    if (image.length() > 0) {
                    	// The clipboard collections menu shows its icon with a tooltip from the
                    	// string resource instead of its label.
                    	if(name.equals("AEFClipboardCollections")) {
                    		String tooltip = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", localeObj,"emxFramework.Collections.AEFClipboardCollections.Tooltip");
                    		menuBuffer.append("objMenuItem = currentToolbarObj.addItem(new emxUIToolbarButton(emxUIToolbar.ICON_ONLY, \"");
                    		menuBuffer.append(image);
                        menuBuffer.append("\",\"").append(tooltip).append("\"");
                        }else if(label.length() == 0){
                            menuBuffer.append("objMenuItem = currentToolbarObj.addItem(new emxUIToolbarButton(emxUIToolbar.ICON_ONLY, \"");
                        menuBuffer.append(image);
                            menuBuffer.append("\",\"").append(UIToolbar.getAlt(menuMap)).append("\"");
                        }else {
                        menuBuffer.append("objMenuItem = currentToolbarObj.addItem(new emxUIToolbarButton(emxUIToolbar.ICON_AND_TEXT, \"");
                        menuBuffer.append(image);
                        menuBuffer.append("\",\"").append(label).append("\"");
                        }

                        if("null".equalsIgnoreCase(hrefLink.toString()) || "".equals(hrefLink.toString())) 
                        menuBuffer.append(", \"\", \"\"");
                        else
                        menuBuffer.append(disableHistory);
                        // In submit mode the history slots are filled as for buttons, followed by
                        // the length.
                        if(submit) {
                            menuBuffer.append(", \"").append(prefixHistory).append("\", \"").append(name).append("\",\"").append(label);
                            menuBuffer.append("\", \"").append("toolbar").append("\", \"").append(width).append("\",\"").append(height);
                            menuBuffer.append("\", \"").append(registeredSuite);
                            menuBuffer.append("\", ").append(bHistory);
                            menuBuffer.append(", \"").append(maxLength).append("\"");
                        } else {
                            menuBuffer.append(", \"\", \"\", \"\", \"\", \"\", \"\", \"\", ").append(bHistory);
                            menuBuffer.append(", \"").append(maxLength).append("\"");
                        }

                    } else {
                        menuBuffer.append("objMenuItem = currentToolbarObj.addItem(new emxUIToolbarButton(emxUIToolbar.TEXT_ONLY, \"\",\"");
                        menuBuffer.append(label);
                        menuBuffer.append("\"");
                        if("null".equalsIgnoreCase(hrefLink.toString()) || "".equals(hrefLink.toString())) 
                            menuBuffer.append(", \"\", \"\"");
                        else 
                        menuBuffer.append(disableHistory);                  

                        if(submit) {
                            menuBuffer.append(", \"").append(prefixHistory).append("\", \"").append(name).append("\",\"").append(label);
                            menuBuffer.append("\", \"").append("toolbar").append("\", \"").append(width).append("\",\"").append(height);
                            menuBuffer.append("\", \"").append(registeredSuite);
                            menuBuffer.append("\", ").append(bHistory);
                            menuBuffer.append(", \"").append(maxLength).append("\"");
                        } else {
                            menuBuffer.append(", \"\", \"\", \"\", \"\", \"\", \"\", \"\", ").append(bHistory);
                            menuBuffer.append(", \"").append(maxLength).append("\"");
                        }
                    }
                              menuBuffer.append(",\"").append("");
                        menuBuffer.append("\",\"").append(commandProgram);
                        menuBuffer.append("\",\"").append(commandFunction);
                        menuBuffer.append("\",\"").append(commandName);
						menuBuffer.append("\",\"").append(alignmentSetting);
                        menuBuffer.append("\"");
                        menuBuffer.append(rSelect?"),true);\n":"));\n");
                        
                        menuBuffer.append("objMenuItem.setMode(\"").append(mode.toString()).append("\");");
                        // The new client menu becomes objMenu and is pushed on objStack, to be
                        // popped after the children when the menu is pull-right.
                        menuBuffer.append("objMenuItem.addMenu(new emxUIToolbarMenu);\n");
                        menuBuffer.append("objMenu = objMenuItem.menu;\n");
                        menuBuffer.append("objMenuItem.setRMB(\"").append(strRMB).append("\");");
                        menuBuffer.append("objMenuItem.grayout = \"").append(grayOut).append("\";");
                        menuBuffer.append("objMenu.setRMB(\"").append(strRMB).append("\");");
                        menuBuffer.append("objStack.push(objMenu);\n");
                    }
                } else {
                    // Sub-Menu
                    if(!isPullRightMenu(menuMap)){
                        // A sub-menu with Pull Right false is only a title line inside the current
                        // dropdown. Its children are added to the same objMenu, and no stack push
                        // or pop is emitted.
                        menuBuffer.append("objMenu.addItem(new emxUIToolbarMenuTitle(\"");
                        menuBuffer.append(label);
                        menuBuffer.append("\"));\n");
                    }
                    else{
                        // Pull-right sub-menus are entries of the current objMenu that open their
                        // own menu; the alt text stands in for an empty label when an image is
                        // set.
                        if ((image.length() > 0) && ((label.length() > 0) || (UIToolbar.getAlt(menuMap)
                        .length() > 0))) {
                            // use the alt text to display 'title' on hover over menu command
                            if(label.length() == 0)
                                label = UIToolbar.getAlt(menuMap);
                            menuBuffer.append("objMenuItem = objMenu.addItem(new emxUIToolbarMenuItem(emxUIToolbar.ICON_AND_TEXT, \"");
                            menuBuffer.append(image);
                            menuBuffer.append("\",\"").append(label).append("\", \"");
                            menuBuffer.append(hrefLink.toString());
                            menuBuffer.append("\",\"").append(targetLocation);
                        } else {
                            menuBuffer.append("objMenuItem = objMenu.addItem(new emxUIToolbarMenuItem(emxUIToolbar.TEXT_ONLY, \"\", \"");
                            menuBuffer.append(label);
                            menuBuffer.append("\", \"");
                            menuBuffer.append(hrefLink.toString());
                            menuBuffer.append("\",\"").append(targetLocation);
                        }
                        if(submit) {
                            menuBuffer.append("\", \"").append(prefixHistory).append("\", \"").append(name).append("\",\"").append(label);
                            menuBuffer.append("\", \"").append("toolbar").append("\", \"").append(width).append("\",\"").append(height);
                            menuBuffer.append("\", \"").append(registeredSuite);
                            menuBuffer.append("\", ").append(bHistory);
                        } else {
                            menuBuffer.append("\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", ").append(bHistory);
                        }
                               menuBuffer.append(",\"").append(commandProgram);
                            menuBuffer.append("\",\"").append(commandFunction);
                            menuBuffer.append("\",\"").append(commandName);
                            menuBuffer.append("\",\"").append(alignmentSetting);
                            menuBuffer.append("\"");
                        // The second addItem argument is the row-select flag, written as true or
                        // false.
                        menuBuffer.append(rSelect?"),true);\n":"),false);\n");

                        // Modifying the history of category tree commands.
                        if("true".equals(menuMap.get("isCategoryTreeMenu"))) {
                            // Category tree menus insert a Home breadcrumb and record page history
                            // on click.
                            menuBuffer.append("objMenuItem.onClick = \"if(getTopWindow().bclist != null) getTopWindow().bclist.insert(\\\"").append(menuMap.get("objectId")).append("\\\",null,null,\\\"Home\\\",null,\\\"");
                            menuBuffer.append(hrefLink.toString()).append("\\\");");
                            menuBuffer.append("emxUICore.addToPageHistory(\\\"").append(registeredSuite).append("\\\", \\\"")
                            .append(hrefStr).append("\\\", \\\"").append(prefixHistory).append("\\\", \\\"")
                            .append(name).append("\\\", \\\"").append(targetLocation).append("\\\", \\\"")
                            .append(label).append("\\\", \\\"toolbar\\\", ")
                            .append(width).append(", ").append(height).append(");\";");
                }

                        menuBuffer.append("objMenuItem.setMode(\"").append(mode.toString()).append("\");\n");
                        // The parent objMenu is pushed before objMenu is switched to the new
                        // sub-menu, so the pop emitted after the children returns to the parent.
                        menuBuffer.append("objStack.push(objMenu);\n");
                        menuBuffer.append("objMenuItem.addMenu(new emxUIToolbarMenu);\n");
                        menuBuffer.append("objMenu = objMenuItem.menu;\n");

                        // A dynamic sub-menu gets the loading placeholder with its own push and
                        // pop, so objMenu still points at the sub-menu afterwards.
                        if(dynamicCommand && level != 0){
                            menuBuffer.append("objStack.push(objMenu);");
                            menuBuffer.append("objMenu.addItem(new emxUIToolbarMenuItem(emxUIToolbar.TEXT_ONLY, \"\", emxUIConstants.STR_LOADING_MENU, \"\",\"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", false");
                            menuBuffer.append(",\"").append(commandProgram);
                            menuBuffer.append("\",\"").append(commandFunction);
                            menuBuffer.append("\",\"").append(commandName);
                            menuBuffer.append("\",\"").append(alignmentSetting);
                            menuBuffer.append("\"));");
                            menuBuffer.append("objMenu = objStack.pop();");
                        }
                        menuBuffer.append("objMenuItem.setRMB(\"").append(strRMB).append("\");");
                        menuBuffer.append("objMenuItem.grayout = \"").append(grayOut).append("\";");
                        menuBuffer.append("objMenu.setRMB(\"").append(strRMB).append("\");");
                    }
                }
            } else if ("MenuSeparator".equals(menuType)) {
                // Separator inside a dropdown.
                menuBuffer.append("objMenu.addItem(new emxUIToolbarMenuSeparator());\n");
            }

            // ADD CHILDREN IF AVAILABLE
            MapList children = getChildren(menuMap);

            // Children are present only when the map has been through getToolbar or getSubMenu.
            if (children != null) {
                // Check for Dynamic Commands existence
                if(dynamicCommand==false){
                // Unless the item itself is dynamic, the first child command (not menu) with a
                // Dynamic Command Program wins. Its program and function go into a single
                // placeholder entry, and none of the children are rendered.
                for (int i = 0; i < children.size(); i++) {
                    commandProgramValue = getSetting((HashMap)children.get(i),"Dynamic Command Program");
                    if(commandProgramValue != null && !"".equals(commandProgramValue) && isMenu((HashMap)children.get(i)) == false){
                        commandFunctionValue = getSetting((HashMap)children.get(i),"Dynamic Command Function");
                        dynamicChildCommand = true;
                        break;
                    }
                }
                if(dynamicChildCommand){
                    // placeholder item replaced by the dynamic commands when the menu is opened
                    menuBuffer.append("objMenu.addItem(new emxUIToolbarMenuItem(emxUIToolbar.TEXT_ONLY, \"\", emxUIConstants.STR_LOADING_MENU, \"\",\"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", false");
                    menuBuffer.append(",\"").append(commandProgramValue);
                    menuBuffer.append("\",\"").append(commandFunctionValue);
                    menuBuffer.append("\",\"").append(commandName);
                    menuBuffer.append("\",\"").append(alignmentSetting);
                    menuBuffer.append("\"));");
                }
                }
                // Children are rendered one level deeper through the eight-argument overload, so
                // any child snippet that declares currentToolbarObj uses objMainToolbar rather
                // than this call's currentToolbar.
                if(dynamicCommand==false && dynamicChildCommand==false)
                for (int i = 0; i < children.size(); i++) {
                	HashMap tempMap = (HashMap)children.get(i);
                	// A child whose Level setting contains a comma, such as 1,2, is left out. A
                	// child with no settings, no Level, or a single level such as 1 is rendered.
                	HashMap tempSettings = null;
                	// skip children whose "Level" setting lists several levels
                	if (!tempMap.containsKey("settings")
                	        || (tempSettings = (HashMap) tempMap.get("settings")) == null
                	        || !tempSettings.containsKey("Level")
                	        || ((String) tempSettings.get("Level")).indexOf(",") == -1) {
                		menuBuffer.append(loadToolbar(context, (HashMap) children.get(i), requestMap, level + 1, frameName, submit, encodedFromList, applyDefaultIcon));
                	}
                }
                // Pairs with the push emitted by the Menu branch, restoring objMenu after the
                // children.
                if (isPullRightMenu(menuMap)) {
                    menuBuffer.append("objMenu = objStack.pop();\n");
                }
            }

        } catch (Exception e) {
            // The partial script is kept, and the message is appended after it.
            menuBuffer.append("Error: Loading ToolBar --").append(e.toString());
        }

        return menuBuffer.toString();
    }

    /**
     * Answers whether a menu has anything to show. The first child that is a menu or a
     * non-separator command gives true at once; an empty or all-separator list gives false.
     */
    public static boolean isDisplayItem(HashMap menuMap)throws FrameworkException
    {
        boolean exists = false;
        try {

            MapList children = getChildren(menuMap);

            HashMap child;
            for (int i = 0; i < children.size(); i++) {
                child = (HashMap) children.get(i);
                if (isMenu(child)) {
                    //the menu item will always show on the menu...
                                        return true;
                } else if (isSeparator(child)) {
                    //do nothing
				} else {
					//a command this forces the menu to show itself...
                    return true;
				}
			}
        } catch (Exception e) {
            // A missing Children list makes the loop fail; the error is only logged and false is
            // returned.
            DebugUtil.debug("Error: Processing ToolBar --" + e.toString());
        }
        return exists;
	}

    /**
     * This method returns a StringList containing the labels of the commands that are duplicated in the toolbar.
     * 
     * @param context
     *            MatrixContext object
     * @param toolbar
     *            HashMap object that represents the toolbar
     * @param duplicateCommands
     *            StringList object where duplicated command labels are to be added, pass null if one does not exist
     * @param commands
     *            StringList object containing the command labels for this toolbar
     * @exception FrameworkException
     *                If the operation fails
     */
    public static StringList getDuplicateCommandLabels(Context context,
                                                       HashMap toolbar,
                                                       StringList duplicateCommands,
                                                       StringList commands) throws FrameworkException
	{
        // Both accumulators are created on demand, so the first call may pass null for each; the
        // same lists are then passed through the recursion.
        if (duplicateCommands == null) {
            duplicateCommands = new StringList();
        }
        if (commands == null) {
            commands = new StringList();
        }

        // A plain command or separator passed as toolbar returns the duplicates unchanged.
        if (UIToolbar.isMenu(toolbar)) {
            MapList children = UIToolbar.getChildren(toolbar);
            if (children != null) {
                String label = "";
                HashMap child = null;
                for (int i = 0; i < children.size(); i++) {
                    child = (HashMap) children.get(i);
                    // Sub-menus are searched only when isDisplayItem finds something visible in
                    // them.
                    if (UIToolbar.isMenu(child)) {
                        // this is a menu
                        if (UIToolbar.isDisplayItem(child)) {
                            duplicateCommands = getDuplicateCommandLabels(context, child, duplicateCommands, commands);
						}
                    } else if (UIToolbar.isSeparator(child)) {
                        // do nothing
                    } else {
                        label = UIToolbar.getLabel(child);
                        // The first occurrence of a label goes into commands, and a repeat goes
                        // into duplicateCommands once. Labels Edit, Delete, Edit, Edit give
                        // commands [Edit, Delete] and duplicates [Edit].
                        if (!commands.contains(label)) {
                            commands.add(label);
                        } else if (!duplicateCommands.contains(label)) {
                            duplicateCommands.add(label);
                        }
                    }
                }
            }
        }

        return duplicateCommands;
    }

    /**
     * Returns JavaScript safe name to be used as a JavaScript variable name
     * 
     * @param symName
     *            the symbolic name of the command
     * @return the part after the last '/' with space, hyphen or '@' replaced with underscore '_'
     */
    static public String getJSVariableName(String symName)
	{
    	// Null is returned as null. Only the part after the last slash is kept, trimmed, and an
    	// empty remainder becomes _toolbar_. Spaces, hyphens and @ then become underscores, so
    	// Tools/My-Cmd@2 gives My_Cmd_2 and Tools/ gives _toolbar_.
    	String jsName = symName;
    	if (symName != null) {
    		// if is a path, get the actual command name
    		int index = symName.lastIndexOf("/");
    		if (index != -1) {
    			jsName = symName.substring(index + 1).trim();
    			if ("".equals(jsName)) {
    				jsName = "_toolbar_";
    			}
    		}
    		if (jsName.indexOf(" ") != -1) {
    			jsName = FrameworkUtil.findAndReplace(jsName, " ", "_");
    		}
    		if (jsName.indexOf("-") != -1) {
    			jsName = FrameworkUtil.findAndReplace(jsName, "-", "_");
    		}
    		if (jsName.indexOf("@") != -1) {
    			jsName = FrameworkUtil.findAndReplace(jsName, "@", "_");
    		}
    	}
    	return jsName;
	}

    /**
     * Reads the pivot limit from properties file. Returns 0 if the value is missing or not a positive number.
     * 
     * @param context
     *            the Context object.
     * @return Returns the limit for the toolbar command
     */
    public static int computeLimit(Context context)
	{
		// Pivot limit from the properties. 5 gives 5, while 0, -3, a non-number or a failed lookup
		// give 0, which canPivotCommands treats as no pivoting.
		Integer defaultSetting = null;
		int commandLimit = 0;
		String configdefaultval = "";
		try {
			configdefaultval = EnoviaResourceBundle.getProperty(context,
					"emxFramework.Toolbar.PivotCommand.Limit").trim();
		} catch (FrameworkException e) {
			configdefaultval = "";
		}
		if (configdefaultval != null && configdefaultval.length() > 0) {
			try {
				int value = Integer.parseInt(configdefaultval);
				// A non-positive value is sent into the same catch as a non-number, so both map to
				// 0.
				if (value <= 0)
					throw new NumberFormatException();
				defaultSetting = new Integer(configdefaultval);
			} catch (NumberFormatException e) {
				defaultSetting = new Integer(0);
			}
		}
		if (defaultSetting != null) {
			commandLimit = defaultSetting.intValue();
		}
		return commandLimit;
	}

    /**
     * gets the combobox code
     */
    
    static StringBuffer getComboboxBuffer(Context context, HashMap menuMap, HashMap requestMap,String name,
                                          String rangeValues, String label,
                                          String hrefLink, String targetLocation, 
                                          String width, String height,String actionLabel, 
                                          String submitFunction, String submitProgram,
                                          String uiType, String styleWidth,
                                          String title, boolean popupModal, boolean submitCommand,int maxLength, String oldValue) 
    {
        // Builds the HTML for a toolbar combobox: a label with title, an optional expand-levels
        // table, and a select whose onChange calls submitToolbarForm. Quotes meant for the HTML
        // are written as backslash-quote because the result is passed inside a double-quoted
        // JavaScript string.
        StringBuffer combobuffer = new StringBuffer();
        
        String languageStr		 = (String)requestMap.get("languageStr");

        String finalLabel = label;
        // Labels longer than maxLength are cut and given ...; maxLength 5 turns Category into
        // Categ....
        if(maxLength < finalLabel.length()){
        	finalLabel = finalLabel.substring(0,Math.min(maxLength,finalLabel.length()))+"...";
        }
        
        try {
			combobuffer.append("<label title=\\\"" + title + "\\\">");
			combobuffer.append(finalLabel);
			// Expand menus put the select in a table cell and force its width to 50px.
			if (menuMap.containsKey("expandMenu")){
					combobuffer.append("</label>");
				combobuffer.append("<table><tr><td class=\\\"input\\\">");
				styleWidth="50px";
			}
		else {
			combobuffer.append("</label>");
		}
		combobuffer.append("<select name=");
		combobuffer.append(name);
		combobuffer.append(" ");
		combobuffer.append("title='");
		combobuffer.append(title);
		combobuffer.append("' ");
		combobuffer.append("style='");
		combobuffer.append("width:");
		combobuffer.append(styleWidth);
		combobuffer.append(";'");
		combobuffer.append(" ");
		combobuffer.append("id='");
		combobuffer.append(name);
		combobuffer.append("' ");		
		// onChange passes the link, target, name, size, uiType, submit function and program, the
		// modal and submit flags, the word combobox and the command's code variable name, with
		// spaces in the name turned into underscores.
		combobuffer.append("onChange=submitToolbarForm(");
		combobuffer.append("'");
		combobuffer.append(hrefLink);
		combobuffer.append("'");
		combobuffer.append(",");
		combobuffer.append("'");
		combobuffer.append(targetLocation);  
		combobuffer.append("'");
		combobuffer.append(",");
		combobuffer.append("'");
		combobuffer.append(name);
                combobuffer.append("'"); 
                combobuffer.append(",");
                combobuffer.append("'");
                combobuffer.append(width);
                combobuffer.append("'");
                combobuffer.append(",");
                combobuffer.append("'"); 
                combobuffer.append(height);
                combobuffer.append("'");
                combobuffer.append(",");
                combobuffer.append("'"); 
                combobuffer.append(uiType);
                combobuffer.append("'");
                combobuffer.append(",");
                combobuffer.append("'"); 
			combobuffer.append(submitFunction);
			combobuffer.append("'");
			combobuffer.append(",");
			combobuffer.append("'");
			combobuffer.append(submitProgram);
			combobuffer.append("'");
			combobuffer.append(",");
			combobuffer.append("'");
			combobuffer.append(popupModal);
			combobuffer.append("'");
			combobuffer.append(",");
			combobuffer.append("'");
			combobuffer.append(submitCommand);
			combobuffer.append("'");
			combobuffer.append(",");
			combobuffer.append("'");
			combobuffer.append("combobox");
			combobuffer.append("'");
                combobuffer.append(",");
                combobuffer.append("'");
                combobuffer.append(FrameworkUtil.findAndReplace(name, " ", "_"));
                combobuffer.append("mxcommandcode");
                combobuffer.append("'");
                combobuffer.append(")");
                combobuffer.append(">");

        String rangeDisplayValue = UIToolbar.getSetting(menuMap, "Range Display Values");
        String value;
        String value1;
        String dropDownValueNeedsAdded = "false";
        
        // Options come from one of three sources: Range Values with Range Display Values, Range
        // Values alone, or, when Range Values is absent, empty or the text null, the choices
        // UIForm computes for the command.
        if(rangeValues != null && !"".equals(rangeValues) && !"null".equals(rangeValues))
        { 
            if(rangeDisplayValue != null && !"".equals(rangeDisplayValue) && !"null".equals(rangeDisplayValue))
            {
                // The display list is translated as a whole and then each item again. Range Values
                // a,b with display values x,y give options a/x and b/y. A display list shorter
                // than the value list throws on get(k), and the catch returns the options built so
                // far.
                value  = rangeDisplayValue;
                value1 = getMXString(context, menuMap, value, languageStr);

                StringList rangevaluesList   = FrameworkUtil.split(rangeValues, ",");
                StringList strRangesValues   = FrameworkUtil.split(value1,",");
                
                String strValue    			 = "";
                String strValue1   			 = ""; 
                for(int k = 0; k < rangevaluesList.size(); k++) {                                              
                    strValue   		= (String)rangevaluesList.get(k);
                    strValue1  		= (String)strRangesValues.get(k);
                    strValue1  		= getMXString(context, menuMap, strValue1, languageStr);

                    combobuffer.append("<option value=\\\"");
                    combobuffer.append(strValue);
                    combobuffer.append("\\\" ");

                    // An option is preselected when its value or its display text equals oldValue,
                    // and the match is remembered.
                    if (strValue.equals(oldValue) || strValue1.equals(oldValue)) {
                        combobuffer.append("selected = 'selected' ");
                        dropDownValueNeedsAdded = "true";
                    }

                    combobuffer.append(">");
                    combobuffer.append(strValue1);
                    combobuffer.append("</option>");
                }
            } 
            else  
            {
               value  = rangeDisplayValue;
               value1 = getMXString(context, menuMap, value, languageStr);
               
               StringList rangevaluesList   = FrameworkUtil.split(rangeValues, ",");
               String strValue    			 = "";
               String strValue1   			 = ""; 

                for(int k = 0; k < rangevaluesList.size(); k++) {                                              
                    strValue   = (String)rangevaluesList.get(k);
                    // Without display values, each value is translated for display, and only the
                    // raw value is compared with oldValue.
                    strValue1  = (String)rangevaluesList.get(k);
                    strValue1  = getMXString(context, menuMap, strValue1, languageStr);

                    combobuffer.append("<option value=\\\"");
               combobuffer.append(strValue);
                    combobuffer.append("\\\" ");

                    if (strValue.equals(oldValue)) {
                        combobuffer.append("selected = 'selected' ");
                        dropDownValueNeedsAdded = "true";
                    }

                    combobuffer.append(">");
                    combobuffer.append(strValue1);
                    combobuffer.append("</option>");
                }
            }
        }
        else {
            String newValue = "";
            String newtext  = "";
            UIForm form     = new UIForm();
                // UIForm fills the field's choice lists from the command map; the value and
                // display lists are then read by the same index.
                form.fillRangeValues(context,requestMap,null,null,menuMap,languageStr,0);
            StringList newValueList   = form.getFieldChoices(menuMap);
            StringList newTextList    = form.getFieldDisplayChoices(menuMap);
                if(newValueList != null) {
                    for(int k = 0; k < newValueList.size(); k++) {                                              
                       	newValue         = (String)newValueList.get(k);
                        newtext          = (String)newTextList.get(k);

                        combobuffer.append("<option value=\\\"");
                        combobuffer.append(newValue);
                        combobuffer.append("\\\" ");

                        if (newValue.equals(oldValue) || newtext.equals(oldValue)) {
                        		combobuffer.append("selected = 'selected' ");
                        		dropDownValueNeedsAdded = "true";
                        }
                        combobuffer.append(">");
                        combobuffer.append(newtext);
                        combobuffer.append("</option>");
                    }
                }
        }     
        // A non-empty oldValue that matched no option is appended as an extra preselected option,
        // so a value outside the range still shows.
        if( !"".equals(oldValue) && dropDownValueNeedsAdded.equals("false") ){
        	combobuffer.append("<option value=\\\""); 
        	combobuffer.append(oldValue);
            combobuffer.append("\\\" selected='selected' >"); 
            combobuffer.append(oldValue); 
            combobuffer.append("</option>");     
        }
        combobuffer.append("</select>");
              // Added for toolbar expand filter
              if ("true".equals((String)requestMap.get("toolbarExpandFilter"))
)
          {
              // With toolbarExpandFilter set, an expand-level caption is added, in a table cell
              // for expand menus or a label otherwise. The flag is then removed from the request
              // map, so only the first combobox rendered for that request gets it.
              if (menuMap.containsKey("expandMenu"))
          {
              combobuffer.append("</td><td class=\\\"label\\\">");
          }
        else {
            combobuffer.append("<label>");
          }

        combobuffer.append(getMXString(context, menuMap, "emxFramework.FreezePane.ExpandLevel", languageStr));

              if (!menuMap.containsKey("expandMenu"))
          {
              combobuffer.append("</label>");
          }
        requestMap.remove("toolbarExpandFilter");
    }
              // Expand menus close the table with an Apply button calling expandNLevels() and a
              // hint paragraph, both translated.
              if (menuMap.containsKey("expandMenu"))
        {
            combobuffer.append("</td>");
            combobuffer.append("<td class=\\\"button\\\">");        
            
            combobuffer.append("<input type=\\\"button\\\" value=\\\"");
            combobuffer.append(getMXString(context, menuMap,"emxFramework.FreezePane.Apply",languageStr));
            combobuffer.append("\\\" onclick=\\\"expandNLevels()\\\"/>");

                  combobuffer.append("</td></tr></table>");
                  combobuffer.append("<p class=\\\"hint\\\">");
            combobuffer.append(getMXString(context, menuMap, "emxFramework.FreezePane.ExpandHint", languageStr));
            combobuffer.append("</p>");
        }
      }
        catch(Exception e)
		{
			// Any failure is logged, and the markup built so far is returned.
			DebugUtil.debug("Exception in toolbar" + e.toString());
			
		}
		return combobuffer;
    }

    /**
     * Translates keyStr with the string resource of the command's registered suite in languageStr.
     * Any failure, including a null language making new Locale throw, returns keyStr itself.
     */
    private static String getMXString(Context context, HashMap menuMap, String keyStr, String languageStr)
    {
        String valueStr = "";
        try {
                valueStr = EnoviaResourceBundle.getProperty(context,UINavigatorUtil.getStringResourceFileId(context,getSetting(menuMap, "Registered Suite")),new Locale(languageStr),keyStr);
        }
        catch(Exception e){
            DebugUtil.debug("Exception in Internationalizing string" + e.toString());
            valueStr = keyStr;
        }
        return valueStr;
    }
    
    /**
     * Global length as text. Blank or 0 give the empty string; any other value is returned as
     * written once it has parsed as an int, and a non-number throws NumberFormatException.
     */
    public static String getDefaultLength(Context context)throws FrameworkException{
    	String gLength = "";
    	int maximumLength = 0;
      	String globalLength =  EnoviaResourceBundle.getProperty(context,"emxFramework.Toolbar.MaximumLength");
        if(globalLength != null && globalLength.trim().length() > 0){
        	if("0".equals(globalLength)){
        		gLength = "";
        	}else{
        		maximumLength = Integer.parseInt(globalLength);
        		gLength = globalLength;
        	}
        }else{
        	gLength = "";
        } 
        return gLength;
    }
    
    /**
     * Counts the commands of a toolbar list, descending into menus and skipping separators, and
     * stops early once the count passes comCount. With comCount 3 and commands A, B, C, D, E it
     * returns 4 after D.
     */
    public static final int getCommandCount(MapList toolbar, int comCount) throws FrameworkException {
        int count = 0;
        // A null list counts as 0.
        if (toolbar != null ) {
            String type = "";
            String actionType = "";
            HashMap map = null;
            HashMap settingsMap = null;
            for (int i = 0; i < toolbar.size(); i++) {
                map = (HashMap) toolbar.get(i);
                type = "";
                if (map != null) {
                    type = (String)map.get("type");
                }
                // Only entries of type command or menu count; other types and null maps add
                // nothing.
                if ("command".equalsIgnoreCase(type)) {
                    settingsMap = (HashMap) map.get("settings");
                    if (settingsMap != null) {
                        actionType = (String) settingsMap.get(SETTING_ACTION_TYPE);
                        if (actionType != null && actionType.equalsIgnoreCase("Separator")) {
                            continue;
                        }
                    }
                    ++count;
                } else if ("menu".equalsIgnoreCase(type)) {
                    // A sub-menu is counted with the same comCount, then the early stop below
                    // applies to the combined count.
                    count += getCommandCount(getChildren(map), comCount);
                }
				if(count > comCount){
					return count;
				}
			}
        }
        return count;
	}
    
    
	 /**
     * This method returns the javascript needed to draw the commands of a menu pivoted onto the toolbar.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param menuMap
     *            the menu whose commands are drawn
     * @param requestMap
     *            request parameters
     * @param level
     *            Level of the menu
     * @param frameName
     *            frame involved if any
     * @param isFreezePane
     *            whether the commands keep page history
     * @param previousLabel
     *            labels of the parent menus
     * @param pivotedCommands
     *            labels of the commands that get the parent menu labels as prefix
     * @param commandsToRemove
     *            names of the commands to leave out
     * @param separator
     *            whether the previous item was a separator
     * @param currentToolbar
     *            the javascript toolbar object
     * @return a valid <code>String</code> containing javascript to draw the commands
     * @throws FrameworkException
     *             if issues working on Context aka Transaction.
     */

	public static final String loadMenuCommandsPivoted(Context context, HashMap menuMap,HashMap requestMap, int level,String frameName, boolean isFreezePane,StringBuffer previousLabel,StringList pivotedCommands,StringList commandsToRemove,boolean separator,String currentToolbar) throws FrameworkException {
		
		// Flattens a menu onto the toolbar. Its commands are drawn at the given level through
		// loadToolbar, sub-menus are opened recursively, and listed commands get their parent
		// labels as a prefix.
		StringBuffer sb = new StringBuffer(1024);
		
		if (isMenu(menuMap)){
			// The menu's Mode is pushed onto children that have none through overrideModeSetting.
			String mode = getSetting(menuMap,"Mode");
			String menuName = getLabel(menuMap);
			MapList children = getChildren(menuMap);
			if (children != null) {
				String name = "";
				HashMap child = null;
				// A fresh buffer is created at the top. A buffer passed down gets >> appended
				// unless it already ends with it, and an empty buffer passed in also gets >>.
				if (previousLabel == null){
					previousLabel = new StringBuffer(200);
				}else if (!previousLabel.toString().endsWith(UIToolbar.lablePrefisSeperator) || previousLabel.toString().trim().length() <= 0){
					previousLabel.append(UIToolbar.lablePrefisSeperator);
				}
				String hasChildren;
				// The same buffer is appended to on every sub-menu and never shortened. Later
				// sibling menus therefore see the earlier siblings' labels: after menus Edit and
				// View the prefix reads Edit>>View>>.
				for (int i = 0; i < children.size(); i++) {
					child = (HashMap) children.get(i);
					
					// skip a leading separator
					if (i==0 && isSeparator(child) )
						continue;
					// A separator is skipped when it comes first, or when the previous drawn item
					// in this call was a separator. The flag is a parameter, so changes made in a
					// recursive call do not reach the caller.
					if (isSeparator(child) && separator){
						continue;
					}	    			    			
					hasChildren = "";

					if (isMenu(child)) {
						// this is a menu, search the children for this command
						previousLabel.append(getLabel(child));	
						
						overrideModeSetting(child,mode);
						
						sb.append(loadMenuCommandsPivoted(context, child, requestMap, level, frameName, isFreezePane,previousLabel,pivotedCommands,commandsToRemove,separator,currentToolbar));
						
					} else if (!isSeparator(child)){ //is command
						name = UIComponent.getName(child);
						
						// commandsToRemove must not be null; a command listed there by name is
						// left out entirely.
						if (!commandsToRemove.contains(name)) {                  
							// Only commands whose label appears in pivotedCommands get the prefix,
							// such as Edit>>Copy.
							if (pivotedCommands != null && pivotedCommands.contains(getLabel(child))){
								hasChildren = previousLabel.toString();
							}
							separator = false;
							overrideModeSetting(child,mode);							
							// Commands keep the caller's level, so at level 0 they are drawn as
							// buttons. applyDefaultIcon is true, so buttons without an icon get
							// the default one.
							sb.append(loadToolbar(context, child, requestMap, level,frameName, isFreezePane,hasChildren,true,currentToolbar));								
						}
					} else{ // separator				
						separator = true;
						sb.append(loadToolbar(context, child, requestMap, level,frameName, isFreezePane,null,true,currentToolbar));								
					}
				}
			}
		}else if(menuMap != null){
			// A non-menu map is drawn directly; a null map gives an empty string.
			sb.append(loadToolbar(context, menuMap, requestMap, level,frameName, isFreezePane,null,true,currentToolbar));								
		}

		return sb.toString();	    
	}
	
	
	
	/** This method returns the controls of a custom toolbar as json.
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param personID
     *            the ObjectID of the current logged in user
     * @param menuName
     *            the toolbar name
     * @param assignments
     *            the assignments of the current user
     * @param commandMap
     *            URL RTE for the action map
     * @param selection
     *            if the programs are to be included
     * @param items
     *            the array the controls are added to
     * @throws Exception
     *             if issues working on Context aka Transaction.
     */
    public static JSONArray getCustomToolbarJson(Context context, 
    									String personID,
                                        String menuName,
                                        Vector assignments,
                                        HashMap commandMap,
                                        String selection, JSONArray items) throws Exception {
        // Reads the toolbar through the cached, access-checked getToolbar, with personID in the
        // slot that overload calls language. Only top-level entries are examined.
        HashMap toolbarMap = getToolbar(context, menuName, assignments, personID, commandMap, selection);
        if (toolbarMap != null) {

            MapList children = getChildren(toolbarMap);
            if (children != null) {
                //Display values in the map to a property editor
                for (int i = 0; i < children.size(); i++) {
                    HashMap childMap = (HashMap) children.get(i);
                    String type = (String) childMap.get("type");
                    String inputtype = UIToolbar.getSetting(childMap, "Input Type");
                    String mode = UIToolbar.getSetting(childMap, "Mode");
                    String showClear = UIToolbar.getSetting(childMap, "Show Clear Button");
                    boolean popupModal = isPopupModal(childMap);
                    JSONObject object = new JSONObject();
                    JSONObject controlParams = new JSONObject();
                    // Only commands with an Input Type become controls. Non-command entries with
                    // an Input Type are skipped here, and entries without one match neither
                    // branch.
                    if (!("command".equalsIgnoreCase(type)) && UIUtil.isNotNullAndNotEmpty(inputtype)) {
                        continue;
                    }
                    else if ("command".equalsIgnoreCase(type) && UIUtil.isNotNullAndNotEmpty(inputtype)) {
                    	
                    	
                        String hrefLink,name,label;
                        hrefLink = UIToolbar.getHRef(context, childMap, commandMap);
            			name  = UIToolbar.getName(childMap);
                        object.put("name", name);
                        label = UIToolbar.getLabel(childMap);
                        object.put("label", label);
                        String alt = UIToolbar.getAlt(childMap);
                        object.put("alt", alt);
                        object.put("inpType", inputtype);
                        String cellType = getSetting(childMap, "Allow Manual Edit");
                        String targetLocation = getTargetLocation(childMap);
                        // Get the Setting for Popup Size
                        String defSetting = getPopupSize(childMap);
                        String actualValueKey = name+"_actualValue";
                        String oidKey		  = name+"_OID"; 
                        String width = "812";
                        String height = "500";

                        // Popup size is resolved the same way as in loadToolbar.
                        try {
                            if(defSetting == null || defSetting.trim().length() == 0) {
                            	defSetting = "Medium";
                            }
                            StringList colValList = FrameworkProperties.getTokenizedProperty(context,"emxFramework.PopupSize." + defSetting, "x");
                            width = (String)colValList.get(0);
                            height = (String)colValList.get(1);
                        } catch (Exception e) {
                        	try {
                        		defSetting = EnoviaResourceBundle.getProperty(context, "emxFramework.PopupSize.Default");
                                StringList colValList = FrameworkProperties.getTokenizedProperty(context,"emxFramework.PopupSize." + defSetting, "x");
                                width = (String)colValList.get(0);
                                height = (String)colValList.get(1);
							} catch (Exception t) {								
							}
                        }
                        
                        // Get the Action Label and default Value
                        String defLabel,defValue,actualDefaultValue,oidDefaultValue;
                        // The action label, current value, committed value and object id are read
                        // from the command map under the keys loadToolbar reads from the request
                        // map.
                        defLabel   = getActionLabel(childMap);
                        // Set the Action Label to empty
                        if(UIUtil.isNullOrEmpty(defLabel))
                            defLabel = "";
                        defValue   = (String)commandMap.get(name);
                        actualDefaultValue = (String)commandMap.get(actualValueKey);
                        oidDefaultValue  = (String)commandMap.get(oidKey);
                        String registeredSuite = getSetting(childMap, "Registered Suite");
                        
                        // If actualDefaultValue is empty then take it from default setting
                        if (UIUtil.isNullOrEmpty(actualDefaultValue)){
                        	// A missing committed value is taken from the Default setting
                        	// translated in en; a present one is HTML-encoded. The current value
                        	// itself is not encoded here.
                        	actualDefaultValue = UINavigatorUtil.getI18nString(getSetting(childMap, "Default"), UINavigatorUtil.getStringResourceFileId(context,registeredSuite), "en");
                        }else {
                        	actualDefaultValue = XSSUtil.encodeForHTML(context,actualDefaultValue);
                        }
                        // The object id falls back to the raw current value, before that value is
                        // defaulted below.
                        if(oidDefaultValue == null || "null".equals(oidDefaultValue) || "".equals(oidDefaultValue)){
                        	oidDefaultValue = defValue;
                        }
                        // A missing current value becomes the Default setting translated into the
                        // request's languageStr.
                        if(defValue == null || "".equals(defValue) || "null".equals(defValue))
                            defValue = UINavigatorUtil.getI18nString(getSetting(childMap, "Default"), UINavigatorUtil.getStringResourceFileId(context,registeredSuite), (String)commandMap.get("languageStr"));

                        
                        String defaultSetting = getSetting(childMap, "Default");
                        if(UIUtil.isNotNullAndNotEmpty(defaultSetting)) {      
                            defaultSetting = UINavigatorUtil.getI18nString(defaultSetting, UINavigatorUtil.getStringResourceFileId(context,registeredSuite),(String)commandMap.get("languageStr"));
                        } 
                        String submitFunction = getSetting(childMap, "Submit Function");
                        String submitProgram = getSetting(childMap, "Submit Program");
                        String uiType = XSSUtil.encodeForJavaScript(context,(String)commandMap.get("uiType"));
                        String fieldWidth = getSetting(childMap, "Width");    
                        if(UIUtil.isNullOrEmpty(fieldWidth)) {
                        	fieldWidth = getSetting(childMap, "width");
                        }
                        boolean popupModal1 = isPopupModal(childMap);
                        boolean submitCommand = willSubmit(childMap);
                        int gLength  = 0;
                        String length = "";
                        // Unlike loadToolbar, the command's own Maximum Length applies at any
                        // level, and the global length is only the fallback. With no command
                        // setting and a global value of 15 the result is 15; a blank or 0 global
                        // value gives 0.
                        int maximumLength = getMaximumLength(childMap);
                        String globalLength =  EnoviaResourceBundle.getProperty(context,"emxFramework.Toolbar.MaximumLength");
                        if(globalLength != null && globalLength.trim().length() > 0){
                        	if("0".equals(globalLength)){
                        		length = "";
                        	}else{
                        		length = globalLength;
                        		gLength = Integer.parseInt(length);
                        	}
                        }else{
                        	length = "";
                        }                        
                        int maxLength = 0;
                        if(maximumLength!=-1) {
                        	maxLength = maximumLength;
                        }else {
                           	maxLength = gLength;
                        	}
                        String format = getSetting(childMap, "format");
                        String displayText = label;
        			// Labels longer than maxLength are cut and given ...; maxLength 4 turns Filter
        			// into Filt....
        			if(displayText.length() > maxLength) {
        				displayText = displayText.substring(0,Math.min(maxLength,displayText.length()))+ "...";
        			}
            		// The action label is translated with selection passed as the language. When
            		// it is too long, it is cut from the untranslated defLabel.
            		String actionLabel = getMXString(context,childMap,defLabel,selection);
        			if(actionLabel.length() > maxLength) {
        				actionLabel = defLabel.substring(0,Math.min(maxLength,defLabel.length())) + "...";
        			}	            		
                        

        			// Choosers report back into emxTableForm on structure browser pages and into
        			// navigatorForm elsewhere.
        			String formName ="navigatorForm";
        			
	       			if("structureBrowser".equals(uiType)) {
	       				formName ="emxTableForm";	
        			}

        			// A width is turned into CSS; 120 becomes width:120px;.
        			if(UIUtil.isNotNullAndNotEmpty(fieldWidth)){
						fieldWidth = "width:" + fieldWidth + "px;";
					}
        			// getComboOptionJson uses only the command map, the request map, the range
        			// values and its last argument, here defValue, to build the options.
        			if ("combobox".equalsIgnoreCase(inputtype)) {
                            JSONArray comboOptions = getComboOptionJson(context, childMap, commandMap,  name,getSetting(childMap, "Range Values"),
                            		label,hrefLink, targetLocation,width,height,defLabel,
                            		submitFunction,submitProgram,uiType,fieldWidth,getMXString(context,childMap,
                            				alt,selection),popupModal1,submitCommand,defValue);
                            object.put("comboboxOptions", comboOptions);
                    } 

                       if ("textbox".equalsIgnoreCase(inputtype)) {
                           // A chooser textbox gets an onClick that submits the link with form and
                           // field names. When Allow Manual Edit is true, the call has no trailing
                           // code variable argument.
                           if (format != null && format.equalsIgnoreCase("chooser")) {
                        	   StringBuffer chooserOnClick = new StringBuffer();
                        	   if(cellType.equalsIgnoreCase("true")){
                        		   chooserOnClick.append(new StringBuilder().append("getTopWindow().sb.submitToolbarForm('")
									.append(hrefLink)
									.append("&formName=")
									.append(formName)
									.append("&fromPage=CustomToolbarSlidein&fieldNameActual=")
									.append(name)
									.append("&fieldNameDisplay=")
									.append(name)
									.append("', '")
									.append(targetLocation            )                    
									.append("' , '")
									.append(name            )                    
									.append("' , '")
									.append(width       )
									.append("' , '")
									.append(height        )
									.append("' , '")
									.append(uiType            )                    
									.append("' , '")
									.append(submitFunction            )                    
									.append("' , '")
									.append(submitProgram            )                    
									.append("' , '")
									.append(popupModal            )                    
									.append("' , '")
									.append(submitCommand                )                    
									.append("' , '")
										.append("submit")
										.append("'")
														.append(")").toString());
                        	   }else{
                        		   chooserOnClick.append("getTopWindow().sb.submitToolbarForm('"+hrefLink+"&formName="+formName+"&fromPage=CustomToolbarSlidein&fieldNameActual="+name+"&fieldNameDisplay="+name+"', "+"'" + targetLocation + "' , '" + name + "' , '" + width + "' , '" + height + "' , '" + uiType + "' , '" + submitFunction + "' , '" + submitProgram + "' , '" + popupModal + "' , '" + submitCommand + "' , '" + "submit" + "', '"+name+"mxcommandcode')");
                        	   }
                        	   controlParams.put("chooserOnClickURL", chooserOnClick.toString());
                           }
                       }                       
                       // The title is the label, or the alt text when the label is empty.
                       String displayTitle;
            			if(UIUtil.isNotNullAndNotEmpty(label)) {
            				displayTitle = label;
            			}else {
            				displayTitle = alt;
            			}
            			String msDate = "";
                        // Millisecond date as in loadToolbar, using the command map's timeZone and
                        // localeObj.
                        if("date".equalsIgnoreCase(format)) {
                            String dateValue = UIToolbar.getValue(commandMap,name);
                            if(!"".equals(dateValue)){
                                double clientTZOffset = (new Double((String)commandMap.get("timeZone"))).doubleValue();
                                msDate = String.valueOf(DateUtil.getMilliseconds(context,dateValue ,eMatrixDateFormat.getEMatrixDisplayDateFormat() ,clientTZOffset ,(Locale)commandMap.get("localeObj")));
                            }
                        }
                    
						// Keys under which the values computed above are sent; sf and sp hold the
						// submit function and program.
						controlParams.put("url", hrefLink);
						controlParams.put("target", targetLocation);
						controlParams.put("name",name );
						controlParams.put("width",width);
						controlParams.put("height",height);
						controlParams.put("uiType",uiType);
						controlParams.put("sf",submitFunction);
						controlParams.put("sp",submitProgram);
						controlParams.put("willSubmit",submitCommand);
						controlParams.put("actionLabel",actionLabel);
						controlParams.put("defaultValue",defValue);	
						controlParams.put("defaultSettingValue",defaultSetting);
						controlParams.put("format",format);
						controlParams.put("title", displayTitle);
						controlParams.put("displayText", displayText);
						controlParams.put("defaultActualValue", actualDefaultValue);
						controlParams.put("defaultOIDValue", oidDefaultValue);
						controlParams.put("formName",formName);
						controlParams.put("mode",mode);
						controlParams.put("showClearButton",showClear);
						controlParams.put("manualEdit", cellType);
						controlParams.put("msValue", msDate);
						controlParams.put("commandCode", getValue(childMap, "code"));
						object.put("controlParams", controlParams);
						// The object is appended to the caller's array, which is also the return
						// value.
						items.put(object);
						
                    }
                }
            }
        }
        return items;
    }
    
    /**
     * gets the combobox as a json
     */
    
    public static JSONArray getComboOptionJson(Context context, HashMap menuMap, HashMap requestMap,String name,
            String rangeValues, String label,
            String hrefLink, String targetLocation,
            String width, String height,String actionLabel,
            String submitFunction, String submitProgram,
            String uiType, String defaultValue,
            String frameName, boolean submit, boolean submitCommand,String oldValue)
	{
        
        // Option list as JSON, built from the same three sources as getComboboxBuffer, each option
        // holding fieldChoice and fieldChoiceDisplay.
        String languageStr    = (String)requestMap.get("languageStr");

        JSONArray comboOptions = new JSONArray();
            try {
				String rangeDisplayValue = UIToolbar.getSetting(menuMap, "Range Display Values");
				String value;
				String value1;
				String dropDownValueNeedsAdded = "false";
				
				if(rangeValues != null && !"".equals(rangeValues) && !"null".equals(rangeValues)) {               
				    // Display values are split in step with the values; a shorter display list
				    // throws, and the options built so far are returned.
				    if(rangeDisplayValue != null && !"".equals(rangeDisplayValue) && !"null".equals(rangeDisplayValue)) {
				        value  = rangeDisplayValue;
				        value1 = getMXString(context, menuMap, value, languageStr);
				
				        StringList rangevaluesList   = FrameworkUtil.split(rangeValues, ",");
				        StringList strRangesValues     = FrameworkUtil.split(value1,",");
				        
				        String strValue                 = "";
				        String strValue1                = ""; 
				        for(int k = 0; k < rangevaluesList.size(); k++) {                                              
				            strValue        = (String)rangevaluesList.get(k);
				            strValue1       = (String)strRangesValues.get(k);
				            strValue1   = getMXString(context, menuMap, strValue1, languageStr);
				            
				            JSONObject object = new JSONObject();
				            object.put("fieldChoice", strValue);
				            object.put("fieldChoiceDisplay", strValue1);
				            comboOptions.put(object);
				
				            if (strValue.equals(oldValue) || strValue1.equals(oldValue)) {
				            	dropDownValueNeedsAdded = "true";
				            }
				        }
				    } else {
				       value  = rangeDisplayValue;
				       value1 = getMXString(context, menuMap, value, languageStr);
				             
				       StringList rangevaluesList    = FrameworkUtil.split(rangeValues, ",");
				       String strValue                    = "";
				       String strValue1                   = ""; 
				
				        for(int k = 0; k < rangevaluesList.size(); k++) {                                              
				            strValue   = (String)rangevaluesList.get(k);
				            strValue1  = (String)rangevaluesList.get(k);
				            strValue1  = getMXString(context, menuMap, strValue1, languageStr);
				        
				            JSONObject object = new JSONObject();
				            object.put("fieldChoice", strValue);
				            object.put("fieldChoiceDisplay", strValue1);
				            comboOptions.put(object);
				
				            // Here the translated display text is compared with oldValue as well
				            // as the raw value.
				            if (strValue.equals(oldValue) || strValue1.equals(oldValue)) {
				                    dropDownValueNeedsAdded = "true";
				            }
				        }
				    }
				} else {
				    String newValue = "";
				    String newtext  = "";
				    UIForm form     = new UIForm();
				    // UIForm computes the choices when no Range Values are set.
				    form.fillRangeValues(context,requestMap,null,null,menuMap,languageStr,0);
				    StringList newValueList   = form.getFieldChoices(menuMap);
				    StringList newTextList    = form.getFieldDisplayChoices(menuMap);
				    if(newValueList != null) {
				        for(int k = 0; k < newValueList.size(); k++) {                                              
				               newValue         = (String)newValueList.get(k);
				            newtext          = (String)newTextList.get(k);
				            JSONObject object = new JSONObject();
				            object.put("fieldChoice", newValue);
				            object.put("fieldChoiceDisplay", newtext);
				            comboOptions.put(object);
				            if (newValue.equals(oldValue) || newtext.equals(oldValue)) {
				                    dropDownValueNeedsAdded = "true";
				            }
				        }
				    }
				}     
				// An unmatched non-empty oldValue becomes one more option, with the same text as
				// value and display.
				if( !"".equals(oldValue) && dropDownValueNeedsAdded.equals("false") ){
				    JSONObject object = new JSONObject();
				    object.put("fieldChoice", oldValue);
				    object.put("fieldChoiceDisplay", oldValue);
		            comboOptions.put(object);
				}
		  }
		catch(Exception e)
		{
			// Failures are printed to standard output, and the partial array is returned.
			System.out.println("Exception in toolbar" + e.toString());
			
		}
		return comboOptions;
    }
    
    /** This method adds the category tree items of the toolbar and its children to the json.
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param toolbarMap
     *            the toolbar, menu or command
     * @param requestMap
     *            request parameters
     * @param menuJson
     *            the json the items are added to, a new one is created if null
     * @return the json as <code>String</code>
     * @throws MatrixException
     *             if issues working on Context aka Transaction.
     */
    
    public static String loadCategoryToolbar(Context context,
            HashMap toolbarMap,
            HashMap requestMap,JSONObject menuJson) throws MatrixException {
    	
    	// Flattens a toolbar tree into one JSON object with an items array, visiting each map
    	// before its children.
    	if(menuJson == null) {
    		menuJson = new JSONObject();
    	}
    	JSONArray menuItems = new JSONArray();
		// An existing items array is reused, which is how the recursive calls add to one list.
		if(menuJson.has("items")) {
			menuItems  = menuJson.getJSONArray("items");
		}else {
			menuJson.put("items", menuItems);
		}

		String name  = getName(toolbarMap);
    	String label = getLabel(toolbarMap);
    	String hrefLink = UIToolbar.getHRef(context, toolbarMap, requestMap);
    	String targetLocation = getTargetLocation(toolbarMap);
    	String eServiceSuiteDiffractor = getSetting(toolbarMap, "Registered Suite");
    	String grayOut = getSetting(toolbarMap, "GrayOut");
    	// Only maps with a link become items; menus without one contribute only their children.
    	if (UIUtil.isNotNullAndNotEmpty(hrefLink)) {
    		JSONObject menuItem = new JSONObject();
    		menuItem.put("dynamicName", name);
    		menuItem.put("text", label);
    		menuItem.put("url", hrefLink);
    		menuItem.put("target", targetLocation);
    		menuItem.put("grayout", grayOut);
    		// For category tree menus the Home label is used in the onClick code, while text
    		// already holds the original label.
    		if("true".equals(toolbarMap.get("isCategoryTreeMenu"))) {
				label = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,"emxFramework.BreadCrumb.Label.Home", context.getLocale());
				menuItem.put("objectId", toolbarMap.get("objectId"));
			}
    		
    		StringBuffer historyCode = new StringBuffer(""); 
            // onClick inserts a breadcrumb with the map's objectId, and records page history
            // unless the command submits.
            historyCode.append("if(getTopWindow().bclist != null) getTopWindow().bclist.insert(\"").append(toolbarMap.get("objectId")).append("\",null,null,\"").append(label).append("\",null,\"").append(hrefLink).append("\");");
            if(!willSubmit(toolbarMap)) {
                 historyCode.append("emxUICore.addToPageHistory(\"").append(eServiceSuiteDiffractor).append("\", \"")
                .append(hrefLink).append("\", \"").append("");
                historyCode.append("\", \"").append(name).append("\", \"").append(targetLocation).append("\", \"").append(label).append("\", "+"\"tree\"").append(");");
             } 

    		menuItem.put("onClick", historyCode.toString());
    		menuItems.put(menuItem);
    	}
        
		MapList toolbarChildren = UIToolbar.getChildren(toolbarMap);
    	if(toolbarChildren != null) {
    		// Each child is visited with the same menuJson. The strings returned by the recursive
    		// calls are discarded, and the top call returns the full JSON.
    		for(Object childHashMap : toolbarChildren) {
    			loadCategoryToolbar(context, (HashMap)childHashMap, requestMap, menuJson);
    		}
    	}
    	return menuJson.toString();
    }
    
    
    /**
     * boolean check to evaluate whether the menu supports pivot.
     * @param context
     * @param menuMap
     *            command menu
     * @return boolean whether this menu supports pivot.
     * @throws Exception 
     */
    public static boolean canPivotCommands(Context context,Map menuMap) throws Exception {
    	// Pivoting needs a positive limit and at most that many commands. With limit 5, 4 commands
    	// give true and 6 give false, and a missing limit gives false. A menu without children
    	// counts 0 and passes.
    	int computedLimit = computeLimit(context);
    	return !(
    			computedLimit <= 0 ||
    			UIToolbar.getCommandCount(
    					UIToolbar.getChildren(menuMap),computedLimit) > computedLimit);
    }
    
}

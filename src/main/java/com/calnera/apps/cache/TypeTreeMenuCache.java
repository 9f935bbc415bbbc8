package com.calnera.apps.cache;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIMenu;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import matrix.db.Context;

/**
 * <code>TypeTreeMenuCache</code> class derives the Type Tree Menu associated with the specified Type,
 * walking up the type hierarchy until a Type Tree Menu is found, and stores it in the cache.
 *
 * populateCache calculates value for String array arguments as follows:
 *  - 1st argument to populateCache is the type's symbolic name e.g. type_BusinessObject, type_Object etc.
 *  - 2nd argument to populateCache is optional and is the directory of a suite
 *
 */
public class TypeTreeMenuCache implements EntityDescriptor< String > {

    /**
     * Stores the suite directory as key and the corresponding suite name as value.
     */
    private Map<String, String> suiteDirMap;

    
    /**
     * Creates the suite directory map from all the displayed suites whose application property
     * file can be loaded.
     *
     * @param context
     *            ENOVIA <code>Context</code> object
     * @throws FrameworkException
     *             if the operation fails
     */
    private void createSuiteDirMap(Context context) throws FrameworkException{

    	suiteDirMap = new HashMap<String, String>();

        // List to eliminate duplicates
        // Note here we assume duplicates have the same property files// (includes assuming these
        // are suites)
        List<String> duplicateList = new ArrayList <String> ();

        // Get the complete list of suites
        String sDisplayedSuites = EnoviaResourceBundle.getProperty(context,"eServiceSuites.DisplayedSuites");

        // Iterate through the suites and put them to the map
        StringTokenizer strTokens = new StringTokenizer(sDisplayedSuites,",");

        // Suites are split on commas and trimmed, so spaces around entries in the list are
        // allowed.
        while (strTokens.hasMoreTokens()) {
            // For getting the Property key
            String sSuite = strTokens.nextToken().trim();

            String propFileName					 = EnoviaResourceBundle.getProperty(context, sSuite + ".PropertyFileAlias");
            String propertyFile                  = EnoviaResourceBundle.getProperty(context, sSuite + ".ApplicationPropertyFile");

            // Eliminate duplicates
            if (!duplicateList.contains(propFileName) && UIUtil.isNotNullAndNotEmpty(propertyFile)) {

                // Extract the property file name
                String propFileName2;
                // The ".properties" suffix is cut off because ResourceBundle.getBundle expects a
                // base name; a value without the suffix gives -1 here and substring throws.
                int rightEnd = propertyFile.lastIndexOf(".properties");
                propFileName2 = propertyFile.substring(0, rightEnd);

                // Check if the property file exists
                try {
                    // Loading the bundle checks that the suite's property file exists; a missing
                    // file raises MissingResourceException and the suite is left out of the map.
                    ResourceBundle reBundle =ResourceBundle.getBundle(propFileName2);
                    if (null != reBundle) {
                        String suiteDir = EnoviaResourceBundle.getProperty(context, sSuite + ".Directory");
                        suiteDirMap.put(suiteDir, sSuite);
                        // Recording the alias only after a successful load lets a later suite with
                        // the same alias still be tried if this one failed.
                        duplicateList.add(propFileName);
                    }
                } catch (MissingResourceException ex) {
                    //Stop Property file exceptions
                }
            }
        }
    }


    /**
     * Derive the Type Tree Menu from specified suite of provided Type and its closest Parent
     * defined. e.g. emxTreeAlternateMenuName.type_BusinessObject=AEFGenericTreeMenu
     *
     * @param context
     *            ENOVIA Context object
     * @param typeSName
     *            String Symbolic name of the Type or its closest parent type
     * @param suite
     *            the suite directory
     * @return String is Type Tree menu
     * @throws FrameworkException
     */
    private String getTypeTreeFromSuite(Context context, String typeSName, String suite) throws FrameworkException{
        String typeTreeMenu = null;

        // With no suite given, this step is skipped and null is returned, so populateCache falls
        // through to the menu_Tree lookup.
        if (UIUtil.isNotNullAndNotEmpty(suite)) {
            // The suite map is built lazily on first use and then reused for every later call on
            // this instance.
            if(suiteDirMap == null){
                createSuiteDirMap(context);
            }
            // get suite name from directory
            String suite1 = suiteDirMap.get(suite);

            // Cache would provide any type
            String typeName = (String) CacheManager.getInstance().getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, new String[]{typeSName});

            while (UIUtil.isNotNullAndNotEmpty(typeName)) {
                // First block of code gets property based on the provided suite
                try {
                    // Looked up with the current symbolic name; after each miss typeSName is moved
                    // to the parent type, so the lookup climbs the hierarchy one level per pass.
                    typeTreeMenu = EnoviaResourceBundle.getProperty(context, suite1 + ".emxTreeAlternateMenuName." + typeSName);
                } catch (FrameworkException e) {
                    // property not defined for this type, try the parent type
                }

                // 2nd block is in case if nothing is defined in the above block
                if (UIUtil.isNullOrEmpty(typeTreeMenu)) {
                    //Get the derived type of this type
                    typeName = MqlUtil.mqlCommand(context, "print type $1 select $2 dump", new String[]{typeName, "derived"});

                    // When the top type has no parent, "derived" dumps an empty string, typeName
                    // becomes empty and the loop ends, returning null.
                    typeSName = (String) CacheManager.getInstance().getValue(context, CacheManager._entityNames.REVERSE_SYMBOLIC_NAMES, new String[]{"type", typeName});
                } else {
                    return typeTreeMenu;
                }
            }
        }
        return typeTreeMenu;
    }

    /**
     * This method creates the list of all menu children of the menu whose name is looked up by the symbolic name menu_Tree
     * 
     * @param context ENOVIA Context object
     * @throws FrameworkException 
     */
    private List<String> createTreeMenuChildrenList(Context context) throws FrameworkException {

    	List<String> treeMenuChildrenList = new ArrayList<String>();

        //Get menu_Tree menu
        String menuTree = (String) CacheManager.getInstance().getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, new String[]{"menu_Tree"});

        // Get the children of menu_Tree menu
        MapList menuChildren = (MapList) ((Map<?, ?>) (CacheManager.getInstance().getValue(context, CacheManager._entityNames.MENUS, new String[]{menuTree}))).get("children");

        Iterator<?> menuItr = menuChildren.iterator();
        HashMap<?, ?> objectMap = null;
        //from the menu_Tree menu's children, create children list that will contain only menus
        while (menuItr.hasNext()) {
            objectMap = (HashMap<?, ?>) menuItr.next();
            // Commands among menu_Tree's children are skipped; only submenus can serve as type
            // tree menus.
            if (UIMenu.isMenu(objectMap)) {
            	treeMenuChildrenList.add((String) objectMap.get("name"));
        	}
        }
        return treeMenuChildrenList;
    }

    
    /**
     * Derive the Type Tree Menu from Tree menu for the nearest level parent for specified Type 
     * e.g. if only type_Document is defined in menu_Tree then
     * type_ControlledDocument will resolve to type_Document
	 *
     * @param context ENOVIA Context object
     * @param typeSName String Symbolic name of the Type
     * @return String Type Tree menu for the nearest level parent for specified Type
     * @throws FrameworkException
     */
    private String getTypeTreeFromTreeMenu(Context context, String typeSName) throws FrameworkException {
        String treeName = null;

        // Read from the menu cache on each call, so a cleared cache gives the current menu_Tree.
        List<String> treeMenuChildrenList = createTreeMenuChildrenList(context);
        
        // Cache would provide any type
        String typeName = (String) CacheManager.getInstance().getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, new String[]{typeSName});
        // Climbs from the given type through its parents until a symbolic name matches a menu
        // child of menu_Tree; null if the top is reached without a match.
        while (UIUtil.isNotNullAndNotEmpty(typeName)) {

            // Check whether this menu is part of Type Tree definition in menu_Tree
            if (treeMenuChildrenList.contains(typeSName)) {
                // The menu is expected to carry the type's symbolic name, so the match itself is
                // the tree menu name.
                treeName = typeSName;
                break;
            }

            // Get the derived type of this type
            typeName = MqlUtil.mqlCommand(context, "print type $1 select $2 dump", new String[]{typeName, "derived"});
            // Get the type symbolic name of derived type
            typeSName = (String) CacheManager.getInstance().getValue(context, CacheManager._entityNames.REVERSE_SYMBOLIC_NAMES, new String[]{"type", typeName});
        }
        return treeName;
    }

    /**
     * This method puts the Type Tree menu name for the given type into the Cache.
     * 1st argument to this method is the type's symbolic name e.g. type_BusinessObject, type_Object, type_part etc
     * and the optional 2nd argument is a suite directory.
     * It stores the first found Type Tree menu name.
     *
     * @param context
     *            ENOVIA Context object
     * @param cache
     *            the Cache object
     * @param input
     *            String array 1st argument is type symbolic name and 2nd argument is suite
     * @throws FrameworkException
     *             if the operation fails
     */
    @Override
    public void populateCache(Context context, Cache<String> cache, String... input) throws FrameworkException {
    	
    	// One or two arguments are accepted: the type symbolic name and an optional suite
    	// directory.
    	if(input.length == 0 || input.length >2){
    		throw new FrameworkException("Incorrect number of arguments passed");
    	}
    	
    	if(UIUtil.isNullOrEmpty(input[0])){
    		throw new FrameworkException("Incorrect Type symbolic name");
    	}
    	
    	String sType = input[0];    	
    	
        Map<?,?> objectMap = null;

        // Suite
        String suite = (input.length > 1) ? input[1]: null;

        // First Get the type tree menu defined based on the suite
        String name = getTypeTreeFromSuite(context, sType, suite);

        // Check if a menu exists for the name you just got
        objectMap = UIMenu.getMenu(context, name);

        // If nothing is matching, look in the menu_Tree menu
        if (UIUtil.isNullOrEmpty(name) || null == objectMap || objectMap.size() == 0) {
            // A function returning the menu for the type.
            name = getTypeTreeFromTreeMenu(context, sType);

            // If nothing is matching, go with the default tree
            if (UIUtil.isNullOrEmpty(name)) {

                // Get the default tree name
                String sDefaultTree = EnoviaResourceBundle.getProperty(context, "emxNavigator.DefaultTree.TreeName");
                // If this property is not found, assign hardcoded values
                if (UIUtil.isNullOrEmpty(sDefaultTree)) {
                    // Used as is when no default tree property is set, not mapped through symbolic
                    // names like the configured value.
                    sDefaultTree = "Default Tree";
                    name = sDefaultTree;
                } else {
                    // The configured default tree is a symbolic name and is resolved to the actual
                    // menu name here.
                    name = (String) CacheManager.getInstance().getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, new String[]{sDefaultTree});
                }
            }
        }
        // return first found Type Tree menu name
        cache.put(name, input);
    }
    
    /**
     * Entries are computed one key at a time on demand, not loaded in bulk.
     */
    @Override
    public boolean isFullCache() {
        return false;
    }

}

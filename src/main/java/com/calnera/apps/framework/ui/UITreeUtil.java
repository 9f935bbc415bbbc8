package com.calnera.apps.framework.ui;

import com.calnera.apps.cache.CacheManager;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.framework.tree.Tree;
import org.json.JSONArray;
import org.json.JSONObject;
import com.calnera.servlet.Framework;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class UITreeUtil {

	private static final String EMPTY_STRING = "";
	private static final int DEFAULT_CAPACITY = 8;
    public static String getTreeMenuName(ServletContext application, HttpSession session, Context context, String sObjectId, String treeKey) throws FrameworkException{
    	 String treeMenuName = "";
    	try {
	    	// An empty or null id returns an empty name without opening any object.
	    	if (UIUtil.isNotNullAndNotEmpty(sObjectId))
    		{
    		BusinessObject boObj = new BusinessObject(sObjectId);
      	    // open the business object
    	    boObj.open(context);

	    	treeMenuName = getTreeMenuName(application, session, context, boObj,treeKey);
	    	// close the business object
	        boObj.close(context);
    		}
    	}
	    catch (Exception e) {
	    	// Any failure is wrapped, including an object that cannot be opened. A failure in the
	    	// lookup leaves the object open, because close is skipped.
	    	throw new FrameworkException("emxTreeUtil:getTreeMenuName : " + e.toString());
		}
	    return treeMenuName;
    }

    public static String getTreeMenuName(ServletContext application, HttpSession session, Context context, BusinessObject busObj, String treeName) throws FrameworkException{

	    String sType = "";
    	String menuName = "";
    	try {
      	  if (busObj != null)
      		sType  = busObj.getTypeName();

      	// The type is first reverse-mapped to its symbolic name, then the tree menu is looked up
      	// by that name and treeName. With a null busObj the lookup uses an empty type.
      	String schName  = (String) CacheManager.getInstance().getValue(context, CacheManager._entityNames.REVERSE_SYMBOLIC_NAMES,new String[] {"type" , sType });
    	menuName =  (String) CacheManager.getInstance().getValue(context, CacheManager._entityNames.TYPE_TREE_MENUS,new String[] {schName , treeName });
    	}
	    catch (FrameworkException e) {
	    	throw new FrameworkException("emxTreeUtil:getTreeMenuName : " + e.toString());
		}


	    return menuName;
    }

    /**
	 * Returns the Tree Name that is registered for the object Type in the context
	 *
	 * @param application the ServletContext passed down by the Servlet that called
	 *                    this method
	 * @param session     the HttpSession of the user using the Navigator client
	 * @param context     the Matrix Context of the user using the Navigator client
	 * @param objTyp      the object type
	 * @param suiteKey    the suite key used to look up the suite directory
	 * @return the Tree Name as a String
	 * @throws FrameworkException if any of the input arguments are null or for any
	 *                            other failure
	 */
    public static String getMappedTreeMenuName(ServletContext application, HttpSession session, Context context, String objTyp,String suiteKey) throws FrameworkException{

	    String schName = "";
        String suiteDir = "";
        String treeName = "";

    	try
    	{
		    // get the symbolic name of the type
	    	schName  = (String) CacheManager.getInstance().getValue(context, CacheManager._entityNames.REVERSE_SYMBOLIC_NAMES,new String[] {"type" , objTyp });
      	    Properties       matrixProperties = (Properties)application.getAttribute("eMatrixProperties");


      	    // Get the map from "emxDirectorySuiteMap"
    		HashMap map = (HashMap)application.getAttribute("emxDirectorySuiteMap");
    		if(map != null && suiteKey!= null)
    			suiteDir = (String)map.get(suiteKey);

            treeName = getTypeToSuiteTreeNameMapping(schName, suiteDir);

      	    // The suite-specific mapping is used only when its menu exists and is not empty;
      	    // otherwise the plain type mapping is tried.
      	    if (treeName == null || treeName.length() == 0 || UIMenu.getMenu(context, treeName) == null || UIMenu.getMenu(context, treeName).isEmpty())
      	    	treeName = UIMenu.getTypeToTreeNameMapping(schName);

    	if (UIUtil.isNullOrEmpty(treeName)) {
             // A menu named exactly like the type's symbolic name is used as a fallback tree.
             String menuName = MqlUtil.mqlCommand(context, "list menu $1 select $2 dump",new String[] {schName,"name"});
             // use a menu named like the type, if one exists
             if (schName.equals(menuName))
                 treeName = menuName;
    	}

      	    // if could not map...get the default specified by application owner
      	    if ((treeName == null || treeName.equals("null")) && (matrixProperties!=null))
      	    	treeName = Framework.getPropertyValue(session, matrixProperties.getProperty("emxNavigator.DefaultTree.TreeName"));
      	    //if nothing at all, then default to the seeded "Default Tree"
      	    if (treeName == null || treeName.trim().length() == 0) {
        	    treeName = "Default Tree";
        	}

    	}
	    catch (Exception e) {
	    	throw new FrameworkException("emxTreeUtil:getMappedTreeMenuName : " + e.toString());
		}
	    return treeName;
    }

   /**
	 * Returns the Tree name as per the map set in the properties
	 *
	 * @param schName    a String value
	 * @param suiteDir   a String value
	 * @return a String
	 */
    private static String getTypeToSuiteTreeNameMapping(String schName,String suiteDir){
    	String treeName = "";
    	Map map = UICache.getTypeToSuiteTreeCacheMap();
    	if(map != null){
    		// This cache maps symbolic type name to a map of suite directory to tree name. A
    		// missing entry at either level returns null, not the empty default.
    		HashMap hMap = (HashMap) map.get(schName);
        	if(hMap != null){
        		treeName = (String) hMap.get(suiteDir);
        	}
    	}

    	return treeName;
    }


    /**
	 * Check whether a structure command belongs to the dynamic category
	 *
	 * @param context     the Matrix Context of the user using the Navigator client
	 * @param menuMap     the fully expanded Toolbar Map
	 * @param paramMap    Contains all the request parameter map as key-value pair
	 * @param bObj        the business object that the toolbar is based on
	 * @return boolean    whether it is a dynamic category
	 */
    protected static boolean checkDynamicCategoryAccess(Context context, HashMap menuMap,
            HashMap paramMap, BusinessObject bObj) throws FrameworkException
    	{
    	Vector roles 				= PersonUtil.getAssignments(context);
    	boolean hasAccess 			= false;
    	boolean validCategoryType 	= false;
    	boolean menuNameExist		= false;

    	// All four keys must be present before access is evaluated; a map missing any of them is
    	// rejected (a map with no roles is open to all).
    	if (menuMap != null && menuMap.containsKey("name")
    		&& menuMap.containsKey("type") && menuMap.containsKey("settings")
    		&& menuMap.containsKey("label")) {
    		menuNameExist = true;
    	}

    	if (menuNameExist == true) {
    		// Both the object-level access check and the role check must pass.
    		hasAccess = UIMenu.hasAccess(context, bObj, paramMap, menuMap) && UICache.checkAccess(menuMap, roles);
    	}

    	// Menus are filtered recursively; commands need only their own access. Any other type is
    	// never accepted.
    	if (menuNameExist && UIMenu.isMenu(menuMap)) {
    		validCategoryType = true;
    		if (hasAccess) {
    			MapList children = UIToolbar.getChildren(menuMap);
    			if (children != null && children.size() > 0) {
    				int size = 0;
    				HashMap map;
    				MapList accessChildren = new MapList();
    				size = children.size();
    				for (int ix = 0; ix < size; ix++) {
    					map = (HashMap)children.get(ix);
    					if (checkDynamicCategoryAccess(context, map, paramMap, bObj))
    						accessChildren.add(map);
    				}
		    		// keep only the accessible children
		    		// and update the Children with the new list
		    		menuMap.put("Children", accessChildren);
		    		// A menu stays accessible only if at least one child survives the recursive
		    		// filter; a menu with no children is never accessible.
		    		hasAccess = accessChildren.size() > 0;
    			} else
    				hasAccess = false;
    			}
    	} else if (menuNameExist && UIMenu.isCommand(menuMap))
    		validCategoryType = true;
    	// The flag is set on every map passed in, accessible or not, so later isDynamicCategory
    	// checks see it on all children as well as the parent.
    	menuMap.put("isDynamicCategory", "true");

    	return (hasAccess && validCategoryType);
    }


	/**
	 * Returns the dynamic categories for the passed in command
	 *
	 * @param context the Matrix Context of the user using the Navigator client
	 * @param menuMap a HashMap that represents a menu (can be a category)
	 *                                        also can be the fully expanded menu map
	 *                                        (all its child maps fully expans as well)
	 * @param paramMap a Map that contains the request parameters
	 * @return a MapList of Map representing the accessible dynamic categories
	 */
     private static MapList getDynamicCategories(Context context, HashMap menuMap, HashMap paramMap)
    	 throws FrameworkException{
    	MapList dynCategory = null;
    	try
    	{
	        String strProgram = UIMenu.getSetting(menuMap, "Dynamic Command Program");
    	String strFunction = UIMenu.getSetting(menuMap, "Dynamic Command Function");
    	// Both settings must be non-empty for the program to run. When they are missing the method
    	// returns null rather than an empty list, and callers use the null to keep the static
    	// command.
    	if (!"".equals(strProgram) && !"".equals(strFunction))
    	{
        dynCategory = new MapList();
        HashMap cSettings = UIMenu.getSettings(menuMap);
        // The dynamic settings are removed so they are not carried onto the generated commands.
        // Whether this changes the cached menu depends on what getSettings returns.
        cSettings.remove("Dynamic Command Program");
        cSettings.remove("Dynamic Command Function");
	    String objectId = "";
	    HashMap args          = new HashMap();
	    BusinessObject bObj = null;

	    // A clone is passed to the program so it cannot change this map's own entries.
	    HashMap commandMap = (HashMap)menuMap.clone();

    	HashMap rMap = (HashMap)paramMap.get("requestMap");

	    args.put("paramMap", paramMap);
	    args.put("commandMap", commandMap);
	    HashMap retCategories = (HashMap)JPO.invoke(context, strProgram, null, strFunction, JPO.packArgs(args),HashMap.class);
	    if (retCategories != null)
	    {
	        MapList retChildren = UIToolbar.getChildren(retCategories);
	        if (retChildren != null)
	    	{
	    		// Access for the generated categories is checked against the requested object.
	    		// With no objectId, the person object is used when that schema exists; otherwise
	    		// bObj stays null.
	    		objectId = UIMenu.getValue(rMap, "objectId");
	          	if (objectId != null && objectId.length() > 0)
	              bObj = new BusinessObject(objectId);
	    		else if (PersonUtil.isPersonObjectSchemaExist(context)){
	            	bObj = PersonUtil.getPersonObject(context);
	    		}
	          	int size = retChildren.size();
	          	for (int ix = 0; ix < size; ix++)
	        	{
	            	HashMap map = (HashMap)retChildren.get(ix);
	              	if (checkDynamicCategoryAccess(context, map,
	                    rMap, bObj))
	                  dynCategory.add(map);
	          	}
	    	}
	    }    }
        return dynCategory;
	    }
    	catch (Exception e) {
	    	throw new FrameworkException("emxTreeUtil:getDynamicChild : " + e.toString());
		}
   }


     /**
      * Determine if a passed in map is a dynamic menu category
      *
      * @param menuMap             Map object representing a dynamic menu category
      * @return                    boolean
      */
         public static boolean isDynamicMenuCategory(HashMap menuMap) {
             return UIMenu.isMenu(menuMap) && isDynamicCategory(menuMap);
     }


    /**
     * Determine if a passed in map is a dynamic command category
     *
     * @param menuMap             Map object representing a dynamic command category
     * @return                    boolean
     */
        public static boolean isDynamicCommandCategory(HashMap menuMap) {
            return UIMenu.isCommand(menuMap) && isDynamicCategory(menuMap);
    }


    /**
     * Determine if a passed in map is a dynamic category
     *
     * @param menuMap             Map object representing static category
     * @return                    boolean
     */
        public static boolean isDynamicCategory(HashMap menuMap) {
            boolean retValue = false;
            String tmpValue = UIMenu.getValue(menuMap, "isDynamicCategory");
            if ("true".equals(tmpValue)) {
                retValue = true;
            }
            return retValue;
    }


    /**
     * This method will load the dynamic category commands for passed menu
     *
     * @param application       ServletContext Object as Passed into the Servlet
     * @param session           the HttpSession user information
     * @param request           the HttpServletRequest from the client
     * @param context           the Matrix Context to use
     * @param menuMap           the Menu (categories) to be rendered
     * @param objectId          the object Id
     * @param relId             the relationship Id
     * @param strURLParams      parameters appended to the node URLs
     * @param strSuiteDir       the suite directory appended to the expand URLs
     * @return                       JavaScript that loads the commands
     * @throws            FrameworkException
     */
       public static String
    		  loadDynamicMenuCategory(ServletContext application, HttpSession session,
                               HttpServletRequest request, Context context, HashMap menuMap,
                               String objectId, String relId, String strURLParams, String strSuiteDir)
                               throws FrameworkException {
        StringBuffer strLoadCommands = new StringBuffer();
        // This emits JavaScript that relies on page variables (arrAppendParams, dynamicParentNode,
        // strTreeScopeID, objStructureTree) being defined by the caller.
        if(isDynamicMenuCategory(menuMap))
    	{
        MapList dynMenuChild = UIToolbar.getChildren(menuMap);
        for(int ix=0;ix<dynMenuChild.size();ix++)
    	{
    		HashMap dynJSNodeMap = new HashMap();
    		HashMap categoryMap  = (HashMap)dynMenuChild.get(ix);
    		if(categoryMap != null)
    		{
             UIMenu.getSettings(categoryMap);
             dynJSNodeMap = getJSNodeMap(application,session,request,context,categoryMap,objectId,relId);
    	    }
    		// If categoryMap is null, the empty map gives null URLs here, and "&" + params then
    		// appends to the literal "null".
    		String nodeURL = (String)dynJSNodeMap.get("nodeURL");
    	    String nodeExpandURL = (String)dynJSNodeMap.get("nodeExpandURL");

            if(strURLParams!=null && strURLParams.trim().length()>0)
    		{
    	        nodeURL += "&" +strURLParams;
    	    }
    	    if(strSuiteDir!=null && strSuiteDir.trim().length()>0 && nodeExpandURL!=null && nodeExpandURL.trim().length()>0)
    	    {
    	      nodeExpandURL += "&emxSuiteDirectory="+strSuiteDir;
    		}
    	    if(dynJSNodeMap!=null)
    		{
    		 strLoadCommands.append("var JumpOnTree=\"false\";").append("\n");
             strLoadCommands.append("var dynstrTreeScopeID = \"\";");
             // Every value is run through JavaScript encoding, because it is embedded inside a
             // double-quoted JS string literal.
             strLoadCommands.append("var dynstrURL         = \"" + toJSStringContent(context, nodeURL) + "\";").append("\n");
             strLoadCommands.append("var dynstrLabel       = \"" + toJSStringContent(context, (String)dynJSNodeMap.get("nodeLabel")) + "\";").append("\n");
             strLoadCommands.append("var dynstrIcon        = \"" + toJSStringContent(context, (String)dynJSNodeMap.get("nodeIcon")) + "\";").append("\n");
             strLoadCommands.append("var dynstrExpandURL   = \"" + toJSStringContent(context, nodeExpandURL) + "\";").append("\n");
             strLoadCommands.append("var dynstrObjectId    = \"" + toJSStringContent(context, objectId) + "\";").append("\n");
             strLoadCommands.append("var dynstrRelId       = \"" + toJSStringContent(context, relId) + "\";").append("\n");

        	 strLoadCommands.append("for (var i=0; i < arrAppendParams.length; i++){").append("\n");
             strLoadCommands.append("    dynstrURL = getTopWindow().addUniqueURLParam(dynstrURL, arrAppendParams[i]);").append("\n");
             strLoadCommands.append("} //End: ").append("\n");

             strLoadCommands.append("var dynobjNewNode = new getTopWindow().emxUICategoryNode(dynstrLabel, dynstrURL, dynstrObjectId, dynstrRelId, dynamicParentNode.commandName ,dynstrExpandURL);").append("\n");
             strLoadCommands.append("dynobjNewNode = dynamicParentNode.addChild(dynobjNewNode);").append("\n");
             strLoadCommands.append("dynobjNewNode.addNodeScopeID(strTreeScopeID);").append("\n");

    		 if(isDynamicMenuCategory(categoryMap))
    		 {
    		  // Before recursing into a nested dynamic menu, dynamicParentNode is re-pointed to
    		  // the new node, and it is restored afterwards so that siblings that follow in the
    		  // generated script are added under the real parent.
    		  strLoadCommands.append("dynobjNewNode.dynamicOuterParentNode = dynamicParentNode;").append("\n");
    		  strLoadCommands.append("dynamicParentNode = dynobjNewNode;").append("\n");
              strLoadCommands.append(loadDynamicMenuCategory(application, session, request, context, categoryMap,
                                     objectId, relId, strURLParams, strSuiteDir));
              strLoadCommands.append("dynamicParentNode = dynamicParentNode.dynamicOuterParentNode;").append("\n");
             }
    		}
    		// This block is emitted once per child, so the parent's expanded, loaded and
    		// doNavigate flags are reapplied after each child is added.
    		strLoadCommands.append("if (dynobjNewNode)").append("\n");
    		strLoadCommands.append("     {").append("\n");

            String sExpand = UIMenu.getValue(menuMap, "ExpandNode");
    	    if ("true".equalsIgnoreCase(sExpand))
    		{
    	      strLoadCommands.append("dynamicParentNode.expanded = true;").append("\n");
    		}

             strLoadCommands.append("objStructureTree.doNavigate = (typeof dynamicParentNode.url == \"string\" && dynamicParentNode.url != \"\");").append("\n");
       			 strLoadCommands.append("dynamicParentNode.loaded = true;").append("\n");
    		strLoadCommands.append("      }").append("\n");
    	}
    	}
    	return strLoadCommands.toString();
       }

       private static String toJSStringContent(Context context, String value) {
           // String.valueOf makes a null value become the text "null" instead of failing.
           return XSSUtil.encodeForJavaScript(context, String.valueOf(value));
       }


    /**
	 * Returns the tree children nodes including the dynamic categories
	 *
	 * @param context the Matrix Context of the user using the Navigator client
	 * @param menuName the tree menu name
	 * @param menuChild the children of the tree menu
	 * @param paramMap the parameters passed to the dynamic category programs
	 * @return the MapList of Tree Children Nodes
	 */
     public static MapList loadDynamicCategories(Context context, String menuName,
              MapList menuChild, HashMap paramMap)
         throws FrameworkException{
         MapList childCategories    = new MapList();
         try
    {
       // Categories generated by the tree menu itself come first, before the expanded children.
       MapList dynCategories = getDynamicCategories(context,
            UIMenu.getMenu(context, menuName), paramMap);

       if (menuChild == null)
           menuChild = new MapList();
      if (dynCategories != null)
    	   childCategories.addAll(dynCategories);
		int size = menuChild.size();
		for (int ix = 0; ix < size; ix++)
		{
			HashMap map = (HashMap)menuChild.get(ix);
            if (UIMenu.isCommand(map)) {
				// A command that yields dynamic categories is replaced by them; one without the
				// dynamic settings is kept as it is.
				MapList dynMenu = getDynamicCategories(context, map, paramMap);
				if (dynMenu != null)
	            childCategories.addAll(dynMenu);
	            else
	            childCategories.add(map);
		}
			else {
	            childCategories.add(map);
			}
		}
    }
    catch (Exception e) {
    	throw new FrameworkException("emxTreeUtil:getTreeDynamicChildList : " + e.toString());
	}
        return childCategories;
     }
    /**
	 * Get the set of commands from the Tree Menu
	 *
	 * @param context     the Matrix Context of the user using the Navigator client
	 * @param sMenuName   the menu belonging to a type
	 * @param userRoles   Vector containing the roles of the user based on the context
	 * @return MapList    a Map representing the Tree Children nodes
	 * @throws FrameworkException if any of the input arguments are null or for any
	 *                            other failure
	 */


    public static MapList getTreeChildNodeList(Context context, String sMenuName, Vector userRoles ) throws FrameworkException
        {
    	try
    	{
        	return UIMenu.getMenu(context, sMenuName, userRoles);
    	}
    	catch (Exception e) {
	    	throw new FrameworkException("emxTreeUtil:getTreeChildNodeList : " + e.toString());
		}

        }
    /**
	 * Get the Map that has all the information about the particular node passed in
     * including all relevant settings associated with the command being selected
	 *
	 * @param application the ServletContext passed down by the Servlet that called
	 *                    this method
	 * @param session     the HttpSession of the user using the Navigator client
	 * @param request     the HttpServletRequest from the client
	 * @param context     the Matrix Context of the user using the Navigator client
	 * @param menuMap     the menu representing tree nodes (this can be property
	 *                    representing a command)
	 * @param sObjectId   the object Id that the toolbar is based on
	 * @param sRelId      the relationship Id
	 * @return sNodeMap   Hash map which contains all the information about the node
	 * @throws FrameworkException if any of the input arguments are null or for any
	 *                            other failure
	 */

     public static HashMap getJSNodeMap(ServletContext application, HttpSession session, HttpServletRequest request,
             Context context, HashMap menuMap, String sObjectId, String sRelId)
     throws FrameworkException
     {
	     HashMap sNodeMap = new HashMap();
    	try
    	{
    	    if (menuMap != null){
            // The Accept-Language header is read but its value is not kept.
            request.getHeader("Accept-Language");
            UIComponent.getSettings(menuMap);
            String sNodeName = UIComponent.getName(menuMap);
            String sNodeHRef = UIMenu.getHRef(menuMap);
		 	String sNodeLabel = UIComponent.getLabel(menuMap);
            String sRegSuite = UIComponent.getSetting(menuMap, "Registered Suite");
            String sNodeImage = UIComponent.getSetting(menuMap, "Image");
            String sHelpMarker = UIComponent.getSetting(menuMap, "Help Marker");
            String sTipPage = UIComponent.getSetting(menuMap, "Tip Page");
            String sCurrencyConverter = UIComponent.getSetting(menuMap, "Currency Converter");
            String sPrinterFriendly = UIComponent.getSetting(menuMap, "Printer Friendly");
            // everything else
            String sTreeScopeID = UIComponent.getSetting(menuMap, "Tree Scope ID");
            String sExpandInquiry = UIComponent.getSetting(menuMap, "Expand Inquiry");
            String sCategoryName = UIComponent.getSetting(menuMap, "Default Category");

            // expand program, function and pre-expand settings
            String programName = UIComponent.getSetting(menuMap, "Expand Program");
            String functionName = UIComponent.getSetting(menuMap, "Expand Function");
            String preFunctionName = UIComponent.getSetting(menuMap, "PreExpand Function");
            String preExpandcategoryFlag = UIComponent.getSetting(menuMap, "PreExpand Category");

            // look to see if something
            // has	explicitly passed in a default category
            String sDefaultCategory = request.getParameter("DefaultCategory");
            // An explicit DefaultCategory request parameter wins over the menu's Default Category
            // setting.
            if (sDefaultCategory == null || sDefaultCategory.trim().length() == 0)
            sDefaultCategory = sCategoryName;
			StringBuffer strTreeScopeIDParams = new StringBuffer(50);
	    	  String sSuiteDir = EMPTY_STRING;
	    	  String stringResFileId = EMPTY_STRING;
	    	  String sSuiteKey = EMPTY_STRING;

	    	  if (sRegSuite.length() > 0)
	    	  {
	    	  sSuiteDir = UINavigatorUtil.getRegisteredDirectory(context,
	      		sRegSuite);
	    	  stringResFileId = UINavigatorUtil.getStringResourceFileId(context,
	    	  sRegSuite);
	    	  sSuiteKey = sRegSuite;
	    	  }
	    	  if (sNodeHRef.length() > 0)
	    	  {
	    	    sNodeHRef = UINavigatorUtil.parseHREF(context, sNodeHRef,
	    		sRegSuite);
				// Expressions in the href are resolved against the object before the parameters
				// are appended.
				if(sNodeHRef.indexOf("$<")>-1)
	            {
	           		sNodeHRef = UIExpression.substituteValues(context, sNodeHRef, sObjectId);
	             }
	    	  }
	    	  String typeNodeLabel = getTreeLabel(session, request, context,  menuMap,  sObjectId,  sRelId);
              sNodeLabel = typeNodeLabel;
	    	  StringBuffer strParams = new StringBuffer(1024);

   	        if (sObjectId != null && sObjectId.trim().length() > 0){
               strParams.append("objectId=").append(sObjectId);
   	        }
	    	  // relId gets a leading "&" only when objectId was already added. The later
	    	  // parameters always start with "&", so strParams can begin with "&" when there is no
	    	  // object or relationship id.
	    	  if (sRelId != null && sRelId.trim().length() > 0)
              if(!UIUtil.isNullOrEmpty(strParams.toString())){
                strParams.append("&relId=").append(sRelId);
           	}
     		else{
     			strParams.append("relId=").append(sRelId);
     		}
	        if(sSuiteKey!=null && sSuiteKey.trim().length()>0){
	        	strParams.append("&suiteKey=").append(sSuiteKey);
	        }

	        if(stringResFileId!=null && stringResFileId.trim().length()>0){
	        	strParams.append("&StringResourceFileId=").append(stringResFileId);
	        }
	    	  if(sSuiteDir!=null && sSuiteDir.trim().length()>0){
	    	    strParams.append("&SuiteDirectory=").append(sSuiteDir);
	    	  }
	    	  if (sHelpMarker.length() > 0){
	    		strParams.append("&HelpMarker=").append(sHelpMarker);
	    	  }
	    	  if (sTipPage.length() > 0){
	    		strParams.append("&TipPage=").append(sTipPage);
	    	  }
	    	  if (sCurrencyConverter.length() > 0){
	    		strParams.append("&CurrencyConverter=").append(sCurrencyConverter);
	    	  }
	    	  if (sPrinterFriendly.length() > 0){
	    		strParams.append("&PrinterFriendly=").append(sPrinterFriendly);
	    	  }
	    	  if (sTreeScopeID.length() > 0)
	    	  {
	        strTreeScopeIDParams.append(sTreeScopeID);
	      strTreeScopeIDParams.append("=");
	        strTreeScopeIDParams.append(sObjectId);
	      strParams.append('&').append(strTreeScopeIDParams.toString());
	    	  }
			  // javascript: hrefs are left without parameters or URL encoding.
			  if (sNodeHRef != null && (!("".equals(sNodeHRef))) && !sNodeHRef.trim().startsWith("javascript:")) {
				if (strParams.length() > 0) {
					// A leading "&" is dropped before the parameters are joined with "?" or "&".
					// Example: "&suiteKey=X" on "a.jsp" gives "a.jsp?suiteKey=X".
					String strParamToAppend  = (strParams.charAt(0) == '&') ? strParams.substring(1): strParams.toString();
					sNodeHRef += ((sNodeHRef.indexOf('?') == -1) ? "?"	: "&") + strParamToAppend;
  			}
				sNodeHRef = UINavigatorUtil.encodeURL(sNodeHRef);
			  }
			// Generate the expand URL based on the Expand Program
			// or Expand Inquiry settings
			StringBuffer strExpandURL = new StringBuffer(1024);
	        if(UIMenu.isCommand(menuMap)){
			boolean functionNameTrue = false;
            // A PreExpand Function overrides the Expand Function.
            if(preFunctionName.length() > 0)
        	{
        		functionName = preFunctionName;
        		functionNameTrue = true;
        	}
	        else if(functionName.length() > 0)
	        	functionNameTrue = true;

	      if (functionNameTrue && programName.length() > 0) {
	    	  // Without the PreExpand Category flag, the expand URL is always built. With the
	    	  // flag, the program or inquiry is run first, and the URL is built only when it
	    	  // returns rows, so empty nodes show no expander.
	    	  if(preExpandcategoryFlag.length() == 0 || preExpandcategoryFlag.equalsIgnoreCase("false")){
	    		strExpandURL.append("emxTreeExpandNodes.jsp?jpoProgram=");
	    	  strExpandURL.append(programName);
	    	  strExpandURL.append("&jpoFunction=").append(functionName);
	    	  strExpandURL.append("&DefaultCategory=").append(sDefaultCategory);
	    	  }
	    	  else if(preExpandcategoryFlag.length() != 0 && !preExpandcategoryFlag.equalsIgnoreCase("false")){
	    		  try {
						HashMap paramsMap = UINavigatorUtil.getRequestParameterMap(request);
						if(paramsMap!= null && sObjectId !=null)
							paramsMap.put("objectId", sObjectId);

						MapList dynamicMap = (MapList)JPO.invoke(context, programName, new String[0], functionName, JPO.packArgs(paramsMap), MapList.class);
				    	if(dynamicMap!=null && dynamicMap.size()>0){
				    		strExpandURL.append("emxTreeExpandNodes.jsp?jpoProgram=");
					    	strExpandURL.append(programName);
					    	strExpandURL.append("&jpoFunction=").append(functionName);
				    	  strExpandURL.append("&DefaultCategory=").append(sDefaultCategory);
				    	}
					} catch (MatrixException e) {
						// A failing pre-expand program is logged and leaves the node without an
						// expand URL instead of failing the whole node.
						System.out.println("emxTreeUtil:getTreeNodeObjectMap - error : " + e.toString());
					}

	    	  }
	      }
	      // Generate "more" link based on Expand Inquiry
	      // property
	      else if (sExpandInquiry.length() > 0)
	      {
	    	  if(preExpandcategoryFlag.length() == 0 || preExpandcategoryFlag.equalsIgnoreCase("false")){
	        	strExpandURL.append("emxTreeExpandNodes.jsp?inquiry=");
	        	  strExpandURL.append(sExpandInquiry);
		      }
	      else if(preExpandcategoryFlag.length() != 0 && !preExpandcategoryFlag.equalsIgnoreCase("false")){
	    	  try {
	  			MapList dynamicMap = UIInquiry.evaluateInquiry(session, sExpandInquiry, sObjectId);
	  			if(dynamicMap!=null && dynamicMap.size()>0){
	  				strExpandURL.append("emxTreeExpandNodes.jsp?inquiry=");
	  				strExpandURL.append(sExpandInquiry);
	  				strExpandURL.append("&DefaultCategory=").append(sDefaultCategory);
		    	}
	  		} catch (MatrixException e) {
	  			System.out.println("emxTreeUtil:getTreeNodeObjectMap - error : " + e.toString());
	  		}

	      }
	      }
			}
			else if (UIMenu.isMenu(menuMap)) {

				if (programName.length() > 0 && functionName.length() > 0)
				{
					strExpandURL.append("emxTreeExpandNodes.jsp?jpoProgram=");
					strExpandURL.append(programName);
					strExpandURL.append("&jpoFunction=").append(functionName);
			      }
			  else if (sExpandInquiry.length() > 0)
			  {
				strExpandURL.append("emxTreeExpandNodes.jsp?inquiry=");
				strExpandURL.append(sExpandInquiry);
			  }
			  else {
				// A menu with no expand program or inquiry is expandable only if the user's roles
				// can see at least one of its children.
				Vector roles = (Vector)session.getAttribute("emxRoleList");

				// See if there is something to
				// expand
				MapList childList = getTreeChildNodeList(context, sNodeName, roles);
				if (childList != null && childList.size() > 0) {
					strExpandURL.append("emxTreeSubmenuExpand.jsp?nodeName=");
					strExpandURL.append(sNodeName);
				}
			}
		}
	        // append the node parameters to the expand URL
	        if (strExpandURL.length() > 0) {
	        // The node parameters always follow with "&", because each expand URL above already
	        // contains a "?".
	        strExpandURL.append('&').append(strParams.toString());
	        }

			// If the node image is set, resolve it against
			// the registered suite
			String icon = "";
			String sNodeImageName = sNodeImage;
			// sRegSuite comes from getSetting and is checked with length() earlier, so the null
			// branch below is not expected to be taken.
			if (sNodeImage.length() > 0 && sRegSuite != null){
				icon = UINavigatorUtil.parseImageURL(context, sNodeImage,
				sRegSuite);
			}
			else if (sNodeImage.length() > 0 && sRegSuite == null) {
				icon = "images/" + sNodeImage;
			}
			// otherwise use the type icon of the object
			else {
				HashMap requestMap = UINavigatorUtil.getRequestParameterMap(request);
				if (sObjectId != null)
					requestMap.put("objectId", sObjectId);
				if (sRelId != null)
					requestMap.put("relId", sRelId);
				icon = getTreeNodeIcon(context, menuMap, requestMap);
			}
			sNodeMap.put("nodeURL",       sNodeHRef);
	        sNodeMap.put("nodeLabel",     sNodeLabel);
	        sNodeMap.put("nodeIcon",      icon);
	        sNodeMap.put("nodeExpandURL", strExpandURL.toString());
	        // The node map also carries the input ids and scope parameters so that callers can
	        // rebuild URLs.
	        sNodeMap.put("objectId", sObjectId);
	        sNodeMap.put("relId", sRelId);
	        sNodeMap.put("treeScopeIDParams", strTreeScopeIDParams.toString());
	        sNodeMap.put("nodeName", sNodeName);
	    }
    	}
    	catch (Exception e) {
	    	throw new FrameworkException("emxTreeUtil:getJSNodeMap : " + e.toString());
		}

	    return sNodeMap;
     }


     /**
      * Get the label of the tree
      *
      * @param session Session Object as retrieved from Framework code
      * @param request the HttpServletRequest from the client
      * @param context the Matrix Context to use
      * @param menuMap         the Map representing a command node
      * @param objectId        the object Id that the tree is based on
      * @param relID           the relationship Id
      * @return String  a String that represents the label
      * @throws FrameworkException if any of the input arguments are null or for any
      *                            other failure
      */


     public static String getTreeLabel(HttpSession session,
         HttpServletRequest request, Context context, HashMap menuMap,
         String objectId, String relID)
         throws FrameworkException
     {
    	   String strTreeLabel = "";
    	   String strOrigTreeLabel = "";
    	   String stringResFileId = "";

	       String language = request.getHeader("Accept-Language");
	       strTreeLabel = UIComponent.getLabel(menuMap);
	       strOrigTreeLabel = strTreeLabel;
	       String sRegSuite = UIComponent.getSetting(menuMap, "Registered Suite");

    	   if (sRegSuite.length() > 0)
    	   stringResFileId = UINavigatorUtil.getStringResourceFileId(context, sRegSuite);


    	   //run JPO code to see if something needs to be returned
	       if (isJPOLabelDefined(menuMap))
    	   {
        	   String labelTemp = getTreeLabelFromJPO(context, request,
            	   menuMap, objectId, relID);
        	   // When a label program is configured, an empty result is an error, not a fallback
        	   // to the static label.
        	   if (labelTemp == null || labelTemp.trim().length() == 0)
          	   {
              		throw new FrameworkException("Unable to get Tree Node Label");
          	   }
   	       else
          	   {
            	   strTreeLabel = labelTemp;
          	   }
        }

        if (strTreeLabel != null && strTreeLabel.trim().length() > 0)
   	    {
      	    //try to see if this is a key in a resource file
      	    if (strTreeLabel.indexOf("$") < 0)
            {
         	   strTreeLabel = EnoviaResourceBundle.getProperty(context, stringResFileId, new Locale(language), strTreeLabel);
            }

      	    if (objectId != null)
          	{

            	if (strTreeLabel != null && strTreeLabel.indexOf("${") > -1)
        	    	strTreeLabel = UINavigatorUtil.parseStringMacro(context, session, strTreeLabel, objectId);

        	  	// substitute expressions
        	  	if(strTreeLabel !=null && strTreeLabel.indexOf("$<")>-1)
           	    	strTreeLabel = UIExpression.substituteValues(context, strTreeLabel, objectId);
          	}
            else
           	{
        	    // substitute expressions
            	if(strTreeLabel !=null && strTreeLabel.indexOf("$<")>-1){
		  			strTreeLabel = UIExpression.substituteValues(context, strTreeLabel);
            	}
          	}

        }
   	    // If resolution yields nothing, or the text "null", the original label is looked up as a
   	    // resource key instead.
   	    if (strTreeLabel == null || strTreeLabel.length() == 0 || strTreeLabel.equals("null"))
   	       strTreeLabel = EnoviaResourceBundle.getProperty(context, stringResFileId, new Locale(language), strOrigTreeLabel);
	    return strTreeLabel;
     }


     private static boolean isJPOLabelDefined(HashMap menuMap)
     {
   	   // a label program and function must both be set
   	   String labelProgram = UIComponent.getSetting(menuMap, "Label Program");
   	   String labelFunction = UIComponent.getSetting(menuMap, "Label Function");

   	   return (labelProgram.length() > 0 && labelFunction.length() > 0);
     }


     private static String getTreeLabelFromJPO(Context context,
         HttpServletRequest request, HashMap menuMap, String objectId,
         String relID) throws FrameworkException
     {
	     String lblToUse = "";
	     try
	     {
		    if(menuMap != null)
		    {
			    String labelProgram = UIComponent.getSetting(menuMap, "Label Program");
			    String labelFunction = UIComponent.getSetting(menuMap, "Label Function");
			    if (labelProgram.length() > 0 && labelFunction.length() > 0)
			    {
					HashMap arguments = new HashMap();
					HashMap programMap = new HashMap();
				    programMap.put("objectId",  objectId);
				    programMap.put("relId",  relID);
					programMap.put("languageStr", request.getHeader("Accept-Language"));
			        // Only parameters that have values are passed; the program receives them as
			        // String arrays, not single strings.
			        Enumeration eNumParameters = request.getParameterNames();
			        while (eNumParameters.hasMoreElements())
				    {
					   String strName = (String) eNumParameters.nextElement();
			           String[] strValues = request.getParameterValues(strName);
					   if (strValues != null) {
					        arguments.put(strName, strValues);
					   }
			    	}
					HashMap argsMap = new HashMap();
					argsMap.put("requestMap", arguments);
					argsMap.put("paramMap", programMap);
			        try
				    {
			        	lblToUse = (String)JPO.invoke(context, labelProgram,
			                null, labelFunction, JPO.packArgs(argsMap), String.class);
			        }
	      		    catch (Exception e)
			    	{
			        	StringBuffer sbErr = new StringBuffer(32);
			        	sbErr.append("UITreeUtil:getTreeLabelFromJPO:");
			        	sbErr.append("Unable to invoke Method : ");
			        	sbErr.append(labelFunction);
			        	sbErr.append(" in JPO : ");
			        	sbErr.append(labelProgram);
			        	// This exception is rewrapped by the outer catch, so the message gets a
			        	// second prefix.
			        	throw new FrameworkException(sbErr.toString());
	            	}
		    	}
		    }

	     }
	     catch (Exception e) {
	    	throw new FrameworkException("emxTreeUtil:getTreeLabelFromJPO : " + e.toString());
		}
	  return lblToUse;
   }

     /**
	 * Get the Tree Node Label
	 *
	 * @param application the ServletContext passed down by the Servlet that called
	 *                    this method
	 * @param session the HttpSession of the user using the Navigator client
	 * @param request the HttpServletRequest from the client
	 * @param context the Matrix Context to use
	 * @param sObjectId the object Id
	 * @param strRelId the relationship Id
	 * @param treeMenu   the menu belonging to a type
	 * @param treeLabel the Tree Label of the Tree Node
	 * @throws FrameworkException if any of the input arguments are null or for any
	 *                            other failure
	 *@return updateTreeLabel the tree Label of the Tree Node
	 */
    public static String getUpdatedTreeLabel(ServletContext  application,
            HttpSession     session ,
            HttpServletRequest request ,
            Context context,
            String sObjectId,
            String strRelId,
            String treeMenu,
    		String treeLabel

		    						 ) throws FrameworkException

	    {
    		String updateTreeLabel = "";
    		try
			{
    			HashMap menuMap = null;
    			// treeMenu is passed as the treeKey argument of getTreeMenuName.
    			menuMap = UIMenu.getMenu(context, getTreeMenuName(application,session,context,sObjectId,treeMenu));
				HashMap treeNodeMap = new HashMap();
				treeNodeMap = getJSNodeMap(application,session,request,context,menuMap,sObjectId,strRelId);
				updateTreeLabel = (String)treeNodeMap.get("nodeLabel");
				// The label is encoded for JavaScript, so it is meant for embedding in script, not
				// in HTML.
				updateTreeLabel = XSSUtil.encodeForJavaScript(context, updateTreeLabel);
			}
    		catch (Exception e) {
    			throw new FrameworkException("emxTreeUtil:getUpdatedTreeLabel : " + e.toString());
    		}
    		return updateTreeLabel;
	    }

     /**
      * Returns the structure children of an object, as returned by the
      * Structure Program and Structure Function settings of the given command.
      *
      * @param context The matrix context
      * @param inquiryMap        the command map holding the structure settings
      * @param objectId          the object Id to expand
      * @param paramMap          the request parameter map
      *
      * @return                  MapList
      */

	public static MapList getStructureChildren(Context context, HashMap inquiryMap, String objectId, HashMap paramMap)
	{
		// A null command gives an empty list. A program failure is only logged and also gives an
		// empty list, unless the program itself returned null.
		if(inquiryMap == null)
			return new MapList();
		String functionName = UIComponent.getSetting(inquiryMap, "Structure Function");
		String progName = UIComponent.getSetting(inquiryMap, "Structure Program");
	    MapList dynMenu  = new MapList(0);
	    if ( UIUtil.isNotNullAndNotEmpty(progName) && UIUtil.isNotNullAndNotEmpty(functionName) )
	    {
	        HashMap programMap = new HashMap(2);
	        programMap.put("objectId", objectId);
	        HashMap arguments = new HashMap(4);
	        arguments.put("requestMap", paramMap);
	        arguments.put("paramMap", programMap);

	        try{
	        	dynMenu = (MapList) JPO.invoke(context, progName,
		    			(String[])null, functionName, JPO.packArgs(arguments),
		    				MapList.class);
	        }
	        catch (Exception e)
			{
			    StringBuffer sbErr = new StringBuffer(32);
			    sbErr.append("Unable to invoke Method : ");
			    sbErr.append(functionName);
			    sbErr.append(" in JPO : ");
			    sbErr.append(progName);
			    sbErr.append("\nStack Trace: ");
			    sbErr.append(e.getMessage());
			    try {
			    	context.printTrace("logwriter", sbErr.toString());
			    } catch (MatrixException matrixException) {
			    	matrixException.printStackTrace();
			    }
			}
	    }

	    return dynMenu;
	}

     private static MapList getSortedStructureChildren(Context context, HashMap inquiryMap, String objectId, HashMap paramMap, DomainConstants.SortDirection sortDirection)
     {
    	 MapList mapList = getStructureChildren(context, inquiryMap, objectId, paramMap);
    	 if (mapList == null)
    		 mapList = new MapList();

    	 //sort it by name
    	 mapList.sort("name", sortDirection.toString(), "string");

    	 return mapList;
     }

	/**
	 * This method is called recursively to evaluate user settings of the given menu node or any of its sub nodes.
	 *
	 * @param context the ENOVIA <code>Context</code> object.
	 * @param bObj   The BusinessObject of the Object against which to evaluate user settings of the given menu node or any of its sub nodes.
	 * @param request the HttpServletRequest.
	 * @param menuMap - A HashMap represents top menu node which can be a menu or a command and the user settings need to be evaluated.
	 * @param RoleList the roles passed down to the recursive calls
	 * @return boolean - True, if any of the user settings of the tree menu of sub menu of the command returns true.
	 * @throws FrameworkException the framework exception
	 */
	public static boolean recursivelyCheckAccessForSettings(Context context, BusinessObject bObj, HttpServletRequest request, HashMap menuMap, Vector RoleList)
	    throws FrameworkException
	    	{
		    	boolean result                   = false;
		        boolean userSettingResult        = false;
		        String menuName = (String)menuMap.get("name");
			    String menuType = (String)menuMap.get("type");
			    int validChildCount = 0;
			    userSettingResult = UINavigatorUtil.checkAccessForSettings(context, bObj, request, (HashMap)menuMap.get("settings"));

		        // A command's own settings decide its access; a menu must pass its own settings
		        // and also have at least one child that passes.
		        if("command".equalsIgnoreCase(menuType)){
		        	return userSettingResult;
		        }else if(!userSettingResult){
		        	return result;
		        }

		        // Children are read from the cached menu by name rather than from the map passed
		        // in, so a filtered map passed by the caller is not used.
		        MapList childList = (MapList)UIMenu.getMenu(context, menuName).get("children");

			    int iSize = childList.size();

			    for(int i=0;i<iSize;i++){
			    	HashMap childMap = (HashMap) childList.get(i);

			    	// With a null object, no child is counted, so every menu evaluates to false.
			    	if(bObj != null){
			    		String _type  = (String)childMap.get("type");
			    		String child_name  = (String)childMap.get("name");
						HashMap childSttings;
						if("menu".equals(_type) ){
							childSttings =  (HashMap)UIMenu.getMenu(context, child_name).get("settings");
						} else{
							childSttings =   (HashMap)UIMenu.getCommand(context, child_name).get("settings");
						}
						boolean childUserSettingAccess = UINavigatorUtil.checkAccessForSettings(context, bObj, request, childSttings);
						if(childUserSettingAccess){
							if("menu".equalsIgnoreCase(_type)){
							     childUserSettingAccess = recursivelyCheckAccessForSettings( context,  bObj,  request,  childMap,  RoleList);
							}
							if(childUserSettingAccess)
								validChildCount++;
						 }
			    	}

			    }

			    if(validChildCount>0)
			    	result = true;
			    else
			    	result = false;

			return result;

			}

    /**
  	 * Gets the tree icon.
  	 *
  	 * @param _context the eMatrix <code>Context</code> object
  	 * @param _inquiryProgram the icon program
  	 * @param _inquiry the icon function
  	 * @param objectId the object id
  	 * @param objectRel the object rel
  	 * @return the tree icon
  	 * @throws FrameworkException if the icon could not be determined
  	 */
     public static Map getTreeIcon (Context _context, String _inquiryProgram,
            String _inquiry, String[] objectId, String[] objectRel)
     throws FrameworkException
     {
    	 // Only the first id is sent to the icon program; an empty array throws here, outside the
    	 // try block.
    	 String oid = objectId[0];
	     MapList objectList  = new MapList();
	     MapList resultList    = new MapList();
	     HashMap objectMap   = new HashMap();
    	 HashMap paramMap    = new HashMap();
    	 Map iconMap         = new HashMap();

    	 try
    	 {
    		 objectMap.put("id", oid);
    		 if(objectRel != null && objectRel.length>0){
    		  objectMap.put("id[connection]", objectRel[0]);
    		 }
    		 objectList.add(objectMap);
    		 paramMap.put("objectList", objectList);
    		 if (_inquiryProgram != null && _inquiry != null)
             {
	             resultList = (MapList) JPO.invoke(_context,
            		 _inquiryProgram, null, _inquiry, JPO.packArgs(paramMap), MapList.class);
                 // Only the first map of the JPO result is used; an empty result list makes get(0)
                 // throw, which surfaces as a FrameworkException.
                 iconMap = (Map)resultList.get(0);

                 String icon = (String)iconMap.get(oid);
                 // The type icon replaces the JPO result only when the program returned an empty
                 // string for this id; a null entry is left as it is.
                 if(icon!=null && icon.length() <= 0){

                	 // fall back to the icon of the object type
                	 DomainObject domObj = DomainObject.newInstance(_context,oid);
                	 icon = UINavigatorUtil.getTypeIconProperty(_context, FrameworkUtil.getType(_context,domObj));

                	 iconMap.put(oid, icon);

                 }

             }
    	 }
    	 catch (Exception exp)
    	 {
    	   throw new FrameworkException(exp.toString());
        }
    	 return iconMap;
     }
     public static String getCategoryTreeName(ServletContext application,HttpSession session, Context context,String objectId, String relId, String categoryTreeName) throws FrameworkException
     {
    	 String treeMenuName = "";
    	 String categoryPropsName = "";
    	 // An explicit category tree name is URL-decoded and used as a menu name first, then as a
    	 // schema symbolic name, and otherwise kept as given.
    	 if(UIUtil.isNotNullAndNotEmpty(categoryTreeName)){
    		 categoryTreeName =  XSSUtil.decodeFromURL(categoryTreeName);
    		 HashMap tmpMenuMap = UIMenu.getMenu(context, categoryTreeName);
    		if(tmpMenuMap != null){
    			 treeMenuName = categoryTreeName;
    		}else{
    			 categoryPropsName = PropertyUtil.getSchemaProperty(context,categoryTreeName);
    	         if(!UIUtil.isNullOrEmpty(categoryPropsName) ){
    		     treeMenuName = categoryPropsName;
    	        }
    		else{
    			 treeMenuName = categoryTreeName;
    		}
    		}
    	 }else{
    		 // relId is passed as the treeKey argument of getTreeMenuName.
    		 treeMenuName = getTreeMenuName(application, session,context, objectId, relId);
    	 }
          return treeMenuName;
     }

     public static HashMap getCategoryTreeURL(ServletContext application, HttpSession session, HttpServletRequest request, Context context,String treeMenuName,boolean defaultCategoryChecked) throws FrameworkException {
    	 HashMap urlMap = new HashMap();
    	 String noDisplayTreeURL = "emxTreeNoDisplay.jsp";
    	 HashMap paramMap = UINavigatorUtil.getRequestParameterMap(request);
    	 String sObjectId = (String)paramMap.get("objectId");
		   String sRelId = (String)paramMap.get("relId");
		   String strExpandLabel  = "";
		   String defCategoryName = (String)paramMap.get("DefaultCategory");
		   String mode = (String)paramMap.get("mode");
    	 	   String treeLabel = (String)paramMap.get("treeLabel");
		   Vector userRoles = PersonUtil.getAssignments(context);

		   HashMap menuMap  = null;
    	   HashMap rootNodeMap = new HashMap();
    	   HashMap childNodeMap = null;

    	if (treeMenuName != null && treeMenuName.length() > 0) {
    		menuMap = UIMenu.getMenu(context,treeMenuName);
    		String strFunction = UIMenu.getHRef(menuMap);
    		// Both indexes are taken before the null check below, so a null href from the menu
    		// fails here rather than being skipped.
    		int refPos = strFunction .indexOf("objectId=${OID}");
    		int refID = strFunction .indexOf("objectId=${ID}");
        	  String href = "";
    		if (strFunction != null) {
    			// strip the object id macro from the menu href
    			if(refPos>-1) {
    				String href1 = "";
    				href1 = strFunction .substring(0, refPos);
        			href = href1 + strFunction.substring(refPos+"objectId=${OID}".length()) ;
        			menuMap.put("href", href);
    			}  else if(refID > -1) {
    				String href1 = "";
    				href1 = strFunction .substring(0, refID);
        			href = href1 + strFunction.substring(refID+"objectId=${ID}".length()) ;
        			menuMap.put("href", href);
    			}
    		}

	    if (menuMap != null && UIMenu.isMenu(menuMap)) {
	    	rootNodeMap = getJSNodeMap(application, session, request, context, menuMap, sObjectId, sRelId);
	    	 String strDefaultCategory = "";
	    	 // Only a missing DefaultCategory parameter falls back to the menu setting; an empty
	    	 // parameter disables the default category.
	    	 if (defCategoryName == null)
	         {
				strDefaultCategory = UIMenu.getSetting(menuMap, "Default Category");
	           if ( strDefaultCategory == null || strDefaultCategory.equalsIgnoreCase("null"))
	               strDefaultCategory = "";
	           }
	           else
	           {
	             strDefaultCategory = defCategoryName;
	           }
	           urlMap.put("defaultCategoryForObject", strDefaultCategory);

	         if (strDefaultCategory != null
	             && !"".equals(strDefaultCategory))
	           {
	             childNodeMap = getCommandJSNodeMap(context, application, session, request, childNodeMap, strDefaultCategory, userRoles, sObjectId, sRelId, mode, treeMenuName, paramMap);
	           }


	         String nodeSuiteDirectory = UINavigatorUtil.getRegisteredDirectory(context, UIMenu.getSetting(menuMap, "Registered Suite"));

    		if (rootNodeMap != null) {
    			noDisplayTreeURL = (String)rootNodeMap.get("nodeURL");

    			strExpandLabel = (String)EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", new Locale(request.getHeader("Accept-Language") == null ? "" : request.getHeader("Accept-Language")), "emxFramework.BreadCrumb.Label.Home");
    			if (strDefaultCategory != null
    	                     && !"".equals(strDefaultCategory) && childNodeMap != null && !childNodeMap.isEmpty())
                 {
                  	 nodeSuiteDirectory = UINavigatorUtil.getRegisteredDirectory(context, UIMenu.getSetting(childNodeMap, "Registered Suite"));

             	 noDisplayTreeURL = (String)childNodeMap.get("nodeURL");

                  strExpandLabel = (String)childNodeMap.get("nodeLabel");
    			}
    			urlMap.put("Label", strExpandLabel);

                  // If the default category node has no URL, the root node's URL is used.
                  if(noDisplayTreeURL == null  || "".equals(noDisplayTreeURL))
                	  noDisplayTreeURL = (String)rootNodeMap.get("nodeURL");

                  // The suite directory and tree label are appended only when the URL already has
                  // a query string at a position after the first character.
                  if(noDisplayTreeURL!= null && noDisplayTreeURL.indexOf("?")>0){
                  	  noDisplayTreeURL = noDisplayTreeURL + "&emxSuiteDirectory="+nodeSuiteDirectory;

                  	   if(treeLabel!= null && !"".equals(treeLabel))
                  	 noDisplayTreeURL = noDisplayTreeURL+"&treeLabel="+XSSUtil.encodeForURL(context,treeLabel);

                  }




    		}

	    }

    	}
        urlMap.put("URL", noDisplayTreeURL);
    	 return urlMap;
     }
     private static HashMap getCommandJSNodeMap(Context context,
	         ServletContext application, HttpSession session,
	         HttpServletRequest request, HashMap menuMap, String sNodeName,Vector userRoles,
	         String sObjectId, String sRelId, String mode, String treeMenuName, HashMap requestMap)
	     throws FrameworkException {

	    MapList childList = UITreeUtil.getTreeChildNodeList(context,
	        treeMenuName, userRoles);

	    HashMap paramMap  = new HashMap();
	    paramMap.put("objectId",  sObjectId);
	    paramMap.put("relId",  sRelId);
	    paramMap.put("mode",  mode);
	    paramMap.put("treeMenu",  treeMenuName);
	    paramMap.put("requestMap",  requestMap);

	    MapList dynChildMapList = loadDynamicCategories(context, treeMenuName, childList, paramMap);

	    if (dynChildMapList != null && dynChildMapList.size() > 0)
	    {
	      HashMap rtnMap = null;
	      int size = dynChildMapList.size();
	      for (int ix = 0; ix < size; ix++)
	      {
	        // Sub-menus are searched depth first, and the first match wins. Each level reloads its
	        // children by menu name.
	        if ((HashMap)dynChildMapList.get(ix) != null && "menu".equals(((HashMap)dynChildMapList.get(ix)).get("type")))
	        {
	          // search the sub menu for the command
	          rtnMap = getCommandJSNodeMap(context, application, session, request,
	              menuMap, sNodeName,userRoles, sObjectId , sRelId , mode , UIMenu.getName(
	                  (HashMap)dynChildMapList.get(ix)), requestMap);
	          if(rtnMap !=null){
	        	  return rtnMap;
	          }

	        }
	        else if ((HashMap)dynChildMapList.get(ix) != null && sNodeName.equals(UIMenu.getName(
	            (HashMap)dynChildMapList.get(ix))) && UIMenu.hasAccess(context, sObjectId, requestMap, (HashMap)dynChildMapList.get(ix))) {
	          menuMap = getJSNodeMap(application, session, request, context,
	              (HashMap)dynChildMapList.get(ix), sObjectId, sRelId);
	          return menuMap;
	 	    }
	    }
	    }

	    // When nothing matches, the menuMap passed in is returned unchanged (null from
	    // getCategoryTreeURL).
	    return menuMap;

     }

     /** 
      * Returns the category toolbar for the given tree menu
      *
      * @param context the Matrix Context of the user using the Navigator client
      * @param sMenuName   the tree menu belonging to the page/component
      * @param userRoles   Vector containing the roles of the user based on the context
      * @param sObjectId   the object Id the toolbar is based on
      * @param requestMap HashMap containing the values from request map.
      * @param  language The string containing the logged on user language
      * @return a HashMap representing the category toolbar
      * @throws FrameworkException if any of the input arguments are null or for any
      *                            other failure
      */
 
     public static HashMap getToolbar(Context context, String sMenuName,Vector userRoles,String sObjectId,HashMap requestMap,String language )
             throws FrameworkException {
             String isStructure = "";
             String treemode = "";
             HashMap mapToolbar = new HashMap();
             String nodeSuiteDirectory= "";
             String sTreeLabel = "";
             String strRelId  = "";
             String strMode  = "";
             String isRoot = "";
             String otherParams   = "";
             
             isStructure = (String)requestMap.get("isStructure");
             treemode = (String)requestMap.get("treemode");
             isRoot = (String)requestMap.get("isRoot");
             otherParams = (String)requestMap.get("otherTollbarParams");
             
             // Without the parameter no otherTollbarParams is passed on.
             String params = otherParams == null ? "" : "&otherTollbarParams="+otherParams;

             // append the values of the listed request parameters
             if (!"".equals(otherParams)) {
                   StringList paramList = FrameworkUtil.split(otherParams,",");
                   for(int j = 0; j < paramList.size(); j++)
                   {
                            String paramName  = (String)paramList.get(j);

                            // treeLabel is skipped here because it is appended separately, already
                            // URL-encoded, to the href.
                            if(!paramName.equals("treeLabel"))
                            {
                                       String paramVal = (String)requestMap.get(paramName);
                                       params = params + "&" + paramName + "=" + XSSUtil.encodeForURL(context,paramVal);
                            }
                  }
            }
             try
             {
            String tollbarName = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", new Locale(language),"emxFramework.UICategoryTree.Label");

            if(tollbarName == null || tollbarName.length() == 0)
                     tollbarName = "Categories";

            MapList children = new MapList();
            MapList toolBar = new MapList();

            if(sMenuName != null && sMenuName.trim().length() >0){

                     mapToolbar = UIToolbar.getToolbar(context, sMenuName, userRoles, sObjectId, requestMap, language);

                     if(mapToolbar != null)
                     {
                        children = UIToolbar.getChildren(mapToolbar);
                        String label = "";
                        String href ="";
                        for(int j=0;j<children.size();j++)
                        {
                                 HashMap childMap = (HashMap)children.get(j);
                                 label = getTreeNodeLabel(context, childMap, requestMap);
                                 childMap.put("label", label);
                                 // Removing and re-adding at the same index keeps the order and
                                 // size of the list, so the loop bound stays valid.
                                 children.remove(j);
                                 children.add(j, childMap);
                        }

                        //LOAD DYNAMIC CATEGORY FOR THE OBJECT
                        strRelId = (String)requestMap.get("relId");
                        strMode = (String)requestMap.get("mode");

                        HashMap categoryParamMap = new HashMap();
                        categoryParamMap.put("objectId", sObjectId);
                        categoryParamMap.put("relId", strRelId);
                        categoryParamMap.put("mode", strMode);
                        categoryParamMap.put("treeMenu", sMenuName);
                        categoryParamMap.put("requestMap", requestMap);
                        // Children are relabelled before the dynamic categories are merged in, so
                        // generated categories keep their own labels.
                        children = loadDynamicCategories(context, sMenuName, children, categoryParamMap);

                        String TreeLabel = (String)requestMap.get("treeLabel");
                        if( TreeLabel != null && !"".equals(TreeLabel))
                        {
                                 sTreeLabel = TreeLabel;
                                 // Macros in an explicit treeLabel are resolved only when there is
                                 // an object to resolve them against.
                                 if(sTreeLabel !=null && sTreeLabel.indexOf("$")>-1 && sObjectId !=null && !"".equals(sObjectId))
                                 {
                                           if(sTreeLabel !=null && sTreeLabel.indexOf("${")>-1)
                                                     sTreeLabel = UINavigatorUtil.parseStringMacro(context, null, sTreeLabel, sObjectId);

                                           if(sTreeLabel !=null && sTreeLabel.indexOf("$<")>-1)
                                                     sTreeLabel = UIExpression.substituteValues(context, sTreeLabel, sObjectId);
                                 }
                        }
                        else
                        {
                                 sTreeLabel = getTreeNodeLabel(context, mapToolbar, requestMap);
                        }


                        if(sTreeLabel==null || "".equals(sTreeLabel))
                                 sTreeLabel = "Root";

                        mapToolbar.put("label", sTreeLabel);
                        mapToolbar.put("isCategoryTreeMenu", "true");
                        mapToolbar.put("objectId", sObjectId);

                        modifyHrefForCategeoryMenu(context,  children,  sMenuName,  sObjectId,  isStructure,  treemode,  isRoot,  params, sTreeLabel ) ;

                        mapToolbar.put("Children", children);
                        String registeredSuite = UIMenu.getSetting(mapToolbar,"Registered Suite");
                        href = UIMenu.getHRef(mapToolbar);
                        href = UINavigatorUtil.parseHREF(context, href,registeredSuite);

                        nodeSuiteDirectory = UINavigatorUtil.getRegisteredDirectory(context, registeredSuite);
                        if(href.length() >0 && !href.startsWith("javascript:"))
                        {
                                 if(href!= null && href.indexOf("?")>0){
                                           href = href + "&emxSuiteDirectory="+nodeSuiteDirectory ;

                                           if(isStructure != null && "true".equalsIgnoreCase(isStructure)){
                                                     href = href + "&isStructure=true";
                                           }else if("structure".equals(treemode))
                                           {
                                                        href = href + "&treemode=structure&isRoot="+isRoot;
                                           }
                                 }
                                 else{
                                           href = href + "?emxSuiteDirectory="+nodeSuiteDirectory ;
                                           // added for structure tree
                                           if(isStructure != null && "true".equalsIgnoreCase(isStructure)){
                                                   href = href + "&isStructure=true";
                                           }else if("structure".equals(treemode)){
                                                     href = href + "&treemode=structure&isRoot="+isRoot;
                                            }

                                 }
                                 // The label is added to every non-javascript href, so the details
                                 // page can show the tree label.
                                 href = href + "&treeLabel="+XSSUtil.encodeForURL(context,sTreeLabel);

                                 if(!"".equals(params))
                                     href += params;                            

                        }

                        mapToolbar.put("href", href);

                        UIComponent.modifySetting(mapToolbar, "Target Location", "detailsDisplay");

                        if(sObjectId != null)
                        {
                                 String icon = "";
                                 icon = getTreeNodeIcon(context, mapToolbar, requestMap);
                                 UIComponent.modifySetting(mapToolbar, "Image", icon);
                        }
            }
            }
                        // This sits outside the null check, so a null toolbar map is added to the
                        // list as a null entry.
                        toolBar.add(mapToolbar);

            // The tree menu is wrapped as the single child of a "Categories" menu that is flagged
            // as the category toolbar.
            mapToolbar  = new HashMap();
            mapToolbar.put("label", tollbarName);
            mapToolbar.put("type", "menu");
            mapToolbar.put("Children", toolBar);
            mapToolbar.put("isCategoryToolbar", "true");

            return mapToolbar;
                     }
                     catch(Exception e)
                     {
                        throw new FrameworkException(e);
            }
     }

     /**
      * Modifies the Category tree menuMap object references by changing it's HREF.
      * This method get's invoked after menu is been expanded.
      * Adds category tree specific query parameters to command references.
      * @param context the eMatrix <code>Context</code> object
      * @param menuChild An Object of <code>MapList</code> containing MaMap indexed by the key
      *                               <code>children</code> representing children of a parent menu
      * @param strTreeMenu the tree menu name
      *  @param sObjectId Contains the value of object id
      *  @param isStructure Contains information about whether Structure or Category Tree
      *  @param  treemode Contains information about whether structure browser or category browser
      *  @param  isRoot Contains information about whether it is root node of structure browser
      *  @param  otherParams Contains the additional request parameters to append
      *  @param  sTreeLabel the tree label
      * @throws FrameworkException if any of the input arguments are null or for any
      *                            other failure
      */
     private static void modifyHrefForCategeoryMenu(Context context,MapList menuChild, String strTreeMenu , String sObjectId , String isStructure , String treemode , String isRoot , String otherParams , String sTreeLabel ) throws FrameworkException
     {
         if(menuChild !=null && menuChild.size()>0)
         {
            for(int index =0 ; index < menuChild.size() ; index++)
            {
                     HashMap childMap = (HashMap)menuChild.get(index);
                     MapList children = UIToolbar.getChildren(childMap);

                     String href ="";
                     // Children are processed before their parent, so the recursion rewrites
                     // nested hrefs first.
                     if (children != null ? true : false)
                     modifyHrefForCategeoryMenu(context, children, strTreeMenu, sObjectId,  isStructure,  treemode,  isRoot, otherParams, sTreeLabel);

                     childMap.put("isCategoryTreeCommand", "true");
                     childMap.put("objectId", sObjectId);
                     href = UIMenu.getHRef(childMap);
                     UIComponent.modifySetting(childMap, "Target Location", "detailsDisplay");
                     // The image is cleared on every category command, so the commands show no
                     // icon.
                     UIComponent.modifySetting(childMap, "Image", "");
                     String registeredSuite = UIMenu.getSetting(childMap,"Registered Suite");
                     String nodeSuiteDirectory = UINavigatorUtil.getRegisteredDirectory(context, registeredSuite);
                     if(href.length() >0 && !href.startsWith("javascript:"))
                     {
                                 if(href!= null && href.indexOf("?")>0){
                                           href = href + "&emxSuiteDirectory="+nodeSuiteDirectory ;

                                           if(isStructure != null && "true".equalsIgnoreCase(isStructure)){
                                                     href = href + "&isStructure=true";
                                           }else if("structure".equals(treemode))
                                           {
                                                        href = href + "&treemode=structure&isRoot="+isRoot;
                                           }
                                 }
                                 else{
                                           href = href + "?emxSuiteDirectory="+nodeSuiteDirectory ;
                                           // added for structure tree
                                           if(isStructure != null && "true".equalsIgnoreCase(isStructure)){
                                                   href = href + "&isStructure=true";
                                           }else if("structure".equals(treemode)){
                                                     href = href + "&treemode=structure&isRoot="+isRoot;
                                            }

                                 }
                                 // otherParams already starts with "&" when it comes from
                                 // getToolbar, so it is appended directly.
                                 href = href + "&treeLabel="+XSSUtil.encodeForURL(sTreeLabel);

                                 if(!"".equals(otherParams))
                                     href += otherParams;

                                 UIMenu.setHRef(childMap, href);
                                 menuChild.set(index, childMap);
                     }

            }
       }
   }


     private static String getTreeNodeIcon(Context context,
         HashMap menuMap, HashMap requestMap) throws FrameworkException
     {

         String sTypeIconProgram = UIComponent.getSetting(menuMap, "Type Icon Program");
         String sTypeIconFunction = UIComponent.getSetting(menuMap, "Type Icon Function");

       String sObjectId = (String)requestMap.get("objectId");
       String sRelId = (String)requestMap.get("relId");

       String icon = "";
       // The global override program is used only when neither the Type Icon Program nor the Type
       // Icon Function is set. The property value is expected as "program:function".
       if (sTypeIconProgram.length() <= 0 && sTypeIconFunction.length() <= 0)
       {
         try
         {
           //if no Type Icon Program & Function is defined, use the
           // overridden type icon program property
           String sTypeIconJPO = EnoviaResourceBundle.getProperty(context, "emxFramework.UIComponents.OverriddenTypeIcon.Program");

           if (sTypeIconJPO != null && sTypeIconJPO.length() > 0)
           {
             StringList jpoList = FrameworkUtil.split(sTypeIconJPO, ":");
             sTypeIconProgram = (String)(jpoList.get(0));
             // A property value without a ":" makes get(1) fail, and the error is rethrown as a
             // FrameworkException.
             sTypeIconFunction = (String)(jpoList.get(1));
           }
         }
         catch(Exception e)
         {
           throw new FrameworkException(e);
         }
       }

       if (sTypeIconProgram.length() > 0 && sTypeIconFunction.length() > 0 && sObjectId != null)
       {
         String[] objectId = new String[1];
         objectId[0] = sObjectId;
         String [] objectConnection = null;

         if(sRelId != null)
             objectConnection = new String []{sRelId};

        Map objTreeIcon = getTreeIcon(context, sTypeIconProgram, sTypeIconFunction, objectId,
            objectConnection);

        icon = (String)objTreeIcon.get(sObjectId);
       }
       else if (sObjectId != null)
       {
         try
         {
           DomainObject dObj = new DomainObject(sObjectId);
           boolean close = dObj.openObject(context);
             try
           {
                   icon = UINavigatorUtil.getTypeIconFromCache(dObj.getTypeName());
            }
           catch (Exception sme)
           {
             // If the type icon lookup fails, an icon already stored on the menu map is used.
             icon = (String)menuMap.get("nodeIcon");
           }
           finally
           {
             dObj.closeObject(context, close);
           }
         }
         catch (Exception e1)
         {
         }
       }

       // An empty icon from any source falls back to the configured default, and then to the
       // built-in image.
       if (icon == null || icon.trim().length() == 0)
       {
         String defaultIcon = EnoviaResourceBundle.getProperty(context, "emxFramework.smallIcon.defaultType");
         if (defaultIcon == null || defaultIcon.trim().length() == 0)
         {
           defaultIcon = "iconSmallDefault.gif";
         }
         icon = defaultIcon;
       }
       return icon;
    }

     private static String getTreeNodeLabel(Context context,
         HashMap menuMap, HashMap requestMap) throws FrameworkException
     {
       String strTreeLabelTemp = UIComponent.getLabel(menuMap);
       String strTreeLabel = strTreeLabelTemp;
       String strRegSuite = UIComponent.getSetting(menuMap, "Registered Suite");
       String strObjectId = (String)requestMap.get("objectId");
       String strRelId = (String)requestMap.get("relId");
       // The language comes from the Matrix session here, not from the request header as in
       // getTreeLabel.
       String language = context.getSession().getLanguage();
       String stringResFileId = "";

       if (strRegSuite.length() > 0)
       {
         stringResFileId = UINavigatorUtil.getStringResourceFileId(context, strRegSuite);
       }

       HashMap requestParamMap=null;

       //run JPO code to see if something needs to be returned
       if (menuMap != null && isJPOLabelDefined(menuMap))
       {
         HashMap programMap = new HashMap();
         programMap.put("objectId",  strObjectId);
         programMap.put("relId",  strRelId);
         programMap.put("languageStr",  language);

         requestParamMap = new HashMap();
         requestParamMap.put("requestMap", requestMap);
         requestParamMap.put("paramMap", programMap);

	        String strLabelProgram = UIComponent.getSetting(menuMap, "Label Program");
	        String strLabelFunction = UIComponent.getSetting(menuMap, "Label Function");
	        String labelTemp;
	        try
			{
	            labelTemp = (String)JPO.invoke(context, strLabelProgram,
	               null, strLabelFunction, JPO.packArgs(requestParamMap), String.class);
			}
			catch (Exception e)
			{
			    StringBuffer sbErr = new StringBuffer(32);
			    sbErr.append("UITreeUtil:getTreeLabelFromJPO:");
			    sbErr.append("Unable to invoke Method : ");
			    sbErr.append(strLabelFunction);
			    sbErr.append(" in JPO : ");
			    sbErr.append(strLabelProgram);
			    throw new FrameworkException(sbErr.toString());
			}
         if (labelTemp == null || labelTemp.trim().length() == 0)
         {
           throw new FrameworkException("Unable to get Tree Node Label");
         }
         else
         {
           strTreeLabel = labelTemp;
         }
       }

       if (strTreeLabel != null && strTreeLabel.trim().length() > 0)
       {
         //try to see if this is a key in a resource file
         if (strTreeLabel.indexOf("$") < 0)
         {
           strTreeLabel = EnoviaResourceBundle.getProperty(context, stringResFileId, new Locale(language), strTreeLabel);
         }

         if (strObjectId != null)
         {
           if (strTreeLabel != null && strTreeLabel.indexOf("${") > -1)
           {
              strTreeLabel = UINavigatorUtil.parseStringMacro(context, null, strTreeLabel, strObjectId);
           }

           // substitute expressions
           if(strTreeLabel !=null && strTreeLabel.indexOf("$<")>-1){
             strTreeLabel = UIExpression.substituteValues(context, strTreeLabel, strObjectId);
           }
         }
         else
         {
           // substitute expressions
           if(strTreeLabel !=null && strTreeLabel.indexOf("$<")>-1){
             strTreeLabel = UIExpression.substituteValues(context, strTreeLabel);
           }
         }
       }
       if (strTreeLabel == null || strTreeLabel.length() == 0 || strTreeLabel.equals("null")){
          strTreeLabel = EnoviaResourceBundle.getProperty(context, stringResFileId, new Locale(language), strTreeLabelTemp);
       }
       return strTreeLabel;
     }

     private static JSONArray createChildNodes(HashMap menuMap,String objectId,HttpServletRequest request,
    	        Context context,ServletContext application,HttpSession session,String suiteKey, StringList infoFields)
    	        throws Exception{

    	        JSONArray childrenArray = new JSONArray();
    	        // Children are sorted by name in ascending order before the nodes are built.
    	        MapList objectList = getSortedStructureChildren(context, menuMap, objectId, UINavigatorUtil.getRequestParameterMap(request), DomainConstants.SortDirection.ASCENDING);

    	        for(int i=0;i<objectList.size();i++){
    	            JSONObject childObject = new JSONObject();
    	            String commandName = UIComponent.getName(menuMap);
    	            Map objectMap = (Map)objectList.get(i);
    	            String childOid = "";
    	            childOid = (String) objectMap.get("id");

    	            String childRelId = "";
    	            try{
    	                // The connection id may come back as a StringList or as a plain String;
    	                // the catch handles the plain String case by reading it directly.
    	                childRelId = (String) ((StringList) objectMap.get("id[connection]")).get(0);
    	            }catch(Exception e) {
    	                childRelId = (String)objectMap.get("id[connection]");
    	            }

    	            DomainObject domBusObj = DomainObject.newInstance(context, childOid);
    	            Map objectInfo = domBusObj.getInfo(context, (StringList)infoFields);

    	            String sType  = "";
                    if (objectInfo != null) {
                        sType  = (String)objectInfo.get("type");
                    }

    	            HashMap nodeMap = new HashMap();
    	            // A treeMenu value returned by the structure program overrides the menu looked
    	            // up from the type.
    	            String childTreeMapName = (String) objectMap.get("treeMenu");

    	            if(UIUtil.isNullOrEmpty(childTreeMapName)){
    	                childTreeMapName = UITreeUtil.getTreeMenuName(application,session,context,childOid,suiteKey);
    	            }

    	            if(UIUtil.isNotNullAndNotEmpty(childTreeMapName)){
    	                nodeMap = UITreeUtil.getJSNodeMap(application, session, request, context, UIMenu.getMenu(context, childTreeMapName), childOid, childRelId);
    	            }else{
    	                nodeMap = UITreeUtil.getJSNodeMap(application,session,request,context,menuMap,childOid,childRelId);
    	            }

    	            String nodeLabel = (String)nodeMap.get("nodeLabel");
    	            // When the node label is empty or just repeats the command label, the object
    	            // name is shown so that sibling nodes can be told apart.
    	            if(UIUtil.isNullOrEmpty(nodeLabel) || (UIUtil.isNotNullAndNotEmpty((String)menuMap.get("label")) && ((String)menuMap.get("label")).equalsIgnoreCase(nodeLabel))){
    	                // objectInfo is not null-checked here, unlike the type lookup above.
    	                nodeLabel = (String)objectInfo.get("name");
    	            }

    	            childObject.put("title", XSSUtil.encodeForHTMLAttribute(context,nodeLabel));
    	            childObject.put("icon",UINavigatorUtil.getTypeIconProperty(context, sType));
    	            childObject.put("objectId",childOid);
    	            childObject.put("key",childOid);
    	            childObject.put("relId",childRelId);
    	            childObject.put("commandName",XSSUtil.encodeForHTMLAttribute(context,commandName));
    	            // Children are marked lazy so the client can load their own children on
    	            // demand.
    	            childObject.put("lazy","true");
    	            childObject.put("SuiteDirectory",suiteKey);
    	            childObject.put("url","../common/emxTree.jsp?objectId="+childOid+"&refreshTree=false&emxSuiteDirectory="+suiteKey);
    	            childrenArray.put(childObject);
    	        }
    	        return childrenArray;
    	    }

    	    public static JSONArray createFancyTree(Tree tree) throws Exception{
    	        String sType  = "";
    	        StringList infoFields = new StringList();
    	        String _menuName = tree.getStructureMenuName();
    	        ServletContext application = tree.getApplication();
    	        HttpSession session = tree.getSession();
    	        Context context = tree.getContext();
    	        String objectId  = tree.getObjectId();
    	        String suiteKey = tree.getEmxSuiteDirectory();
    	        String relationShipName = tree.getStructureTreeMenuName();
    	        HttpServletRequest request = tree.getRequest();
    	        String relId = tree.getRelId();

    	        String rootNodeLabel = "";
    	        String treeMapName = "";
    	        if (UIUtil.isNullOrEmpty(_menuName))
    	        {
    	            // With no structure menu configured, the tree menu is resolved from the
    	            // object's type and the suite directory.
    	            treeMapName = getTreeMenuName(application,session,context,objectId,suiteKey);
    	        } else {
    	        	treeMapName = _menuName;
    	        }

    	        HashMap menuMap = UIMenu.getMenu(context, treeMapName);
    	        HashMap nodeMap = getJSNodeMap(application,session,request,context,menuMap,objectId,relId);
    	        rootNodeLabel = (String)nodeMap.get("nodeLabel");

    	        infoFields.add("type");
    	        infoFields.add("name");
    	        DomainObject domObj = DomainObject.newInstance(context, objectId);
    	        Map objectInfo = domObj.getInfo(context,(StringList)infoFields);
    	        if (objectInfo != null) {
                    sType  = (String)objectInfo.get("type");
                }

    	        // get structure Menu from command
    	        String cmd_menu = UIComponent.getSetting(menuMap, "Structure Menu");
    	        // The command's Structure Menu setting wins; otherwise the tree's structure menu
    	        // name is used.
    	        if (UIUtil.isNullOrEmpty(cmd_menu))
    	            cmd_menu = relationShipName;

    	        MapList allowedOnlyCommands = UIMenu.getOnlyCommands(context, cmd_menu, PersonUtil.getAssignments(context));
    	        JSONArray childrenArray = new JSONArray();
    	        JSONObject jsonObject = null;
    	        // Each allowed command becomes a root node for the same object. The root label is
    	        // shared, and the command label goes in optionLbl.
    	        for (int j=0; j<allowedOnlyCommands.size();j++){

    	            HashMap cmdMap = (HashMap) allowedOnlyCommands.get(j);
    	            nodeMap = getJSNodeMap(application,session,request,context,cmdMap,objectId,relId);

    	            jsonObject =  new JSONObject();
    	            String label1 = (String)nodeMap.get("nodeLabel");
    	            String icon = UINavigatorUtil.getTypeIconProperty(context, sType);
    	            jsonObject.put("icon",icon);
    	            jsonObject.put("title",XSSUtil.encodeForHTMLAttribute(context,rootNodeLabel));
    	            jsonObject.put("optionLbl", XSSUtil.encodeForHTMLAttribute(context,label1));
    	            jsonObject.put("structureTreeMenu",cmd_menu);
    	            jsonObject.put("key",objectId);
    	            JSONArray childrenArray1 = createChildNodes(cmdMap,objectId,request,context,application,session,suiteKey,infoFields);
    	            jsonObject.put("expanded", "true");
    	            jsonObject.put("children",childrenArray1);
    	            jsonObject.put("SuiteDirectory",suiteKey);
    	            jsonObject.put("contextUser",context.getUser());
    	            jsonObject.put("url","../common/emxTree.jsp?objectId="+objectId+"&refreshTree=false&emxSuiteDirectory="+suiteKey);
    	            childrenArray.put(jsonObject);
    	        }

    	        return  childrenArray;
    	    }

}

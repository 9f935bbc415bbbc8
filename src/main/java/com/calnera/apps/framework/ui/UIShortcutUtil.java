/*
 * Builds JSON for a shortcut panel: the user's collections with their objects, an object's
 * category tree, and a recently viewed list. getCollectionsJson calls the emxAEFCollection JPO
 * once to list collections and again per collection for its objects. It renames the collection
 * matching the localized collections label to the clipboard label and moves it to the front.
 * getObjectCategoryJson walks a toolbar returned by getCategoryCommands and recurses into sub
 * menus. getRecentlyViewedJson turns stored object ids and pipe-separated collection entries into
 * items, sharing a static type-to-icon cache across all calls.
 */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.SetUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.domain.util.XSSUtil;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class UIShortcutUtil {

    private static final String SELECT_TYPE = null;

    /**
     * Icons by object type, shared by all threads and requests; entries are only added here, and
     * every collection item uses the empty type as its key.
     */
    private static ConcurrentHashMap<String, String> _typeIconMap = new ConcurrentHashMap<String, String>();

    public static JSONArray getCollectionsJson(Context context, ServletContext servletContext, HttpSession session, HttpServletRequest request,
            HashMap paramMap) throws MatrixException,Exception {
        String[] emptyArgs = new String[0];
        String typeCollections = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),
                "emxFramework.ClipBoardCollection.NameLabel");
        String typeClipBoard = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",  context.getLocale(),
                "emxFramework.ShortcutPanel.Clipboard");
        int cnt = 0;
        boolean found = false;
        // paramMap goes to both JPO calls and gets relId and treeLabel written into it per
        // collection, so the caller's map is changed.
        MapList collectionList = (MapList) JPO.invoke(context, "emxAEFCollection", emptyArgs, "getCollections", JPO.packArgs(paramMap),
                MapList.class);
        
        //Find clipboard in a list and rename it if exists.
        collectionList.addSortKey("name", null, "String");
    	// The list is sorted before the search, so cnt counts entries up to and including the
    	// match and cnt-1 is its index in sorted order.
    	collectionList.sort();
        Iterator itr = collectionList.iterator();
        while (itr.hasNext()) {
        	cnt++;
            HashMap map = (HashMap) itr.next();
            String collectionName = (String) map.get("name");
            if(typeCollections.equals(XSSUtil.decodeFromURL(collectionName))){
        		// The clipboard label replaces the id; the second loop takes a non-empty id as the
        		// display label, which is how the later clipboard check finds this entry.
        		map.remove("id");
        		map.put("id", typeClipBoard);
        		found = true;
        		break;
        	}
        }
        
        //The Clipboard needs to be the first entry.
        HashMap map = null;
        if (found) {
            // Example: a match found as the third entry gives cnt 3, so index 2 is removed and
            // reinserted at 0 while the rest keep their sorted order.
            map = (HashMap)collectionList.get(cnt-1);
            collectionList.remove(cnt-1);
            collectionList.add(0, map);
        }
        
        itr = collectionList.iterator();
        cnt = 0;
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObj = null;
        String path = null;
        String url = null;
        String labelKey = null;
        String strLabel = null;
        MapList ml = null;
        StringList selectStmts = new StringList();
        selectStmts.add("type");
        selectStmts.add("id");
        selectStmts.add("name");
        String objectId=null;
        String tempId = "";
        String name = null;
        while (itr.hasNext()) {
            ml = new MapList();
            map = (HashMap) itr.next();
            // The label is the URL-decoded id when one is present, otherwise the URL-decoded name.
            if (UIUtil.isNullOrEmpty((String) map.get("id"))) {
                name = (String) map.get("name");
                name = XSSUtil.decodeFromURL(name);
                labelKey    =  name;
            } else {
                name = (String) map.get("id");
                name = XSSUtil.decodeFromURL(name);
                labelKey    = name;                
            }

            // The collection's connection id and label go into paramMap so the getObjects call
            // lists that collection's members.
            paramMap.put("relId", map.get("id[connection]"));
            paramMap.put("treeLabel", labelKey);

            jsonObj = new JSONObject();
            jsonObj.put("name", labelKey);
            ml = (MapList)JPO.invoke(context, "emxAEFCollection", emptyArgs, "getObjects", JPO.packArgs(paramMap), MapList.class); 
            ml.addSortKey("name", null, "String");
            ml.sort();
            Iterator objItr = ml.iterator();
            String id = null;
            JSONArray jsonChildArray = new JSONArray();      
          	// Member ids are collected both as an array for the bulk fetch and as a pipe-joined
          	// string, e.g. a, b, c gives "a|b|c".
          	StringBuffer objectIdVal = new StringBuffer();
        	String[] objectIds =new String[ml.size()];
        	int i=0;
        	while (objItr.hasNext()) {
        		map = (HashMap)objItr.next();
        		id = (String)map.get("id");
        		if(UIUtil.isNullOrEmpty(objectIdVal.toString())){
        			objectIdVal.append(id);
        			objectIds[i] = id;
        		}else {
        			objectIdVal.append("|").append(id);
        			objectIds[i] = id;
        		}
        		i++;
           }
			
			// One bulk fetch of type, id and name for all members; child items follow the order
			// this call returns.
			MapList mapList = DomainObject.getInfo(context, objectIds, selectStmts);
            Iterator<Map> mapListIter = mapList.iterator();
        	while (mapListIter.hasNext()) {
				Map mMap =(Map) mapListIter.next();
					objectId = (String) mMap.get("id");
						
						// The tree menu is resolved per object so each label is built from that
						// object's own menu.
						String menuName = UITreeUtil.getTreeMenuName(servletContext, session, context, objectId, request.getParameter("suiteKey"));
						HashMap menuMap = (HashMap)UICache.getMenu(context, menuName);
						
						String type = (String)mMap.get("type");
						
						// The icon file comes from the type icon cache and is prefixed with the
						// images folder.
						path       = UINavigatorUtil.getTypeIconFromCache(type);
						url = "./images/" + path;			
						
						String label = UITreeUtil.getTreeLabel(session,request, context, menuMap, objectId, "");
						JSONObject json = new JSONObject();
						json.put("icon", url);
						json.put("url", "../common/emxTree.jsp?objectId=" + objectId);
						json.put("label", label);
						json.put("objectId", objectId);
						jsonChildArray.put(json);

         	}
            jsonObj.put("items", jsonChildArray);
            // Only the clipboard entry carries the pipe-joined ids and the clear-button flag.
            if(typeClipBoard.equals(labelKey)){
                jsonObj.put("objectIds", objectIdVal.toString());
                //The clipboard always shows the clear button.
                jsonObj.put("showClearButton", true);
            }
           jsonArray.put(jsonObj);
        }
        return jsonArray;
    }


    /**
     * Adds the categories of the given toolbar for the object to the JSON array, descending into sub menus.
     *
     * @param context
     * @param objectId
     * @param toolbarName
     * @param servletContext
     * @param session
     * @param request
     * @param jsonArray
     * @param suiteKey
     * 
     * @return
     * @throws MatrixException
     */
    public static JSONArray getObjectCategoryJson(Context context, String objectId, String toolbarName, ServletContext servletContext,
            HttpSession session, HttpServletRequest request, JSONArray jsonArray, String suiteKey) throws MatrixException {

        String accLang           = request.getHeader("Accept-Language");
        String categoryName      = null;
        String categoryType      = null;
        String categoryLabel     = null;
        String categoryURL       = null;
        // Categories come from the toolbar's second level, looked up with the request's
        // Accept-Language.
        MapList categoryList     = getCategoryCommands(context, objectId, toolbarName, accLang);

        JSONObject categoryObj   = null;
        JSONArray itemArray      = null;
        HashMap commandMap       = null;

        for(int i = 0; i < categoryList.size(); i++)
        {
            categoryName     = (String) ((HashMap) categoryList.get(i)).get("name");
            categoryType     = (String) ((HashMap) categoryList.get(i)).get("type");

            // Command entries become leaf items, added only when objectId is non-empty; menu
            // entries are always added.
            if("command".equals(categoryType))
            {
                commandMap     = UICache.getCommand(context, categoryName);
                categoryLabel  = UITreeUtil.getTreeLabel(session, request, context, commandMap, objectId, suiteKey);

                categoryObj  = new JSONObject();

                if(UIUtil.isNotNullAndNotEmpty(objectId))
                {
                    categoryURL  = "../common/emxTree.jsp?objectId=" + objectId + "&DefaultCategory=" + categoryName;
                    categoryObj.put("url", categoryURL);
                    categoryObj.put("label", categoryLabel);
                    jsonArray.put(categoryObj);
                }
            }
            else if("menu".equals(categoryType))
            {
                // The menu's node data gives its label and, if nodeURL is non-empty, a url
                // relative to the current page rather than "../common".
                Map levelMap      = UITreeUtil.getJSNodeMap(servletContext, session, request, context, UICache.getMenu(context, categoryName), objectId, suiteKey);
                categoryObj       = new JSONObject();
                JSONArray levelArray   = new JSONArray();

                if(!UIUtil.isNullOrEmpty((String) levelMap.get("nodeURL"))) {
                    categoryObj.put("url", "emxTree.jsp?objectId=" + objectId + "&DefaultCategory=" + categoryName);
                }

                categoryObj.put("label", levelMap.get("nodeLabel"));
                // The child array is attached before the recursive call fills it, so it ends up in
                // this menu's categoryList.
                categoryObj.put("categoryList", levelArray);
                jsonArray.put(categoryObj);

                // Recursion uses the menu name as the toolbar, so nesting follows the menu tree.
                getObjectCategoryJson(context, objectId, categoryName, servletContext, session, request, levelArray, suiteKey);
            }
        }
        return jsonArray;
    }

    public static MapList getCategoryCommands(Context context, String objectId, String nodeName, String accLang) throws FrameworkException
    {
        //Calling the Toolbar Util APIs to get all the toolbar menus
        Vector userAssignments = PersonUtil.getAssignments(context);
        HashMap xmlHashMap = new HashMap();
        xmlHashMap.put("objectId", objectId);
        
        // The toolbar is resolved for the user's assignments, with objectId passed in the lookup
        // map.
        Map toolbar = UITreeUtil.getToolbar( context, nodeName, userAssignments, objectId, xmlHashMap,accLang);
        MapList toolbarItemsMapList = UIToolbar.getChildren(toolbar);
        // Needs at least one child at the first level; the children of that first child, two
        // levels below the toolbar, are returned.
        Map newToolbarMap = (Map) toolbarItemsMapList.get(0);
        toolbarItemsMapList = UIToolbar.getChildren(newToolbarMap);
        return toolbarItemsMapList;
    }


    public static JSONArray getRecentlyViewedJson( Context context, ServletContext servletContext, HttpSession session, HttpServletRequest request, ArrayList items) throws Exception{
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("name", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),"emxFramework.ShortcutPanel.RecentlyViewed"));
        JSONArray collectionItems = new JSONArray();
        JSONArray jsonArray = new JSONArray();

        JSONObject item = null;
        String label = "";
        String url = null;
        String relId = "";
        String objectId = "";
        String icon = "";
        String name = "";
        String type = "";
        boolean isCollection = false;

        // Walks from the last element to the first, so the last entry in the list is shown first.
        for(int j = items.size()-1; j >= 0; j--)
        {
        	item = new JSONObject();
            label = "";
            relId  = "";
            objectId = (String) items.get(j);
            icon = "";
            name = "";
            type = "";
            isCollection = false;

            item.put("objectId", objectId);
            // Entries that are object ids load type, menu name and icon; objects that no longer
            // exist are skipped.
            if(FrameworkUtil.isObjectId(context, objectId))
            {
                DomainObject dom = new DomainObject(objectId);
                if (dom.exists(context)) {
                    type = dom.getInfo(context, "type");
                    name = UITreeUtil.getTreeMenuName(servletContext, session, context, objectId, request.getParameter("suiteKey"));
                    String dataType = UINavigatorUtil.getTypeIconFromCache(dom.getInfo(context, "type"));
                    icon = "./images/"+ dataType;
                } else {
                    //The object no longer exists; skip it.
                    continue;
                }
            } else {
                //Its a collection
                StringList objList = StringUtil.split(objectId, "|");

                //Skip the collection if it no longer exists.
                if(!SetUtil.exists(context, ((String)objList.get(2)))) {
                    continue;
                }

                //Its a collection.
                name = (String) objList.get(1);
                relId = (String) objList.get(0);
                label = (String) objList.get(2);
                // objectId is cleared so the node map and tree label for a collection are computed
                // without an object.
                objectId = "";
                isCollection = true;
            }
            HashMap menu =  (HashMap)UICache.getMenu(context, name);
            // The icon is empty only for collections or when the type lookup gave empty; the
            // result is cached per type so getJSNodeMap runs once per type.
            if(UIUtil.isNullOrEmpty(icon)) {
                icon = (String)_typeIconMap.get(type);
                if(icon == null) {
                    Map formatData =  UITreeUtil.getJSNodeMap(servletContext, session, request, context, menu, objectId, "");
                    icon = (String)formatData.get("nodeIcon");
                    _typeIconMap.put(type, icon);
                }
            }

            // Only object items compute a label; collection items keep the label from their entry.
            if(UIUtil.isNullOrEmpty(label)) {
                label = UITreeUtil.getTreeLabel(session,request, context, menu, objectId, "");
            }

            item.put("label", label);
            if(isCollection){
                // Collection items open the collections tree menu by relId and label; object items
                // open the tree by objectId.
                url = "../common/emxTree.jsp?relId="+relId+"&treeMenu=AEFCollectionsMenu&DefaultCategory=AEFCollectionItems&treeLabel="+label;
            item.put("url", url);
            } else {
                item.put("url", "../common/emxTree.jsp?objectId="+objectId);
            }
            item.put("icon", icon);
            collectionItems.put(item);
        }
        jsonObj.put("items", collectionItems);
        // The result is always a one-element array holding the panel name and its items.
        jsonArray.put(jsonObj);
        return jsonArray;
    }
}

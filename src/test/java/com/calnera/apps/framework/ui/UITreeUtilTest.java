package com.calnera.apps.framework.ui;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;

import matrix.db.Context;

import org.json.JSONArray;
import org.junit.Test;

/** The tree menu of an object's type (by UITreeUtil and by TypeTreeNode) and its categories. */
public class UITreeUtilTest extends KernelTestBase {

    /** A servlet object that answers "METHOD" or "METHOD:FIRST ARGUMENT" from the map, else null. */
    static <T> T stub(Class<T> type, Map<String, Object> answers) {
        // The key is the method name alone for a call without arguments, else the name, ":" and
        // the first argument. Every other call gets null, and a method with a primitive return
        // type then throws NullPointerException.
        return type.cast(Proxy.newProxyInstance(UITreeUtilTest.class.getClassLoader(), new Class[] {type},
                (p, m, a) -> answers.get(m.getName() + (a == null || a.length == 0 ? "" : ":" + a[0]))));
    }

    @Test
    public void treeMenusNodeAndCategories() throws Exception {
        Context context = connect("trees.mql", "designer", "pw");
        // The type is passed as $1 because its name holds a space.
        String subPart = MqlUtil.mqlCommand(context, "print bus $1 SP-2 A select id dump", "Sub Part");
        String document = MqlUtil.mqlCommand(context, "print bus Document D-3 1 select id dump");
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("getHeader:Accept-Language", "en");
        // The request has no parameters: an empty enumeration, so code that loops over the names
        // finds none instead of getting null.
        answers.put("getParameterNames", Collections.emptyEnumeration());
        // One map serves all three stubs, so the role list is also what the request and the
        // application answer for getAttribute.
        answers.put("getAttribute:emxRoleList", PersonUtil.getAssignments(context));
        HttpServletRequest request = stub(HttpServletRequest.class, answers);
        HttpSession session = stub(HttpSession.class, answers);
        ServletContext application = stub(ServletContext.class, answers);

        // Sub Part takes the tree of its parent type; Document has none in menu_Tree: the default
        assertEquals("type_Part", UITreeUtil.getTreeMenuName(application, session, context, subPart, null));
        assertEquals("Default Tree", UITreeUtil.getTreeMenuName(application, session, context, document, null));
        // An empty object id gives an empty name, not the default tree.
        assertEquals("", UITreeUtil.getTreeMenuName(application, session, context, "", null));
        // the same through the type tree that the UI cache builds at start
        CacheManager.loadAPPServerCache(context, null);
        // The mapping is looked up by symbolic type name (type_SubPart), not by the type's name.
        assertEquals("type_Part", UIMenu.getTypeToTreeNameMapping("type_SubPart"));
        assertEquals("Default Tree", UIMenu.getTypeToTreeNameMapping("type_Document"));
        assertEquals("Part", UICache.getParentTypeName(context, "Sub Part"));
        // Unlike getTreeMenuName, this takes a type name, not an object id.
        assertEquals("type_Part", UITreeUtil.getMappedTreeMenuName(application, session, context, "Sub Part", null));

        Map node = UITreeUtil.getJSNodeMap(application, session, request, context, UIMenu.getMenu(context, "type_Part"), subPart, null);
        // The label is type, name and revision joined by spaces.
        assertEquals("Sub Part SP-2 A", node.get("nodeLabel"));
        assertEquals("../common/emxDetails.jsp?objectId=" + subPart, node.get("nodeURL"));
        // The expand URL is relative to the page, with no "../common/" in front as the node URL
        // has.
        assertEquals("emxTreeSubmenuExpand.jsp?nodeName=type_Part&objectId=" + subPart, node.get("nodeExpandURL"));

        // The categories: the licence stand-in refuses every product, so of the commands only the
        // base one (AEFLogoutToolbar) passes; the History menu keeps it too.
        JSONArray categories = UIShortcutUtil.getObjectCategoryJson(context, subPart, "type_Part", application, session, request,
                new JSONArray(), "");
        String logout = "{\"label\":\"Log Out\",\"url\":\"../common/emxTree.jsp?objectId=" + subPart + "&DefaultCategory=AEFLogoutToolbar\"}";
        // The whole JSON text is compared, so it holds only while JSONObject writes the keys in
        // this order.
        assertEquals("[" + logout + ",{\"categoryList\":[" + logout + "],\"label\":\"History\"}]", categories.toString());
        // the tree menu's category toolbar: a request without otherTollbarParams passes none on
        HashMap requestMap = new HashMap(Collections.singletonMap("objectId", subPart));
        Map tree = (Map) UIToolbar.getChildren(UITreeUtil.getToolbar(context, "type_Part", PersonUtil.getAssignments(context), subPart, requestMap, "en")).get(0);
        // The tree label is form-encoded (spaces as "+"), and emxSuiteDirectory comes out empty.
        assertEquals("../common/emxDetails.jsp?emxSuiteDirectory=&treeLabel=Sub+Part+SP-2+A", tree.get("href"));
        // a tree menu added to menu_Tree is taken once the caches are cleared
        MqlUtil.mqlCommand(context, "add menu type_Document user all command AEFLogoutToolbar");
        MqlUtil.mqlCommand(context, "modify menu Tree add menu type_Document");
        // This CacheManager is a different class from the framework.ui one loaded above; the tree
        // menu is read anew only once this tenant's cache is cleared.
        com.calnera.apps.cache.CacheManager.getInstance().clearTenant(context);
        assertEquals("type_Document", UITreeUtil.getTreeMenuName(application, session, context, document, null));
    }
}

package com.calnera.apps.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.cache.UITypeUtil;

import matrix.db.Context;

import org.junit.Test;

/** Commands, menus and types looked up with their settings and access checks. */
public class UICacheTest extends KernelTestBase {

    @Test
    public void commandsMenusTypes() throws Exception {
        Context context = connect("uicache.mql", "admin", "pw");
        HashMap create = UICache.getCommand(context, "WidgetCreate");
        assertEquals("Create Widget", UIComponent.getLabel(create));
        assertEquals("emxCreate.jsp?type=type_Widget", UIComponent.getHRef(create));
        assertEquals("popup", UIComponent.getSetting(create, "Target Location"));
        // without a context only the roles decide
        Vector engineer = new Vector(Arrays.asList("Engineer"));
        assertTrue(UICache.checkAccess(create, engineer));
        assertFalse(UICache.checkAccess(UICache.getCommand(context, "WidgetBuy"), engineer));
        // with one, the licence check comes first: the stand-in grants none, which leaves the base commands
        assertFalse(UICache.checkAccess(context, create, engineer));
        assertEquals(3, UICache.getMenu(context, "WidgetActions", false).size());
        assertEquals(Arrays.asList("Logout"), Arrays.asList(UIComponent.getName((HashMap) UICache.getMenu(context, "WidgetActions", engineer).get(0))));

        // without a licence only the base types and their derivatives are offered
        assertEquals(Arrays.asList("Part", "Small Part"), UICache.removeLicensedTypes(context, new ArrayList(Arrays.asList("Widget", "Part", "Small Part"))));
        assertEquals(Collections.singletonMap("Part", "type_Part"), UIUtil.getTypeChooserValues(context, "en", "emxFramework.GenericSearch.Types"));
        // selected rows split into object and relationship ids, each id once
        Map ids = UIUtil.parseRelAndObjectIds(context, new String[] {"r1|o1", "r1|o1", "o2"}, false);
        assertEquals(Arrays.asList("o1", "o2"), Arrays.asList((String[]) ids.get("objectIds")));
        assertEquals(Arrays.asList("r1"), Arrays.asList((String[]) ids.get("relIds")));
        CacheManager.loadAPPServerCache(context, new HashMap(), engineer);
        Map trees = UICache.getTypeToTreeCacheMap();
        assertEquals(Arrays.asList("type_Part", "type_Part", "Default Tree"),
                Arrays.asList(trees.get("type_Part"), trees.get("type_SmallPart"), trees.get("type_Widget")));
        assertTrue(UITypeUtil.isAttrExists(context, "Colour"));
        assertEquals(Arrays.asList("attribute[Colour]"), UICache.getSelectStrings(new Vector(Arrays.asList("Colour"))));
        // the other servers, whose caches are reset with this one's (emxReloadCacheServerInfo)
        assertEquals(Arrays.asList("gateway"), Arrays.asList(CacheManager.getRMIServerList(context)));
        CacheManager.resetRMIServerCache(context);

        // names that are not defined
        assertNull(UICache.getCommand(context, "NoSuch"));
        assertFalse(UITypeUtil.isAttrExists(context, "NoSuch"));
    }

    @Test
    public void componentHrefWithoutRequestAndSortedMapWithList() throws Exception {
        Context context = connect("uicache.mql", "admin", "pw");
        // an href to a page is extended even when there is no request map
        assertTrue(UIComponent.getHRef(context, UICache.getCommand(context, "WidgetCreate"), null, null)
                .startsWith("emxCreate.jsp?type=type_Widget&suiteKey=&widgetId="));
        // a list value is nested inside its setting; the others come out sorted by key
        Map<String, Object> range = new HashMap<String, Object>();
        range.put("b", "Blue");
        range.put("a", Arrays.asList("Red", "Green"));
        org.jdom.Element values = new UIComponent().explodeSortMap("RangeValues", range, "string", "");
        assertEquals("<RangeValues><setting name=\"a\"><items><item><value>Red</value></item><item><value>Green</value></item></items></setting>"
                + "<setting name=\"b\">Blue</setting></RangeValues>", new org.jdom.output.XMLOutputter().outputString(values));
    }
}

package com.calnera.apps.cache;

import static com.calnera.apps.cache.CacheManager._entityNames.COMMANDS;
import static com.calnera.apps.cache.CacheManager._entityNames.FORMS;
import static com.calnera.apps.cache.CacheManager._entityNames.HIDDEN_STATES;
import static com.calnera.apps.cache.CacheManager._entityNames.INQUIRIES;
import static com.calnera.apps.cache.CacheManager._entityNames.MENUS;
import static com.calnera.apps.cache.CacheManager._entityNames.POLICY_STATES;
import static com.calnera.apps.cache.CacheManager._entityNames.PREDEFINEDQUERY;
import static com.calnera.apps.cache.CacheManager._entityNames.SYMBOLIC_NAMES;
import static com.calnera.apps.cache.CacheManager._entityNames.TABLES;
import static com.calnera.apps.cache.CacheManager._entityNames.TYPES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

import org.junit.Test;

/** Admin definitions loaded into the cache once per tenant, given back from it, and cleared. */
public class CacheManagerTest extends KernelTestBase {

    /**
     * Reads the cached label of WidgetCreate. The later asserts use it to show whether the command
     * was read again.
     */
    private static Object label(Context context) throws Exception {
        return ((Map) CacheManager.getInstance().getValue(context, COMMANDS, "WidgetCreate")).get("label");
    }

    /** The access program of a search query. */
    public static class Granted {
        /**
         * Always grants access. The query assert below names this class as its "Access Program".
         */
        public Boolean check(Context context, String[] args) {
            return true;
        }
    }

    @Test
    public void loadOnceGiveBackClear() throws Exception {
        Context context = connect("cache.mql", "admin", "pw");
        CacheManager cache = CacheManager.getInstance();
        // Index 1 is the table's second column.
        List columns = (List) ((Map) cache.getValue(context, TABLES, "Widgets")).get("columns");
        assertEquals("attribute[Colour]", ((Map) columns.get(1)).get("expression_businessobject"));
        // a table's own "hidden" line, before its first column, is skipped
        assertEquals(1, ((List) ((Map) cache.getValue(context, TABLES, "Hidden")).get("columns")).size());
        List fields = (List) ((Map) cache.getValue(context, FORMS, "Widget Edit")).get("fields");
        assertEquals("true", ((Map) ((Map) fields.get(1)).get("settings")).get("Editable"));
        List children = (List) ((Map) cache.getValue(context, MENUS, "WidgetActions")).get("children");
        assertEquals("WidgetDelete", ((Map) children.get(1)).get("name"));
        assertEquals("Create Widget", label(context));
        // TYPES gives the derivatives of a type, not the type itself.
        assertEquals(Arrays.asList("Small Widget", "Tiny Widget"), cache.getValue(context, TYPES, "Widget"));
        assertEquals("Widget", cache.getValue(context, SYMBOLIC_NAMES, "type_Widget"));
        // POLICY_STATES takes the symbolic names of a policy and a state and gives the state's
        // real name.
        assertEquals("Released", cache.getValue(context, POLICY_STATES, "policy_Widget", "state_Released"));
        // a state blocked from every link into it, the signature branch too, is hidden
        assertEquals(Arrays.asList("Closed"), cache.getValue(context, HIDDEN_STATES, "Gate"));
        // a query's access settings are checked together, and a setting's value may hold "="
        assertEquals(true, ((Map) cache.getValue(context, PREDEFINEDQUERY, "q", "",
                "Access Expression=name == admin", "Access Program=Granted", "Access Function=check")).get("q"));
        // "arguments" maps the inquiry's argument names to their values.
        assertEquals("Widget", ((Map) ((Map) cache.getValue(context, INQUIRIES, "WidgetsOfType")).get("arguments")).get("TYPE"));
        // unknown names: nothing is cached, and a type without derivatives has none
        assertNull(cache.getValue(context, COMMANDS, "NoSuch"));
        assertNull(cache.getValue(context, SYMBOLIC_NAMES, "type_NoSuch"));
        // Unlike the other entities, an unknown type gives an empty list, not null.
        assertTrue(((List) cache.getValue(context, TYPES, "NoSuch")).isEmpty());

        // a changed command is read again only by another tenant, or once the tenant's cache is cleared
        MqlUtil.mqlCommand(context, "modify command $1 label $2", "WidgetCreate", "Make Widget");
        // The old label is still returned: the first read cached it for this tenant, and the
        // modify leaves the cache alone.
        assertEquals("Create Widget", label(context));
        Context acme = new Context("");
        acme.setUser("admin");
        acme.setPassword("pw");
        // Another tenant keeps a cache of its own, so its first read sees the changed label.
        acme.setTenant("Acme");
        acme.connect();
        assertEquals("Make Widget", label(acme));
        // Clearing menus leaves the tenant's commands cached.
        cache.clearTenant(context, MENUS);
        assertEquals("Create Widget", label(context));
        cache.clearTenant(context, COMMANDS);
        assertEquals("Make Widget", label(context));
        MqlUtil.mqlCommand(context, "modify command $1 label $2", "WidgetCreate", "Build Widget");
        // With no entity named, every entity of the tenant is cleared.
        cache.clearTenant(context);
        assertEquals("Build Widget", label(context));
    }
}

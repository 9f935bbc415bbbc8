/*
 * Runs TableService against the tables script with a session built from proxies. The first test
 * checks rows, paging, sorting, filtering, a user-made custom table and an unknown table; a second
 * test counts and pages a UITable of object ids. Table programs come from Parts. The service keeps
 * each table under the id passed as "id", so later page, sort and filter calls name it.
 */
package com.calnera.apps.framework.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.ProgramCallable;
import com.calnera.apps.framework.ui.UITable;

import matrix.db.Context;
import matrix.util.StringList;

import org.junit.Test;

/** Table rows, sorting, filtering and paging through TableService, UITable and UITableCustom. */
public class TableServiceTest extends KernelTestBase {

    /** The table's programs: the structure under P-100 (an expansion), or the parts heavier than 3. */
    public static class Parts {
        @ProgramCallable
        public MapList getParts(Context context, String[] args) throws Exception {
            // The top part's id comes from a print dump, then the EBOM structure under it is read
            // with its connection ids.
            DomainObject top = DomainObject.newInstance(context, MqlUtil.mqlCommand(context, "print bus Part P-100 A select id dump"));
            return top.getRelatedObjects(context, "EBOM", "Part", new StringList("id"), new StringList("id[connection]"),
                    false, true, (short) 0, "", "", 0);
        }

        @ProgramCallable
        public MapList getHeavyParts(Context context, String[] args) throws Exception {
            MapList parts = new MapList();
            // Dump rows are separated by '|' and end in the id, so the text after the last '|' is
            // the id.
            for (String line : MqlUtil.mqlCommand(context, "temp query bus Part * * where $1 select id dump |", "attribute[Weight] > 3").split("\n")) {
                parts.add(new HashMap(Collections.singletonMap("id", line.substring(line.lastIndexOf('|') + 1))));
            }
            return parts;
        }

        @ProgramCallable
        public MapList getTopAndParts(Context context, String[] args) throws Exception {
            MapList parts = getParts(context, args);
            // The top part is put first with no connection, which is why its Quantity shows null.
            parts.add(0, new HashMap(Collections.singletonMap("id", MqlUtil.mqlCommand(context, "print bus Part P-100 A select id dump"))));
            return parts;
        }
    }

    /** A request of a session that the user signed in to. */
    private static HttpServletRequest request(Context context) {
        // Only getAttribute on the session and getSession on the request answer; every other
        // object-returning call gives null, so everything else the service uses has to come from
        // its arguments.
        HttpSession session = (HttpSession) Proxy.newProxyInstance(TableServiceTest.class.getClassLoader(),
                new Class[] {HttpSession.class}, (p, m, a) -> "getAttribute".equals(m.getName()) ? context : null);
        return (HttpServletRequest) Proxy.newProxyInstance(TableServiceTest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (p, m, a) -> "getSession".equals(m.getName()) ? session : null);
    }

    /**
     * Arguments are key then value, so an odd count runs past the array.
     */
    private static HashMap params(String... pairs) {
        HashMap params = new HashMap();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    private static String rows(Map table) {
        StringBuilder rows = new StringBuilder();
        // Each row prints as a list, so the rows concatenate to "[..][..]".
        for (Object row : (Object[]) table.get("values")) {
            rows.append(row);
        }
        return rows.toString();
    }

    private static List names(List columns) {
        StringList names = new StringList();
        for (Object column : columns) {
            names.add((String) ((Map) column).get("name"));
        }
        return names;
    }

    @Test
    public void rowsSortFilterPageAndCustomTable() throws Exception {
        Context context = connect("tables.mql", "engineer", "pw");
        TableService service = new TableService();
        HttpServletRequest request = request(context);

        // the expansion of P-100 sorted by weight (P-400 stays under P-300), two rows a page
        HashMap table = service.tableCommand(request, "PartsList", params("id", "t1"));
        // Weights under P-100 sort 4 then 2.5, and P-400 (weight 1) stays under its parent P-300.
        // Page one is therefore P-300 and P-400, and P-200 is left for page two.
        assertEquals("[P-300, 4, Preliminary, 1][P-400, 1, Preliminary, 5]", rows(table));
        assertEquals("2", table.get("npages"));
        assertEquals(Arrays.asList("Name", "Weight", "State", "Quantity"), names((List) table.get("columns")));
        assertEquals(Arrays.asList("PartsProgram:getParts", "PartsProgram:getHeavyParts"), table.get("filterNames"));
        assertEquals("[P-200, 2.5, Preliminary, 2]", rows(service.pageTable(request, "t1", "2")));
        // Sorting by name shows the first page again: P-200, then P-300, whose child P-400
        // follows.
        assertEquals("[P-200, 2.5, Preliminary, 2][P-300, 4, Preliminary, 1]", rows(service.sortTable(request, "t1", "Name", "ascending")));
        // Weights above 3 are 9, 7 and 4. In weight order the first page is P-100 and P-500, with
        // Quantity null since these rows have no connection.
        assertEquals("[P-100, 9, Preliminary, null][P-500, 7, Preliminary, null]",
                rows(service.filterTable(request, "t1", "PartsProgram:getHeavyParts")));

        // P-100, which has no connection, above its structure, sorted by quantity
        service.tableCommand(request, "PartsList", params("id", "t4", "program", "PartsProgram:getTopAndParts"));
        // In ascending order P-100's null quantity comes first, before P-300's 1.
        assertEquals("[P-100, 9, Preliminary, null][P-300, 4, Preliminary, 1]", rows(service.sortTable(request, "t4", "Quantity", "ascending")));

        // the user's own table from Parts: weight first, no state or quantity, sorted by name
        HashMap shown = new HashMap();
        // The key and the value both carry the column's place, putting Weight before Name.
        shown.put("0@Weight", "Weight|1|attribute[Weight]|80|Weight");
        shown.put("1@Name", "Name|2|name|120|Name");
        List choosers = Arrays.asList(null, null, null, null, shown, null, null);
        // Sorting by name descending puts P-300 before P-200, with its child P-400 kept under it,
        // as the rows below show.
        String mine = service.tableBean.createCustomTable(context, "t1", "Mine", choosers,
                Arrays.asList("Name", "descending", new StringBuilder()), "New");
        // The new name joins the given name to Parts with "~".
        assertEquals("Mine~Parts", mine);
        service.tableBean.setCurrentTable(context, mine);
        table = service.tableCommand(request, "PartsList", params("id", "t2", "customize", "true"));
        assertEquals(Arrays.asList("Weight", "Name"), names((List) table.get("columns")));
        assertEquals("[4, P-300][1, P-400]", rows(table));
        // Deleting gives back Parts, and listing the deleted table gives nothing.
        assertEquals("Parts", service.tableBean.deleteCurrentTable(context, mine));
        assertEquals("", MqlUtil.mqlCommand(context, "list table $1", mine));

        // a table that is not defined
        try {
            service.tableCommand(request, "PartsList", params("id", "t3", "table", "Nothing"));
            fail("a table that is not defined");
        } catch (FrameworkException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Nothing"));
        }
    }

    @Test
    public void tableOfObjectIdsCountedAndPaged() throws Exception {
        Context context = connect("tables.mql", "engineer", "pw");
        MqlUtil.mqlCommand(context, "add page emxSystem.properties content $1", "emxFramework.Pagination.MaxNumberOfItems=2");
        UITable ids = new UITable();
        for (String name : new String[] {"P-100", "P-200", "P-300"}) {
            ids.addObject(MqlUtil.mqlCommand(context, "print bus Part " + name + " A select id dump"));
        }
        ids.setSelects(new StringList("name"));
        ids.setDefaultSortValues("name", "descending", "string");
        // With the preference not yet set, the three ids form one page, and page 0 also gives all
        // of them.
        assertEquals(3, ids.getNumberOfObjects(context));
        assertEquals(1, ids.getPages(context));
        assertEquals("[{name=P-300}, {name=P-200}, {name=P-100}]", ids.evaluate(context, 1).toString());
        assertEquals(3, ids.evaluate(context, 0).size());

        // page 0 with the person's pagination off: the first page of the maximum item count
        PropertyUtil.setAdminProperty(context, "person", "engineer", "preference_PaginationOn", "false");
        // With pagination off the maximum of 2 applies: three items make 2 pages, and page 0 holds
        // the first two.
        assertEquals(2, ids.getPages(context));
        assertEquals("[{name=P-300}, {name=P-200}]", ids.evaluate(context, 0).toString());
    }
}

/*
 * Loads search.mql and checks the UISearchUtil helpers: type expansion, symbolic name conversion,
 * default field conflicts and attribute fields. It also checks that UISearch.saveSearch replaces a
 * saved query. SearchNextGen is built from a proxied request over a parameter map, and its
 * refinement JSON is checked: the index precondition, types, attributes, columns and advanced
 * search. The second test shows that a program named in one of four request parameters is used
 * only when its method is marked, with Ids supplying one marked and one unmarked method.
 */
package com.calnera.enovia.bps.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.CacheManager;
import com.calnera.apps.framework.ui.IncludeOIDProgramCallable;
import com.calnera.apps.framework.ui.UISearch;
import com.calnera.apps.framework.ui.UISearchUtil;
import com.calnera.apps.framework.ui.UITableIndentedUtil;

import matrix.db.Context;
import matrix.util.StringList;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Search types and index fields, a saved search, and the refinement, filter and table
 * configuration of the search page, with the search index settings of the kernel.
 */
public class SearchNextGenTest extends KernelTestBase {

    /** The ids a search includes: one marked for it, and one method that is not. */
    public static class Ids {
        @IncludeOIDProgramCallable
        public StringList marked(Context context, String[] args) throws Exception {
            return new StringList(MqlUtil.mqlCommand(context, "print bus Person engineer - select id dump"));
        }

        public StringList unmarked(Context context, String[] args) {
            return new StringList();
        }
    }

    @Test
    public void typesFieldsSavedSearchAndRefinement() throws Exception {
        Context context = connect("search.mql", "engineer", "pw");
        CacheManager.loadAPPServerCache(context, null);
        // the licence check refuses, so only types of the licensed base types (Part) are searched
        assertEquals(Arrays.asList("Part", "Mechanical Part", "Mechanical Part"),
                UISearchUtil.getTypes(context, "type_Part,type_Document", true));
        // Both symbolic forms are replaced: type_Part becomes Part, and policy_Part.state_Release
        // becomes just the state name Release.
        assertEquals("TYPES=Part:CURRENT=Release",
                UISearchUtil.convertSymbolicNames(context, "TYPES=type_Part:CURRENT=policy_Part.state_Release", ":"));
        // A symbolic name that does not resolve is kept as given.
        assertEquals("Part,type_Nope", UISearchUtil.getActualNames(context, "type_Part,type_Nope"));
        // a field that the defaults also set is dropped; a range field is kept as it is
        HashMap fieldParam = new HashMap();
        fieldParam.put("fieldSeparator", ":");
        fieldParam.put("field", "TYPES=Part:Weight>2:Color!=Red");
        fieldParam.put("default", "TYPES=Part");
        // TYPES=Part appears in both field and default, so it is dropped from field; Weight>2 and
        // Color!=Red stay, in order.
        UISearchUtil.resolveDefaultFieldConflict(context, fieldParam);
        assertEquals("Weight>2:Color!=Red", fieldParam.get("field"));
        assertEquals(Arrays.asList("Weight"), UISearchUtil.getFieldsForTypeAttributes(context, "Part", false, true, false));
        assertEquals(Arrays.asList("Title"), UISearchUtil.getFieldsForTypeAttributes(context, "Part", false, false, true));

        UISearch.saveSearch(context, "My Parts", "TYPES=Part");
        // Saving under an existing name replaces the criteria, which are stored as the query's
        // description.
        UISearch.saveSearch(context, "My Parts", "TYPES=Part:Weight=2.5");
        assertEquals("TYPES=Part:Weight=2.5", MqlUtil.mqlCommand(context, "print query $1 select $2 dump", "My Parts", "description"));
        assertThrows(FrameworkException.class, () -> UISearch.saveSearch(context, " ", "TYPES=Part"));

        Map<String, String> parameters = new LinkedHashMap<String, String>();
        parameters.put("queryType", "Indexed");
        parameters.put("field", "TYPES=type_Part:Weight=2.5:Color!=Red");
        parameters.put("form", "Part Search");
        parameters.put("formInclusionList", "Weight,Nope");
        parameters.put("table", "Part Results");
        parameters.put("selection", "multiple");
        // A LinkedHashMap keeps getParameterNames in insertion order.
        HttpServletRequest request = request(parameters);
        SearchNextGen search = new SearchNextGen(context, request, request.getParameterNames());
        JSONObject refinement = search.getRefinementForSnN();
        // Color is not in the index: its name stays as given; Nope is dropped from the filters
        assertEquals("flattenedtaxonomies:\"types/Part\" AND PARAMETRIC_Weight:\"2.5\" AND ( NOT Color:\"Red\")",
                refinement.getString("precond").trim());
        assertEquals("[\"Part\"]", refinement.getJSONObject("recent_search").getJSONArray("types").toString());
        // formInclusionList named Weight and Nope, but only Weight shows up as ds6wg:weight; the
        // real type of each attribute is listed alongside in the same order.
        assertEquals("[\"ds6w:identifier\",\"ds6wg:weight\",\"ds6w:modified\"]", refinement.getJSONArray("attributes").toString());
        assertEquals("[\"string\",\"real\",\"date\"]", refinement.getJSONArray("attributeTypes").toString());
        assertEquals("[\"ds6w:identifier\",\"ds6w:label\"]", refinement.getJSONArray("columns").toString());
        assertEquals("[\"Name\",\"Title\"]", refinement.getJSONArray("columnsDisplayVals").toString());
        JSONObject advanced = refinement.getJSONObject("advanced_search");
        assertEquals("ds6wg:Mechanical Part", advanced.getJSONArray("ds6w:type").getJSONObject(1).getString("uri"));
        assertEquals("ds6w:identifier", advanced.getJSONArray("basic_predicates").getJSONObject(0).getString("uri"));
        assertEquals("ds6wg:weight", advanced.getJSONArray("common_predicates").getJSONObject(0).getString("uri"));

        // the structure browser adds a column for each index field filtered on (emxAEFUtil)
        HashMap requestMap = new HashMap();
        requestMap.put("ftsFilters", "{\"identifier\":[\"Equals|P-1\"],\"Weight\":[\"Equals|2.5\"],\"Nope\":[\"Equals|x\"]}");
        requestMap.put("filterColumnPosition", "last");
        HashMap controlMap = new HashMap();
        // From the ftsFilters JSON, Weight gets a filter@Weight column, identifier becomes a basic
        // filter on name recorded in controlMap, and Nope gets nothing.
        MapList columns = UITableIndentedUtil.addFullTextFilterColumns(context, requestMap, controlMap, new MapList());
        assertEquals("filter@Weight,filter@name name", columns.stream().map(c -> (String) ((Map) c).get("name")).collect(Collectors.joining(","))
                + " " + controlMap.get("basicFilterColumns"));
    }

    @Test
    public void searchProgramsMustBeMarkedForTheirUse() throws Exception {
        Context context = connect("search.mql", "engineer", "pw");
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        parameters.put("queryType", "Indexed");
        parameters.put("field", "TYPES=type_Part");
        parameters.put("includeOIDprogram", "SearchIds:marked");
        HttpServletRequest request = request(parameters);
        // With the marked program, the precondition starts with (mxid:<id>), which is its first
        // space-separated token.
        assertEquals("(mxid:" + MqlUtil.mqlCommand(context, "print bus Person engineer - select id dump") + ")",
                new SearchNextGen(context, request, request.getParameterNames()).getRefinementForSnN().getString("precond").trim().split(" ")[0]);
        parameters.remove("includeOIDprogram");
        // Each program parameter is set alone to the unmarked method and must throw
        // FrameworkException; removing it afterwards keeps only one set at a time.
        for (String program : new String[] {"includeOIDprogram", "excludeOIDprogram", "program", "fieldQueryProgram"}) {
            parameters.put(program, "SearchIds:unmarked");
            HttpServletRequest unmarked = request(parameters);
            assertThrows(program, FrameworkException.class,
                    () -> new SearchNextGen(context, unmarked, unmarked.getParameterNames()).getRefinementForSnN());
            parameters.remove(program);
        }
    }

    /**
     * The proxy answers getParameter, getParameterValues (a one-element array, or null when
     * absent) and getParameterNames; any other method gets null.
     */
    private static HttpServletRequest request(Map<String, String> parameters) {
        return (HttpServletRequest) Proxy.newProxyInstance(SearchNextGenTest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, method, args) -> {
                    if ("getParameter".equals(method.getName())) {
                        return parameters.get(args[0]);
                    }
                    if ("getParameterValues".equals(method.getName())) {
                        return parameters.containsKey(args[0]) ? new String[] {parameters.get(args[0])} : null;
                    }
                    // A new enumeration on each call, so the names can be walked more than once.
                    return "getParameterNames".equals(method.getName()) ? Collections.enumeration(parameters.keySet()) : null;
                });
    }
}

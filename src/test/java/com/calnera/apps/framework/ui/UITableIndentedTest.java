/*
 * Loads the EBOM structure under P-100 through UITableIndented and checks the XML rows it returns
 * as levels are expanded. It also checks the cells built for a set of level ids, a full expand
 * whose roots come from a program, the page header, a column's settings XML and the error for an
 * undefined table. Each browser is initialised with a request map, a Page and a table id, and
 * every later call on it passes that same id. The request map is shared between runs, so keys
 * added for the program run are removed before the page-header run reuses it. Page and cells are
 * also used by the structure compare test.
 */
package com.calnera.apps.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

import org.jdom.Element;
import org.junit.Test;

/** The structure under P-100, expanded level by level, with its rows as XML, through UITableIndented. */
public class UITableIndentedTest extends KernelTestBase {

    /** The page of the structure browser (and of the structure compare): it only gives its request. */
    static class Page extends PageContext {
        /**
         * The request is a dynamic proxy of HttpServletRequest: any method returning int answers 0
         * and every other method answers null, so getParameter and similar getters give null
         * without a servlet container.
         */
        private final ServletRequest request = (ServletRequest) Proxy.newProxyInstance(Page.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (p, m, a) -> m.getReturnType() == int.class ? (Object) 0 : null);

        /**
         * getRequest is the only method that returns something real; every other method is empty
         * or returns null or 0.
         */
        public ServletRequest getRequest() { return request; }
        public void initialize(Servlet s, ServletRequest q, ServletResponse r, String e, boolean n, int b, boolean f) { }
        public void release() { }
        public HttpSession getSession() { return null; }
        public Object getPage() { return null; }
        public ServletResponse getResponse() { return null; }
        public Exception getException() { return null; }
        public ServletConfig getServletConfig() { return null; }
        public ServletContext getServletContext() { return null; }
        public void forward(String url) { }
        public void include(String url) { }
        public void include(String url, boolean flush) { }
        public void handlePageException(Exception e) { }
        public void handlePageException(Throwable t) { }
        public void setAttribute(String name, Object value) { }
        public void setAttribute(String name, Object value, int scope) { }
        public Object getAttribute(String name) { return null; }
        public Object getAttribute(String name, int scope) { return null; }
        public Object findAttribute(String name) { return null; }
        public void removeAttribute(String name) { }
        public void removeAttribute(String name, int scope) { }
        public int getAttributesScope(String name) { return 0; }
        public java.util.Enumeration<String> getAttributeNamesInScope(int scope) { return null; }
        public JspWriter getOut() { return null; }
        public javax.servlet.jsp.el.ExpressionEvaluator getExpressionEvaluator() { return null; }
        public javax.servlet.jsp.el.VariableResolver getVariableResolver() { return null; }
        public javax.el.ELContext getELContext() { return null; }
    }

    /** The text of each cell of a row element. */
    static List<String> cells(Element row) {
        // Collects the text of each "c" child in document order; a row without cells gives an
        // empty list.
        List<String> cells = new ArrayList<String>();
        for (Object cell : row.getChildren("c")) {
            cells.add(((Element) cell).getText());
        }
        return cells;
    }

    @Test
    public void expandLevelByLevel() throws Exception {
        Context context = connect("tables.mql", "engineer", "pw");
        String top = MqlUtil.mqlCommand(context, "print bus Part P-100 A select id dump");
        HashMap request = new HashMap();
        request.put("table", "Parts");
        request.put("objectId", top);
        request.put("relationship", "EBOM");
        request.put("direction", "from");
        // expandLevel "1" loads only the root and its direct children at first, which leaves the
        // second level to getXMLByLevelID.
        request.put("expandLevel", "1");
        request.put("languageStr", "en");
        request.put("parallelLoading", "true");
        UITableIndented browser = new UITableIndented();
        // "sb1" is the table id that every later call on this browser passes.
        browser.init(context, new Page(), request, "sb1", new Vector());

        // the root and its first level
        Element root = browser.getXMLByOID(context, "sb1", top).getRootElement().getChild("rows").getChild("r");
        assertEquals(top, root.getAttributeValue("o"));
        List children = root.getChildren("r");
        assertEquals(2, children.size());
        // A row id is the chain of child positions from the root: "0" is the root, so "0,1" is its
        // second child, P-300.
        assertEquals("0,1", ((Element) children.get(1)).getAttributeValue("id"));
        assertEquals(MqlUtil.mqlCommand(context, "print bus Part P-300 A select id dump"), ((Element) children.get(1)).getAttributeValue("o"));

        // the second level, under P-300
        List below = browser.getXMLByLevelID(context, "sb1", "0,1").getRootElement().getChild("rows").getChildren("r");
        assertEquals(1, below.size());
        assertEquals("0,1,0", ((Element) below.get(0)).getAttributeValue("id"));
        // The level counts one per position after the root's, so "0,1,0" is at level 2.
        assertEquals("2", ((Element) below.get(0)).getAttributeValue("level"));

        // the cells of the rows, made in parallel
        List rows = browser.getXMLByLevelIDs(context, "sb1", new ArrayList(Arrays.asList("0", "0,0", "0,1", "0,1,0")), "en")
                .getRootElement().getChild("rows").getChildren("r");
        // Cells are name, weight, state and quantity; the root has no relationship above it, so
        // its quantity is empty.
        assertEquals(Arrays.asList("P-100", "9", "Preliminary", ""), cells((Element) rows.get(0)));
        assertEquals(Arrays.asList("P-300", "4", "Preliminary", "1"), cells((Element) rows.get(2)));
        assertEquals(Arrays.asList("P-400", "1", "Preliminary", "5"), cells((Element) rows.get(3)));

        // roots by a program, after the first load, expanded to all levels: P-400 one level under P-300, kept and fetched again
        request.put("program", "PartsProgram:getParts");
        request.put("expandLevel", "All");
        UITableIndented all = new UITableIndented();
        all.init(context, new Page(), request, "sb4", new Vector());
        // This first load fills sb4's table data before level "0,1" is read.
        all.getXMLByOID(context, "sb4", top);
        assertEquals("2", all.getXMLByLevelID(context, "sb4", "0,1").getRootElement().getChild("rows").getChild("r").getAttributeValue("level"));
        // The flag goes into the request map stored with sb4's table data, not into the local
        // request, so the next read sees it; P-400 must still come back at level 2.
        all.getRequestMap(all.getTableData("sb4")).put("updateTableCache", "true");
        assertEquals("2", all.getXMLByLevelID(context, "sb4", "0,1").getRootElement().getChild("rows").getChild("r").getAttributeValue("level"));
        // Both keys are removed so that the page-header run below does a plain load from objectId.
        request.remove("program");
        request.remove("expandLevel");

        // as the structure browser page asks: the header names the root object
        request.put("uiType", "structureBrowser");
        UITableIndented page = new UITableIndented();
        page.init(context, new Page(), request, "sb3", new Vector());
        // The header is the root's type, name and revision.
        assertEquals("Part P-100 A", page.getControlMap("sb3").get("PageHeader"));

        // the settings of a column without an input type
        HashMap settings = new HashMap();
        settings.put("Editable", "true");
        // Without an Input Type key the setting is written with an empty value, and the Editable
        // entry does not appear in the XML.
        assertEquals("<Settings><setting name=\"Input Type\"></setting></Settings>", UITableIndentedUtil.getColumnXMLString(context, settings));

        // a table that is not defined
        HashMap wrong = new HashMap();
        wrong.put("table", "Nothing");
        wrong.put("objectId", top);
        try {
            // init throws FrameworkException for the undefined table, with its name in the
            // message.
            new UITableIndented().init(context, new Page(), wrong, "sb2", new Vector());
            fail("a table that is not defined");
        } catch (FrameworkException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Nothing"));
        }
    }
}

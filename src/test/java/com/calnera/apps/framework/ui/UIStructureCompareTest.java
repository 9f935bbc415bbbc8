/*
 * Compares the EBOM structures under two parts, matched by name and compared by weight and
 * quantity, and checks the XML rows that UIStructureCompare returns. Each compare is initialised
 * with a request map from info, a page that only supplies a request, and a table id, and each
 * later call passes that same id. Rows carry the left and right object ids, a match result and
 * per-cell compare results, and when asked also diff codes.
 */
package com.calnera.apps.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

import org.jdom.Element;
import org.junit.Test;

/** The structures under P-100 and P-500 compared by name, through UIStructureCompare. */
public class UIStructureCompareTest extends KernelTestBase {

    /**
     * Builds the map that init reads: objectId holds both roots as "left,right", and compareBy
     * names the columns whose values are compared. Each call returns a new map, so one caller can
     * add keys without changing another's.
     */
    private static HashMap info(String table, String left, String right) {
        HashMap info = new HashMap();
        info.put("table", table);
        info.put("objectId", left + "," + right);
        info.put("relationship", "EBOM");
        info.put("direction", "from");
        info.put("matchBasedOn", "Name");
        info.put("compareBy", "Weight,Quantity");
        info.put("languageStr", "en");
        return info;
    }

    @Test
    public void compareTwoStructures() throws Exception {
        Context context = connect("tables.mql", "engineer", "pw");
        String left = MqlUtil.mqlCommand(context, "print bus Part P-100 A select id dump");
        String right = MqlUtil.mqlCommand(context, "print bus Part P-500 A select id dump");
        UIStructureCompare compare = new UIStructureCompare();
        // "sc1" is the key later passed to getXMLByOID to read this compare's rows.
        compare.init(context, new UITableIndentedTest.Page(), info("Parts", left, right), "sc1", new Vector());
        Element root = compare.getXMLByOID(context, "sc1", left, "en").getRootElement().getChild("rows").getChild("r");
        assertEquals(left, root.getAttributeValue("o"));
        assertEquals(right, root.getAttributeValue("o2"));
        // the roots differ in weight: left cells, then right cells
        List cells = root.getChildren("c");
        // Cell 1 is the left weight, 9 against 7 on the right, so it is marked different.
        assertEquals("different", ((Element) cells.get(1)).getAttributeValue("compareResult"));
        // Each side has four cells: name, weight, state and quantity. The root has no relationship
        // above it, so both of its quantity cells are empty.
        assertEquals(Arrays.asList("P-100", "9", "Preliminary", "", "P-500", "7", "Preliminary", ""), UITableIndentedTest.cells(root));

        // P-200 in both (its quantity differs), P-300 only on the left, P-600 only on the right
        List rows = root.getChildren("r");
        assertEquals(3, rows.size());
        Element common = (Element) rows.get(0);
        // P-200 is found by name under both roots, so its single row holds both sides.
        assertEquals("common", common.getAttributeValue("matchresult"));
        assertEquals(Arrays.asList("P-200", "2.5", "Preliminary", "2", "P-200", "2.5", "Preliminary", "4"), UITableIndentedTest.cells(common));
        // Index 3 is the left quantity, 2 against 4; index 1, weight 2.5 on both sides, has no
        // compareResult attribute at all rather than a value meaning equal.
        assertEquals("different", ((Element) common.getChildren("c").get(3)).getAttributeValue("compareResult"));
        assertEquals(null, ((Element) common.getChildren("c").get(1)).getAttributeValue("compareResult"));
        assertEquals("left", ((Element) rows.get(1)).getAttributeValue("matchresult"));
        // A left-only row fills the first four cells; a right-only row has its name at index 4,
        // the first right cell.
        assertEquals("P-300", UITableIndentedTest.cells((Element) rows.get(1)).get(0));
        assertEquals("right", ((Element) rows.get(2)).getAttributeValue("matchresult"));
        assertEquals("P-600", UITableIndentedTest.cells((Element) rows.get(2)).get(4));

        // diff codes without summary icons, with the expand filter; then a table without diff codes
        HashMap codes = info("Parts", left, right);
        // With diffCodeIcons set, the rows read later through getXMLByLevelIDs carry a diffcode
        // attribute; the plain compare built next without it has none.
        codes.put("diffCodeIcons", "true");
        codes.put("expandFilter", "true");
        UIStructureCompare coded = new UIStructureCompare();
        coded.init(context, new UITableIndentedTest.Page(), codes, "sc3", new Vector());
        // Loads sc3's structure before its rows are read by level id; this result is not checked.
        coded.getXMLByOID(context, "sc3", left, "en");
        UIStructureCompare plain = new UIStructureCompare();
        plain.init(context, new UITableIndentedTest.Page(), info("Parts", left, right), "sc4", new Vector());
        Element plainRoot = plain.getXMLByOID(context, "sc4", left, "en").getRootElement().getChild("rows").getChild("r");
        assertEquals(null, ((Element) plainRoot.getChildren("r").get(0)).getAttributeValue("diffcode"));
        // The three level ids name the common, left-only and right-only rows in that order, which
        // give MOD, ADD and DEL.
        List expanded = coded.getXMLByLevelIDs(context, "sc3", new ArrayList(Arrays.asList("1,0", "1,1", "1,2")), "en")
                .getRootElement().getChild("rows").getChildren("r");
        assertEquals("MOD", ((Element) expanded.get(0)).getAttributeValue("diffcode"));
        assertEquals("ADD", ((Element) expanded.get(1)).getAttributeValue("diffcode"));
        assertEquals("DEL", ((Element) expanded.get(2)).getAttributeValue("diffcode"));

        // a table that is not defined
        try {
            // init throws FrameworkException for a table that is not defined, with the table name
            // in the message.
            new UIStructureCompare().init(context, new UITableIndentedTest.Page(), info("Nothing", left, right), "sc2", new Vector());
            fail("a table that is not defined");
        } catch (FrameworkException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Nothing"));
        }
    }
}

/*
 * Builds grids from tables.mql by calling the UITableGrid program through JPO.invoke with packed
 * argument maps. Rows come from getTableRootIds and getTableExpandedIds, following the row
 * relationship from P-100. Columns come from getColumns, one for each object reached through the
 * cell relationship, and cells come from getDynamicColumnData. Changes go through
 * updateColumnData, either as attribute edits or through an update program. Each grid setup uses
 * its own dynamicStamp, and the second test checks that a grid's rows are still there after a
 * garbage collection.
 */
package com.calnera.apps.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.db.JPO;

import org.junit.Test;

/** A grid of the parts under P-100 and the plants that make them (quantities), through UITableGrid. */
public class UITableGridTest extends KernelTestBase {

    /** A cell update program that keeps the action it was asked for. */
    public static class Update {
        /**
         * Static so the test can read it after the kernel has run the program; it is never reset
         * between tests.
         */
        static String action;

        /**
         * The annotation marks the method for use as a cell update program; without it the method
         * would not be accepted as one.
         */
        @CellUpdateJPOCallable
        public String update(Context context, String[] args) throws Exception {
            // The unpacked arguments are a map whose cellAction entry names the kind of change
            // asked for.
            action = (String) ((Map) JPO.unpackArgs(args)).get("cellAction");
            return "";
        }
    }

    /**
     * keysAndValues alternate key and value, so ("requestMap", request) becomes
     * {requestMap=request}; an odd count fails at i + 1. The named UITableGrid method is called
     * with no constructor arguments, and the caller casts the result.
     */
    private static Object grid(Context context, String method, Object... keysAndValues) throws Exception {
        HashMap args = new HashMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return JPO.invoke(context, "UITableGrid", new String[0], method, JPO.packArgs(args), Object.class);
    }

    @Test
    public void rootsColumnsDataAndUpdate() throws Exception {
        Context context = connect("tables.mql", "engineer", "pw");
        // dump prints only the selected value, so this is the bare id of P-100 revision A.
        String top = MqlUtil.mqlCommand(context, "print bus Part P-100 A select id dump");
        HashMap request = new HashMap();
        request.put("objectId", top);
        request.put("rowRelationship", "EBOM");
        request.put("rowDirection", "from");
        request.put("cellRelationship", "Made At");
        request.put("cellDirection", "from");
        // With RelAttr and Quantity, each cell shows the Quantity attribute on the Made At
        // connection from the row part to the column plant.
        request.put("cellLabelType", "RelAttr");
        request.put("cellLabel", "Quantity");
        request.put("dynamicStamp", "g1");

        List columns = (List) grid(context, "getColumns", "requestMap", request);
        // The parts reach two plants, which come out as columns in the order Lyon, then Oslo.
        assertEquals(2, columns.size());
        assertEquals("Lyon", ((Map) columns.get(0)).get("label"));
        assertEquals("Oslo", ((Map) columns.get(1)).get("label"));
        MapList roots = JPO.invoke(context, "UITableGrid", new String[0], "getTableRootIds", JPO.packArgs(request), MapList.class);
        assertEquals(1, roots.size());
        assertEquals(top, ((Map) roots.get(0)).get("id"));
        MapList rows = JPO.invoke(context, "UITableGrid", new String[0], "getTableExpandedIds", JPO.packArgs(request), MapList.class);
        assertEquals("P-200", ((Map) rows.get(0)).get("name"));
        assertEquals("P-300", ((Map) rows.get(1)).get("name"));
        assertEquals("P-400", ((Map) rows.get(2)).get("name"));
        // One value per row, P-200, P-300 and P-400: at Lyon they read 10, 5 and empty, where
        // empty means no connection.
        assertEquals(Arrays.asList("10", "5", ""), grid(context, "getDynamicColumnData", "paramList", request, "objectList", rows, "columnMap", columns.get(0)));
        assertEquals(Arrays.asList("", "20", ""), grid(context, "getDynamicColumnData", "paramList", request, "objectList", rows, "columnMap", columns.get(1)));

        // P-200 at Lyon: 10 becomes 12; P-200 at Oslo: a new connection with 7
        String p200 = (String) ((Map) rows.get(0)).get("id");
        HashMap cell = new HashMap();
        cell.put("objectId", p200);
        cell.put("New Value", "12");
        grid(context, "updateColumnData", "requestMap", request, "columnMap", columns.get(0), "paramMap", cell);
        cell.put("New Value", "7");
        grid(context, "updateColumnData", "requestMap", request, "columnMap", columns.get(1), "paramMap", cell);
        assertEquals("Lyon,Oslo,12,7", MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump", p200,
                "from[Made At].to.name", "from[Made At].attribute[Quantity]"));

        // an update program given without its method
        request.put("cellUpdateJPO", "GridUpdate");
        cell.put("New Value", "3");
        try {
            grid(context, "updateColumnData", "requestMap", request, "columnMap", columns.get(0), "paramMap", cell);
            fail("an update program without a method");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("invalid cellUpdateJPO parameter"));
        }
        assertEquals("Lyon,Oslo,12,7", MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump", p200,
                "from[Made At].to.name", "from[Made At].attribute[Quantity]"));
    }

    @Test
    public void middleObjectsLeftOutTwoCellRelationshipsAndAnUpdateProgram() throws Exception {
        Context context = connect("tables.mql", "engineer", "pw");
        String top = MqlUtil.mqlCommand(context, "print bus Part P-100 A select id dump");
        // rows through the parts to their plants, the parts left out: Lyon stands for P-200
        HashMap request = new HashMap();
        request.put("objectId", top);
        request.put("rowRelationship", "EBOM,Made At");
        request.put("rowDirection", "from");
        // Rows follow EBOM and then Made At, but the EBOM part is left out of the row; id2 keeps
        // the part through which the plant was reached, so Lyon carries P-200.
        request.put("rowExcludeIntermediateRel", "EBOM");
        request.put("dynamicStamp", "g2");
        MapList roots = JPO.invoke(context, "UITableGrid", new String[0], "getTableRootIds", JPO.packArgs(request), MapList.class);
        assertEquals("Lyon", ((Map) roots.get(1)).get("name"));
        assertEquals(MqlUtil.mqlCommand(context, "print bus Part P-200 A select id dump"), ((Map) roots.get(1)).get("id2"));

        // cells of two relationships: P-300 is made at Oslo and Lyon and tested at Rome
        request.put("rowRelationship", "EBOM");
        // Back to single-step EBOM rows; with two cell relationships the columns cover the plants
        // and the test sites, and Rome comes third.
        request.remove("rowExcludeIntermediateRel");
        request.put("cellRelationship", "Made At,Tested At");
        request.put("cellDirection", "from");
        request.put("cellLabelType", "RelAttr");
        request.put("cellLabel", "Quantity");
        request.put("dynamicStamp", "g3");
        List columns = (List) grid(context, "getColumns", "requestMap", request);
        assertEquals("Rome", ((Map) columns.get(2)).get("label"));
        // the grid's rows are kept between requests
        System.gc();
        MapList rows = JPO.invoke(context, "UITableGrid", new String[0], "getTableExpandedIds", JPO.packArgs(request), MapList.class);
        // In the Rome column only P-300, row 1, has a Tested At connection, with Quantity 8.
        assertEquals(Arrays.asList("", "8", ""), grid(context, "getDynamicColumnData", "paramList", request, "objectList", rows, "columnMap", columns.get(2)));
        HashMap cell = new HashMap();
        cell.put("objectId", ((Map) rows.get(1)).get("id"));
        // The value Delete removes the connection instead of setting an attribute, so afterwards
        // every cell in the column reads empty.
        cell.put("New Value", "Delete");
        grid(context, "updateColumnData", "requestMap", request, "columnMap", columns.get(2), "paramMap", cell);
        assertEquals(Arrays.asList("", "", ""), grid(context, "getDynamicColumnData", "paramList", request, "objectList", rows, "columnMap", columns.get(2)));

        // a cell that is no attribute, changed through an update program
        request.remove("cellLabelType");
        request.remove("cellLabel");
        request.put("cellRelationship", "Made At");
        request.put("cellUpdateJPO", "GridUpdate:update");
        request.put("dynamicStamp", "g4");
        columns = (List) grid(context, "getColumns", "requestMap", request);
        cell.put("objectId", ((Map) rows.get(0)).get("id"));
        cell.put("New Value", "Tested At");
        grid(context, "updateColumnData", "requestMap", request, "columnMap", columns.get(0), "paramMap", cell);
        assertEquals("modifyConnection", Update.action);
    }
}

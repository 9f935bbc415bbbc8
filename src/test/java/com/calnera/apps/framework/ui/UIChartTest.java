/*
 * Builds a table of every Part from the Parts program, marks P-3 and P-1 as picked with
 * setEditObjectList, and hands the table's data to UIChart.setChartData. The test then checks the
 * chart's defaults and the titles and comma-joined values of its axes, which list the picked rows
 * as P-1 then P-3 although they were given as P-3 then P-1. A second table with two date columns
 * on the X axis checks how each column's dates are formatted.
 */
package com.calnera.apps.framework.ui;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

import org.junit.Test;

/** A chart of the rows a user picked in a table: its settings, and its axes' titles and values. */
public class UIChartTest extends KernelTestBase {

    /** The table's program: every part. */
    public static class Parts {
        @ProgramCallable
        public MapList getParts(Context context, String[] args) throws Exception {
            MapList parts = new MapList();
            // Each dump line ends with the id as its last "|" field; a line without "|" would be
            // taken whole.
            for (String line : MqlUtil.mqlCommand(context, "temp query bus Part * * select id dump |").split("\n")) {
                // A HashMap copy, since the singleton map cannot be changed.
                parts.add(new HashMap(Collections.singletonMap("id", line.substring(line.lastIndexOf('|') + 1))));
            }
            return parts;
        }
    }

    @Test
    public void settingsAndDataOfPickedRows() throws Exception {
        Context context = connect("chart.mql", "designer", "pw");
        HashMap request = new HashMap();
        request.put("table", "PartWeights");
        request.put("program", "ChartParts:getParts");
        request.put("header", "Part Weights");
        request.put("XAxis", "Name");
        // Colour is asked for but is not a column of PartWeights, so it does not appear in the Y
        // titles.
        request.put("YAxis", "Weight,State,Colour");
        request.put("chartType", "");
        UITable table = new UITable();
        table.setTableData(context, request, "chart1", null);
        String first = MqlUtil.mqlCommand(context, "print bus Part P-1 A select id dump");
        String third = MqlUtil.mqlCommand(context, "print bus Part P-3 A select id dump");
        // The ids are given P-3 first, yet the axis values below come out P-1, P-3.
        table.setEditObjectList(context, "chart1", table.getObjectList("chart1"), new String[] {third, first});

        // no chart type: a bar chart; no title: the table's header; Colour is no column of the table
        UIChart chart = new UIChart();
        chart.setChartData(context, table.getTableData("chart1"), "0", Locale.ENGLISH);
        assertEquals("BarChart", chart.getChartType());
        assertEquals("Part Weights", chart.getChartTitle());
        assertEquals(Arrays.asList("Name"), chart.getXAxis().get("Titles"));
        assertEquals(Arrays.asList("P-1,P-3"), chart.getXAxis().get("Values"));
        // The titles come out State before Weight, the reverse of the YAxis order, and Values
        // matches them entry by entry.
        assertEquals(Arrays.asList("State", "Weight"), chart.getYAxis().get("Titles"));
        // One entry per title: the picked rows' states, then their weights, each joined by the
        // delimiter.
        assertEquals(Arrays.asList("Design,Released", "9,4"), chart.getYAxis().get("Values"));
        assertEquals(",", chart.getDelimiter());

        // two date columns: only Due has a Display Format (3, short); Planned keeps the user's (2)
        request.put("XAxis", "Due,Planned");
        table.setTableData(context, request, "chart2", null);
        table.setEditObjectList(context, "chart2", table.getObjectList("chart2"), new String[] {third, first});
        chart.setChartData(context, table.getTableData("chart2"), "0", Locale.ENGLISH);
        // One entry per X column, the picked rows' dates joined by "|", each column in its own
        // format.
        assertEquals(Arrays.asList("Mar 14, 2024|Jun 1, 2024", "3/14/24|6/1/24"), chart.getXAxis().get("Values"));
    }
}

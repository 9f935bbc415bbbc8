/*
 * Renders a table's data and a form's settings to PDF through RenderPDF.streamRenderPDFFop, with
 * the export settings packed by JPO.packArgs. The returned path must name a file starting with
 * "%PDF", and the HTML file beside it, at the same path with an html ending, is flattened to plain
 * text for the assertions. A form export with an empty objectId is expected to be refused with
 * IllegalArgumentException.
 */
package com.calnera.apps.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Vector;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.db.JPO;

import org.junit.Test;

/** A table's and a form's HTML output turned into PDF files with FOP. */
public class RenderPDFTest extends KernelTestBase {

    @Test
    public void tableAndFormToPdf() throws Exception {
        Context context = connect("renderpdf.mql", "engineer", "pw");
        HashMap request = new HashMap();
        request.put("table", "PDF Parts");
        request.put("inquiry", "PDF Parts");
        request.put("header", "Parts");
        request.put("languageStr", "en");
        UITable table = new UITable();
        // Stores the table's rows under the key "parts", which getTableData reads back for the
        // export.
        table.setTableData(context, request, "parts", new Vector());
        HashMap export = export("table", "parts");
        export.put("tableData", table.getTableData("parts"));
        String page = toPdf(context, export);
        assertTrue(page, page.contains("Parts engineer"));
        assertTrue(page, page.contains("Name Title Weight P-100 Bracket 2.5 P-200 Hinge 0.75"));

        HashMap form = export("form", "part");
        form.put("form", "PDF Part");
        // "$<name>" in the header is replaced by the object's name, giving "Part P-200".
        form.put("parseHeader", "Part $<name>");
        form.put("objectId", MqlUtil.mqlCommand(context, "print bus Part P-200 A select id dump"));
        page = toPdf(context, form);
        assertTrue(page, page.contains("Part P-200 engineer"));
        assertTrue(page, page.contains("Name P-200 Title Hinge Weight 0.75"));

        // The same form map with an empty objectId, which must be rejected before any PDF is made.
        form.put("objectId", "");
        Exception noObject = assertThrows(IllegalArgumentException.class, () -> toPdf(context, form));
        assertEquals("RenderPDF.generateHTMLOutput: no value was given for objectId", noObject.getMessage());
    }

    private static HashMap export(String uiType, String fileName) {
        HashMap export = new HashMap();
        export.put("uiType", uiType);
        export.put("fileName", fileName);
        export.put("languageCode", "en");
        // The trailing separator lets file names be appended directly to this directory.
        export.put("realPath", new File("src/main/webapp").getAbsolutePath() + File.separator);
        return export;
    }

    /** Makes the PDF and gives back the text of the page it was made from. */
    private static String toPdf(Context context, HashMap export) throws Exception {
        String pdf = new RenderPDF().streamRenderPDFFop(context, JPO.packArgs(export));
        // ISO-8859-1 maps each byte to one char, so the first four chars are the file's first four
        // bytes.
        assertEquals("%PDF", new String(Files.readAllBytes(Paths.get(pdf)), "ISO-8859-1").substring(0, 4));
        // Only a trailing "pdf" is replaced, so "/tmp/parts.pdf" becomes "/tmp/parts.html".
        String page = new String(Files.readAllBytes(Paths.get(pdf.replaceAll("pdf$", "html"))), "UTF-8");
        // Tags become spaces and runs of whitespace one space, so "<td>Name</td><td>Title</td>"
        // reads " Name Title ".
        return page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
    }
}

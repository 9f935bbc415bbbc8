/*
 * Checks that notices, errors and warnings queued on a kernel connection with MQL commands are
 * written by MqlNoticeUtil.writeMqlNotice as page script, and that writing them empties the queue
 * so checkIfClientTaskMessageExists turns false again. The request is a stub from
 * UITreeUtilTest.stub, whose answers are keyed "method:argument", and the script text is caught by
 * PageWriter in a StringWriter that the test compares. Each test has to queue its messages before
 * writing, because the expected text holds only what was queued since the last write.
 */
package com.calnera.apps.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

import org.junit.Test;

/** The kernel's notices written into a page's script, and checked for. */
public class MqlNoticeUtilTest extends KernelTestBase {

    /** A page writer that keeps the text MqlNoticeUtil writes (it writes and prints strings only). */
    static final class PageWriter extends JspWriter {
        /**
         * Receives every character that reaches the writer; it is the StringWriter the test reads
         * afterwards.
         */
        private final Writer text;

        PageWriter(Writer text) {
            // A buffer size of 0 and no auto-flush, which is why getRemaining below answers 0.
            super(0, false);
            this.text = text;
        }

        @Override
        public void write(char[] chars, int offset, int length) throws IOException {
            // Writer.write(String) ends up in this method, so the text from print(String) lands
            // here unchanged.
            text.write(chars, offset, length);
        }

        @Override
        public void print(String s) throws IOException {
            // String.valueOf turns a null string into "null" rather than failing, as a JSP
            // writer's print does.
            write(String.valueOf(s));
        }

        /**
         * Every output method but write and print(String) throws, so a write the tests do not
         * expect fails the test instead of being lost from the compared text.
         */
        @Override public void newLine() { throw new UnsupportedOperationException(); }
        @Override public void print(boolean b) { throw new UnsupportedOperationException(); }
        @Override public void print(char c) { throw new UnsupportedOperationException(); }
        @Override public void print(int i) { throw new UnsupportedOperationException(); }
        @Override public void print(long l) { throw new UnsupportedOperationException(); }
        @Override public void print(float f) { throw new UnsupportedOperationException(); }
        @Override public void print(double d) { throw new UnsupportedOperationException(); }
        @Override public void print(char[] s) { throw new UnsupportedOperationException(); }
        @Override public void print(Object o) { throw new UnsupportedOperationException(); }
        @Override public void println() { throw new UnsupportedOperationException(); }
        @Override public void println(boolean x) { throw new UnsupportedOperationException(); }
        @Override public void println(char x) { throw new UnsupportedOperationException(); }
        @Override public void println(int x) { throw new UnsupportedOperationException(); }
        @Override public void println(long x) { throw new UnsupportedOperationException(); }
        @Override public void println(float x) { throw new UnsupportedOperationException(); }
        @Override public void println(double x) { throw new UnsupportedOperationException(); }
        @Override public void println(char[] x) { throw new UnsupportedOperationException(); }
        @Override public void println(String x) { throw new UnsupportedOperationException(); }
        @Override public void println(Object x) { throw new UnsupportedOperationException(); }
        @Override public void clear() { throw new UnsupportedOperationException(); }
        @Override public void clearBuffer() { throw new UnsupportedOperationException(); }
        /**
         * Flush and close do nothing, so the StringWriter stays readable after MqlNoticeUtil is
         * done with it.
         */
        @Override public void flush() { }
        @Override public void close() { }
        @Override public int getRemaining() { return 0; }
    }

    @Test
    public void noticesWrittenAndChecked() throws Exception {
        Context context = connect("richtext.mql", "designer", "pw");
        // A fresh connection starts with nothing queued.
        assertFalse(MqlNoticeUtil.checkIfClientTaskMessageExists(context));
        // The newline inside the notice splits it into two msg lines in the expected script.
        MqlUtil.mqlCommand(context, "notice $1", "Part P-1 checked\nby designer");
        // The "Transient:" prefix is dropped from the text, and this error ends with
        // showTransientMessage instead of alert.
        MqlUtil.mqlCommand(context, "error $1", "Transient:Part P-2 is locked");
        // Left out of the first expected script because the request asks for clearLimitNotice.
        MqlUtil.mqlCommand(context, "warning $1", "Object Find Limit (5) reached");
        assertTrue(MqlNoticeUtil.checkIfClientTaskMessageExists(context));

        // the request asks to leave out find-limit notices
        Map<String, Object> answers = new HashMap<String, Object>();
        // Keys name the stubbed request method and its argument, so getHeader("Accept-Language")
        // answers "en".
        answers.put("getHeader:Accept-Language", "en");
        answers.put("getParameter:clearLimitNotice", "true");
        StringWriter page = new StringWriter();
        MqlNoticeUtil.writeMqlNotice(context, UITreeUtilTest.stub(HttpServletRequest.class, answers), new PageWriter(page));
        // One block per message kind: it resets msg, adds the caption, adds one line per message
        // line, then shows msg; the notice ends with alert(msg), and the warning is absent.
        assertEquals("\r\nvar msg = '';\r\n\r\nmsg += \"Notice\" + ':\\n\\n';\r\n"
                + "\r\nmsg += \"Part P-1 checked\" + \"\\n\";\r\n\r\nmsg += \"by designer\" + \"\\n\";\r\n\r\nalert(msg);\r\n"
                + "\r\nvar msg = '';\r\n\r\nmsg += \"Error\" + ':\\n\\n';\r\n\r\nmsg += \"Part P-2 is locked\" + \"\\n\";\r\n"
                + "\r\ngetTopWindow().showTransientMessage(msg, 'error', 'alert-left');\r\n", page.toString());
        // Writing took the messages off the queue.
        assertFalse(MqlNoticeUtil.checkIfClientTaskMessageExists(context));

        // otherwise the find-limit notice is written in words
        MqlUtil.mqlCommand(context, "warning $1", "Object Find Limit (5) reached");
        // Without clearLimitNotice the warning is kept and reworded, with the limit 5 carried over
        // from "(5)".
        answers.remove("getParameter:clearLimitNotice");
        page = new StringWriter();
        MqlNoticeUtil.writeMqlNotice(context, UITreeUtilTest.stub(HttpServletRequest.class, answers), new PageWriter(page));
        // The page text is passed as the failure message, so a mismatch shows the whole script.
        assertTrue(page.toString(), page.toString().contains("msg += \"The object find limit of 5 has been reached\""));
    }

    @Test
    public void noticeWithoutLanguageAndPostProcessWithoutHref() throws Exception {
        Context context = connect("richtext.mql", "designer", "pw");
        // Command PostCheck is made with a label but no href, then put in menu
        // EventPostProcessing, which is registered under property menu_EventPostProcessing.
        MqlUtil.mqlCommand(context, "add command PostCheck label Check");
        MqlUtil.mqlCommand(context, "add menu EventPostProcessing command PostCheck");
        MqlUtil.mqlCommand(context, "add property menu_EventPostProcessing on program eServiceSchemaVariableMapping.tcl to menu EventPostProcessing");
        // a request without an Accept-Language header gets the English captions
        MqlUtil.mqlCommand(context, "notice $1", "Part P-1 checked");
        StringWriter page = new StringWriter();
        // An empty answer map, so the request has no header and no parameters.
        MqlNoticeUtil.writeMqlNotice(context, UITreeUtilTest.stub(HttpServletRequest.class, new HashMap<String, Object>()), new PageWriter(page));
        assertEquals("\r\nvar msg = '';\r\n\r\nmsg += \"Notice\" + ':\\n\\n';\r\n"
                + "\r\nmsg += \"Part P-1 checked\" + \"\\n\";\r\n\r\nalert(msg);\r\n", page.toString());
        // a post-process task whose command has no href opens no dialog
        MqlUtil.mqlCommand(context, "notice $1", "JSP:postProcess|commandName=PostCheck|objectId=1.2.3.4");
        page = new StringWriter();
        MqlNoticeUtil.writeMqlNotice(context, UITreeUtilTest.stub(HttpServletRequest.class, new HashMap<String, Object>()), new PageWriter(page));
        // Nothing is written at all, not even the msg block.
        assertEquals("", page.toString());
    }
}

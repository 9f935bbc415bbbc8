/*
 * Turns the client tasks queued on a database context into JavaScript statements for an enclosing
 * script block of a JSP page. writeMqlNotice first collects each non-empty task's text and reason
 * code, and stops at the first task carrying a post-processing marker, whose fields
 * handlePostProcessingEvent resolves into a command URL. Each notice, warning or error is then
 * split into lines and emitted as statements that build a msg variable and show it. A resolved
 * post-processing URL comes last. Every dynamic string passes through escapeJavaScript, and
 * checkIfClientTaskMessageExists lets callers test for pending tasks.
 */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import matrix.db.ClientTask;
import matrix.db.ClientTaskItr;
import matrix.db.ClientTaskList;
import matrix.db.Context;

/**
 * The <code>MqlNoticeUtil</code> class is a simple utility that
 * writes the IDL client notices into a JSP stream.
 */
public final class MqlNoticeUtil {
	/**
	 * Delegates with goModal set to true.
	 */
	public static void writeMqlNotice(Context context, HttpServletRequest request, JspWriter out) throws Exception {
		writeMqlNotice(context, request, out, true);
	}
	public static void writeMqlNotice(Context context, HttpServletRequest request, JspWriter out, boolean goModal) throws Exception {
		// Process IDL Client Task Messages 
		int tempIntType		 = -1;
		StringBuffer tempStr = new StringBuffer();
		// jspMessages and jspReasons are filled together, so index i of one pairs with index i of
		// the other.
		Vector jspMessages   = new Vector();
		Vector jspReasons    = new Vector();
		boolean postFlag	 = false;
		String postUrl		 = null;

		jspMessages.clear();
		jspReasons.clear();

		if (context != null) {
			context.updateClientTasks();

			ClientTaskList clientTasks = context.getClientTasks();

			ClientTaskItr clientTaskItr = new ClientTaskItr(clientTasks);

			while (clientTaskItr.next()) {
				ClientTask clientTaskObj = clientTaskItr.obj();
				String tdata = clientTaskObj.getTaskData();

				int reason =  clientTaskObj.getReason();
				if(tdata!=null && tdata.length()>0)
				{
					// The break leaves the loop, so tasks after the marker are never collected,
					// but the clear below still runs.
					if(tdata.indexOf("JSP:postProcess")!=-1){
						postFlag=true;
						postUrl = handlePostProcessingEvent(context,tdata);
						break;
					}

					String enType = request.getParameter("clearLimitNotice");

					// Limit notices are dropped only when the request parameter clearLimitNotice
					// is "true", in any case.
					if (tdata.indexOf("Object Find Limit") == 0)
					{
						if(enType != null && "true".equalsIgnoreCase(enType) )
						{
							continue;
						}
					}

					jspMessages.addElement(tdata);
					jspReasons.addElement(reason);
				 }
			} // end of while

			context.clearClientTasks();		// clear the list

		} // end of if

		// Each collected message gets its own msg variable and its own alert or transient display.
		for (int i = 0; i < jspMessages.size(); i++) {
			String message						= (String) jspMessages.elementAt(i);
			int reason							= ((Integer) jspReasons.elementAt(i)).intValue();
			Vector splittedMsg					= new Vector();

			if (message != null && message.length() > 0) {
				StringBuffer temp = new StringBuffer();

				// split the message into lines at each line feed
				for (int j = 0; j < message.length(); j++) {
					char ch	= message.charAt(j);
					// A Character's hashCode is its char value, so 10 is a line feed.
					int asciiCode = new Character(ch).hashCode();

					if (asciiCode != 10 && j <= message.length()-1) {
						temp = temp.append(ch);
					}
					// Splits at each line feed. For "a\nb" this gives ["a", "b"]; a trailing line
					// feed adds no empty entry, while "\n\nx" gives two empty entries before "x".
					if (j == message.length()-1 || asciiCode == 10) {
						splittedMsg.addElement(temp);
						temp = new StringBuffer("");
					}
				}
			}

			String source			= "External Program";
			String srcApplicationScript		= "Application Script";
			String HEADER_NOTICE	= "";				// need for formatted error/warning message 
			String HEADER_WARNING	= "";				// need for formatted error/warning message 
			String HEADER_ERROR		= "";				// need for formatted error/warning message

			String acceptLanguage = ((HttpServletRequest)request).getHeader("Accept-Language");
			// The whole Accept-Language header is kept as the language; the bundle lookup reads its
			// first language, and English when the request has no such header.
			Locale local = new Locale(acceptLanguage == null ? "" : acceptLanguage);
			String strBundle = "emxFrameworkStringResource";

			HEADER_NOTICE	= EnoviaResourceBundle.getProperty(context, strBundle, local, "emxFramework.MessageHeader.Notice");
			HEADER_WARNING	= EnoviaResourceBundle.getProperty(context, strBundle, local, "emxFramework.MessageHeader.Warning");
			HEADER_ERROR	= EnoviaResourceBundle.getProperty(context, strBundle, local, "emxFramework.MessageHeader.Error");

			String CLIENT_OPENVIEW_CAPTION	 = "Open View";
			String CLIENT_OPENEDIT_CAPTION	 = "Open Edit";
			String CLIENT_CHECKIN_CAPTION	 = "Checkin";
			String CLIENT_CHECKOUT_CAPTION   = "Checkout";
			String CLIENT_UPDATECLIENT_CAPTION = "Update Client";
			String CLIENT_POPCONTEXT_CAPTION = "Pop Context";
			String CLIENT_PUSHCONTEXT_CAPTION = "Push Context";



			String temp = null;
			String args = null;

			// Codes without a case, and code 13 because args is null, leave temp null, and then no
			// header line is written.
			switch (reason) {
				case 0:
					temp = source;
					break;
				case 2:
					temp = srcApplicationScript;
					break;
				case 3:
					temp = HEADER_NOTICE;
					break;
				case 4:
					temp = HEADER_WARNING;
					break;
				case 5:
					temp = HEADER_ERROR;
					break;
				case 6:
					temp = CLIENT_OPENVIEW_CAPTION;
					break;
				case 7:
					temp = CLIENT_OPENEDIT_CAPTION;
					break;
				case 8:
					temp = CLIENT_CHECKIN_CAPTION;
					break;
				case 9:
					temp = CLIENT_CHECKOUT_CAPTION;
					break;
				case 10:
					temp =  CLIENT_UPDATECLIENT_CAPTION;
					break;
				case 11:
					temp = CLIENT_POPCONTEXT_CAPTION;
					break;
				case 12:
					temp = CLIENT_PUSHCONTEXT_CAPTION;
					break;
				case 13:
					temp = args;
					break;
			}

			// Only these three reasons produce output; all other tasks are read and cleared
			// without being shown.
			if(reason == ClientTask.reasonNoticeMsg || reason == ClientTask.reasonWarningMsg || reason == ClientTask.reasonErrorMsg) {
					out.write("\r\nvar msg = '';\r\n");
				String sClass= null;
				if (reason == ClientTask.reasonErrorMsg)
				{
					sClass = "error";
				}
				else if (reason == ClientTask.reasonWarningMsg)
				{
					sClass = "warning";
				}
				else
				{
					sClass = "primary";
				}
				// The header is written only when there is a caption and at least one line,
				// followed by a blank line.
				if (temp != null && temp.length() > 0 && splittedMsg.size() > 0) {
					out.write("\r\nmsg += \"");
					out.print(escapeJavaScript(temp));
					out.write("\" + ':\\n\\n';\r\n");
				}

				StringBuffer buf = null;
				boolean transient_message_displayed = false;
				for (int j = 0; j < splittedMsg.size(); j++) {
					buf = (StringBuffer) splittedMsg.elementAt(j);
					String temp1 = buf.toString();
					// One line starting with "Transient:" is enough to switch the whole message to
					// a transient display. replace removes every occurrence of the prefix in that
					// line.
					if(temp1.startsWith("Transient:"))
					{
						temp1 = temp1.replace("Transient:", "");
						transient_message_displayed = true;
					}

					// The localized text wraps whatever lies between the first "(" and the last
					// ")", so "Object Find Limit (1000)" yields "1000". A line without "(" before
					// a later ")" makes substring throw.
					if (temp1.indexOf("Object Find Limit") == 0)
					{
						tempStr		= new StringBuffer();
						strBundle = "emxFrameworkStringResource";
						tempStr.append(EnoviaResourceBundle.getProperty(context, strBundle, local,"emxFramework.Warning.ObjectFindLimit"));
						tempStr.append(temp1.substring(temp1.indexOf("(") + 1, temp1.lastIndexOf(")")));
						tempStr.append(EnoviaResourceBundle.getProperty(context, strBundle, local,"emxFramework.Warning.Reached"));
						out.write("\r\nmsg += \"");
						out.print(escapeJavaScript(tempStr.toString()));
						out.write("\" + \"\\n\";\r\n");
					}
					else
					{
						out.write("\r\nmsg += \"");
						out.print(escapeJavaScript(temp1));
						out.write("\" + \"\\n\";\r\n");
					}
				}
				if (transient_message_displayed)
				{
					out.write("\r\ngetTopWindow().showTransientMessage(msg, '" + sClass + "', 'alert-left');\r\n");
				}
				else
				{
					out.write("\r\nalert(msg);\r\n");
				}
			}
		}
		// An unmatched command makes postUrl null and skips the dialog. A null menu yields an
		// empty string, so the dialog call is still written.
		if (postFlag && postUrl!=null){
			out.write("\r\ntop.showModalDialog('");
			out.print(escapeJavaScript(postUrl));
			out.write("', 570, 520);\r\n");
		}
	}

	private static String escapeJavaScript(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	/**
	 * For "JSP:postProcess|commandName=Foo|objectId=1.2" this yields the href of menu command Foo,
	 * followed by "?objectId=1.2&suiteKey=" and the command's Registered Suite.
	 */
	private static String handlePostProcessingEvent(Context context, String tdata) throws FrameworkException{
		StringBuffer postURL 		= new StringBuffer();
		MapList mlSubMenu			= null;
		HashMap options				= null;
		String objectId				= null;
		String commandName			= null;
		String hRef					= null;
		String suiteName			= null;
		String suiteKey				= null;
		String separator			= null;
		String name					= null;
		String settingName			= null;
		String settingValue			= null;



		//Get menu name
		String postProcessingMenuName = PropertyUtil.getSchemaProperty(context,"menu_EventPostProcessing");


		// Fields are separated by "|". The token holding the marker is skipped.
		StringTokenizer varTokens = new StringTokenizer(tdata, "|", false);

		while(varTokens.hasMoreTokens())
		{
			String var = varTokens.nextToken();

			if(var.indexOf("JSP:postProcess")!=-1) continue;

			StringTokenizer varName = new StringTokenizer(var, "=");

			// Each field needs a value after "=", or nextToken throws. A value is cut at any
			// further "=". Fields other than commandName and objectId are ignored.
			settingName = varName.nextToken();
			settingValue = varName.nextToken();

			if(settingName.equals("commandName")) {

				commandName = settingValue;

			} else if(settingName.equals("objectId")) {

				objectId = settingValue;
			}
		}

		// Only the first command whose name equals commandName is used.
		mlSubMenu = UIMenu.getMenu(context, postProcessingMenuName, null);
		if(mlSubMenu!=null){

			for(int ii=0; ii<mlSubMenu.size(); ii++) {
				options = (HashMap)mlSubMenu.get(ii);
				if(UIMenu.isCommand(options)) {
					name = UIComponent.getName(options);

					if(name != null && name.equals(commandName)) {

						Map settings = UIComponent.getSettings(options);

						//Get URL information
						suiteName		= (String)settings.get("Registered Suite");
						String commandHRef = UIMenu.getHRef(options);

						if(commandHRef != null && commandHRef.trim().length()>0){

							hRef = UINavigatorUtil.parseHREF(context, commandHRef.trim(), suiteName);
						}
						if(suiteName != null && suiteName.trim().length()>0){

							suiteKey = suiteName;
						}
						break;
					}
				}
			}

			separator = "?";
			// hRef, objectId and suiteKey stay null if no command matched, if the command had no
			// href or Registered Suite, or if a field was missing from the data. Without an href
			// no URL is returned; a missing objectId or suiteKey is left empty.
			if(hRef == null){
				return null;
			}
			// An href that already has a query string gets "&" instead of "?". For example,
			// "page.jsp?a=1" becomes "page.jsp?a=1&objectId=...".
			if(hRef.indexOf("?") >= 0){

				separator = "&";
			}
			postURL = new StringBuffer(1024);
			postURL	.append(hRef)
					.append(separator)
					.append("objectId=")
					.append(objectId == null ? "" : objectId.trim())
					.append("&suiteKey=")
					.append(suiteKey == null ? "" : suiteKey.trim());
		}

		// Stays an empty string when the menu lookup returned null.
		return postURL.toString();
	}
	/**
	 * Reads the task list as it stands, with no update call first. Returns false for a null or
	 * empty list; context must not be null.
	 */
	public static boolean checkIfClientTaskMessageExists(Context context){
		ClientTaskList clientTasks = context.getClientTasks();
		if(clientTasks != null && clientTasks.size()>0){
			return true;
		}
		return false;
	}
}

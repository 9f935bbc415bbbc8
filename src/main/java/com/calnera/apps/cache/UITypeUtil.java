package com.calnera.apps.cache;

import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIExpression;
import com.calnera.apps.framework.ui.UIUtil;

import matrix.db.Context;
import matrix.util.StringList;

public class UITypeUtil {

	/**
	 * Parse the string of the form name value value and return StringList
	 * containing name and value
	 * 
	 * @param strNameValue
	 *            name value string
	 * @return StringList containing parsed name and value strings
	 */
	static StringList parseNameAndValue(String strNameValue) {
		StringList strPropList = new StringList(2);
		// Splits at the first " value ", so "color value red" gives ["color", "red"]; without the
		// separator the list stays empty.
		int nIndex = strNameValue.indexOf(" value ");
		try {
			if (nIndex != -1) {
				strPropList.addElement(strNameValue.substring(0, nIndex));
				strPropList.addElement(strNameValue.substring(nIndex
						+ " value ".length()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strPropList;
	}

	/**
	 * Parse the string of the form name value value and return StringList
	 * containing name and value
	 * 
	 * @param context
	 *            the Matrix Context object
	 * @param strNameValue
	 *            name value string
	 * @return StringList containing parsed name and value strings
	 */
	static StringList parseNameAndValue(Context context, String strNameValue) {
		StringList strPropList = new StringList(2);
		// Requires the separator after position 0, so a string starting with " value " yields an
		// empty list, unlike the one-argument form.
		if (strNameValue.indexOf(" value ") > 0) {
			int nIndex = strNameValue.indexOf(" value ");
			strPropList.addElement(strNameValue.substring(0, nIndex));
			String strValue = strNameValue.substring(nIndex + " value ".length());
			// Only values holding a "$<" expression are substituted; on failure the raw value is
			// kept.
			if (strValue != null && strValue.indexOf("$<") >= 0) {
				try {
					strValue = UIExpression.substituteValues(context, strValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			strPropList.addElement(strValue);
		}
		return strPropList;
	}

	public static String unquote(String str) {
		String s = str;
		if (str != null) {
			int len = str.length();
			// Strips one outer quote pair when there are at least three characters; the two quote
			// characters need not match, e.g. "'abc\"" gives "abc".
			if (len > 2 && (str.startsWith("\"") || str.startsWith("'"))
					&& (str.endsWith("\"") || str.endsWith("'"))) {
				s = str.substring(1, len - 1);
			}
		}
		return s;
	}

	public static boolean isAttrExists(Context context, String attrName) {
		try {
			// Any listed output counts as existing; an MQL error is reported as not existing.
			String res = MqlUtil.mqlCommand(context, "list attribute $1", true,
					new String[] { attrName }).trim();
			return UIUtil.isNotNullAndNotEmpty(res);
		} catch (Exception ignore) {
			return false;
		}
	}

}

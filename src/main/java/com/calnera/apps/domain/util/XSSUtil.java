package com.calnera.apps.domain.util;

import com.calnera.apps.framework.ui.UIRTEUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;
import matrix.util.List;
import matrix.util.StringList;

import org.owasp.esapi.ESAPI;

/**
 * This class is to sanitize the encode the data using ESAPI (OWASP API for
 * security) and apply the input filters to input data This class has the sets
 * of methods for applying encoders and decoders (also support for urls with
 * parsing)
 * 
 *         This class also has the capabilities to sanitize the input parameter
 *         using the simple match based on the configured lists of bad
 *         characters / regex patterns
 * 
 */

public final class XSSUtil {
	private static final String debugMsg = "\nUnable to encode the value, either the configuration for ESAPI is wrong or missing...\n";
	private static StringList inputFilterBadPatterns = new StringList();
	private static StringList inputFilterBadChars = new StringList();
	private static StringList inputFilterExcludeParameters = new StringList();
	private static ArrayList regexCompiledPatterns = new ArrayList();
	private static Pattern base64ImagePattern;
	private static Pattern base64Pattern;
	/**
	 * Group 1 captures the payload after ";base64,".
	 */
	private static final String sBase64ImageString = "^data:image/[\\w.+-]+(?:;[\\w.+-]+=[\\w.+-]+)*;base64,(.*)$";
	/**
	 * Groups of four base64 characters, with "=" or "==" padding only at the end. At least one
	 * group is required, so "" does not match.
	 */
	private static final String sBase64String = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
	private StringList domainWhiteList = new StringList();
	private static StringList domainWhiteListProp = new StringList();
	private static boolean referentialURLEnable = false;
	static {

		base64ImagePattern = Pattern.compile(sBase64ImageString);
		base64Pattern = Pattern.compile(sBase64String);

		Context anonymousContext = null;
		try {
			anonymousContext = ContextUtil.getAnonymousContext();
		} catch (FrameworkException e1) {
			e1.printStackTrace();
		}

		// Configuration is read once per class load. Without an anonymous context every list stays
		// empty and referential URL checks stay off; a failing property empties only its own list.
		if (anonymousContext != null) {

			try {
				inputFilterExcludeParameters = StringUtil
						.split(EnoviaResourceBundle.getProperty(anonymousContext,
								"emxFramework.InputFilter.ExcludeParameters"), "|");
			} catch (Exception e) {
				inputFilterExcludeParameters = new StringList();
			}

			try {
				inputFilterBadChars = StringUtil
						.split(EnoviaResourceBundle.getProperty(anonymousContext, "emxFramework.InputFilter.BadChars"),
								"|");
			} catch (Exception e) {
				inputFilterBadChars = new StringList();
			}

			try {
				inputFilterBadPatterns = StringUtil
						.split(EnoviaResourceBundle.getProperty(anonymousContext, "emxFramework.InputFilter.BadRegExp"),
								"|");

				Iterator itr = inputFilterBadPatterns.iterator();

				while (itr.hasNext()) {
					Pattern p = Pattern.compile((String) itr.next());
					regexCompiledPatterns.add(p);
				}
			} catch (Exception e) {
				// Patterns compiled before a failing one stay in regexCompiledPatterns and are
				// still applied.
				inputFilterBadPatterns = new StringList();
			}

			// If either referential property fails, including a missing enable flag, checks stay
			// off and the configured whitelist is empty.
			try {
				String referentialURLProp = EnoviaResourceBundle.getProperty(anonymousContext,
						"emxFramework.Security.ReferentialURL.ReferentialURLEnable");
				domainWhiteListProp = StringUtil.split(EnoviaResourceBundle.getProperty(anonymousContext,
						"emxFramework.Security.ReferentialURL.WhiteListOfDomains"), "|");
				if (referentialURLProp.equalsIgnoreCase("true"))
					referentialURLEnable = true;

			} catch (Exception e) {
				domainWhiteListProp = new StringList();
			}
		}
	}

	private XSSUtil() {

	}

	/**
	 * Encode the URL using ESAPI
	 * 
	 * @param attrValue :
	 *            the input URL which needs to be encoded
	 * @return encoded string of the input URL
	 */

	public static final String encodeForURL(String attrValue) {
		// Null and empty values come back as they are. Any failure, including a missing ESAPI
		// configuration, prints debugMsg and returns the input unencoded. The other encode methods
		// follow the same rule.
		try {
			if (UIUtil.isNullOrEmpty(attrValue)) {
				return attrValue;
			}
			return ESAPI.encoder().encodeForURL(attrValue);
		} catch (Exception e) {
			System.out.println(debugMsg);
			return attrValue;
		}
	}

	/**
	 * Decode the URL using ESAPI
	 * 
	 * @param attrValue :
	 *            the input URL which needs to be dencoded
	 * @return decoded string of the input URL
	 */

	public static final String decodeFromURL(String attrValue) {
		try {
			if (UIUtil.isNullOrEmpty(attrValue)) {
				return attrValue;
			}
			// Decoding uses the character encoding configured for ESAPI.
			return URLDecoder.decode(attrValue, ESAPI.securityConfiguration().getCharacterEncoding());
		} catch (Exception e) {
			System.out.println(debugMsg);
			return attrValue;
		}
	}

	/**
	 * Encode the URL using ESAPI
	 * 
	 * @param context
	 * @param attrValue :
	 *            the input URL which needs to be encoded
	 * @return encoded string of the input URL
	 */

	public static final String encodeForURL(Context context, String attrValue) {
		return encodeForURL(attrValue);
	}

	/**
	 * Encode using the JavaScript encoder
	 * 
	 * @param context
	 * @param attrValue :
	 *            the input string which needs to be encoded
	 * @return encoded string of the input data
	 */
	public static String encodeForJavaScript(Context context, String attrValue) {
		try {
			if (UIUtil.isNullOrEmpty(attrValue)) {
				return attrValue;
			}
			return ESAPI.encoder().encodeForJavaScript(attrValue);
		} catch (Exception e) {
			System.out.println(debugMsg);
			return attrValue;
		}
	}

	/**
	 * Encode the HTML data using the ESAPI encoder
	 * 
	 * @param context
	 * @param attrValue :
	 *            the input HTML string which needs to be encoded
	 * @return encoded string of the input data
	 */
	public static String encodeForHTML(Context context, String attrValue) {
		return encodeForHTML(context, attrValue, true);
	}

	/**
	 * Encode the HTML data using the ESAPI encoder
	 * 
	 * @param context
	 * @param attrValue :
	 *            the input HTML string which needs to be encoded
	 * @param encodeAll
	 *            : true means encode all tags. false encode's all tags except
	 *            RTE tags. default is true.
	 * @return encoded string of the input data
	 */
	public static String encodeForHTML(Context context, String attrValue, boolean encodeAll) {
		try {
			if (UIUtil.isNullOrEmpty(attrValue)) {
				return attrValue;
			}
			if (encodeAll)
				return ESAPI.encoder().encodeForHTML(attrValue);
			else {
				// With encodeAll false everything is encoded first. If the original contained RTE
				// tags, the ones UIRTEUtil supports are then decoded back.
				String encodedHTML = ESAPI.encoder().encodeForHTML(attrValue);
				if (UIRTEUtil.containsRTETags(context, attrValue)) {
					return UIRTEUtil.decodeRTESupportedTags(context, encodedHTML);
				} else {
					return encodedHTML;
				}
			}
		} catch (Exception e) {
			System.out.println(debugMsg);
			return attrValue;
		}
	}

	/**
	 * Encode the attribute using the ESAPI encoder
	 * 
	 * @param context
	 * @param attrValue :
	 *            the input string which needs to be encoded
	 * @return encoded string of the input data
	 */
	public static String encodeForHTMLAttribute(Context context, String attrValue) {
		try {
			if (UIUtil.isNullOrEmpty(attrValue)) {
				return attrValue;
			}
			return ESAPI.encoder().encodeForHTMLAttribute(attrValue);
		} catch (Exception e) {
			System.out.println(debugMsg);
			return attrValue;
		}
	}

	/**
	 * Encode the CSS using the ESAPI encoder
	 * 
	 * @param context
	 * @param attrValue :
	 *            the input CSS string which needs to be encoded
	 * @return encoded string of the input data
	 */
	public static String encodeForCSS(Context context, String attrValue) {
		try {
			if (UIUtil.isNullOrEmpty(attrValue)) {
				return attrValue;
			}
			return ESAPI.encoder().encodeForCSS(attrValue);
		} catch (Exception e) {
			System.out.println(debugMsg);
			return attrValue;
		}
	}

	/**
	 * Encode the XML using the ESAPI encoder
	 * 
	 * @param context
	 * @param attrValue :
	 *            the input string which needs to be encoded
	 * @return encoded string of the input data
	 */
	public static final String encodeForXML(Context context, String attrValue) {
		try {
			if (UIUtil.isNullOrEmpty(attrValue)) {
				return attrValue;
			}
			return ESAPI.encoder().encodeForXML(attrValue);
		} catch (Exception e) {
			System.out.println(debugMsg);
			return attrValue;
		}
	}

	/**
	 * Encode the URL using the ESAPI encoder, parsing the query part
	 * 
	 * @param context
	 * @param attrValue :
	 *            the input string which needs to be encoded
	 * @return encoded string of the input data
	 */
	public static final String encodeURLForServer(Context context, String attrValue) {
		try {
			if (UIUtil.isNullOrEmpty(attrValue)) {
				return attrValue;
			}
			String returnValue = "";

			// Everything up to and including the first "?" is kept verbatim and only the query is
			// parsed; without "?" or "&" the whole value is encoded, slashes included.
			// "p.jsp?a=1&b=2" keeps "p.jsp?" and encodes a, 1, b and 2 separately.
			int index = attrValue.indexOf("?");
			int andIndex = attrValue.indexOf("&");

			if (index < 0 && andIndex < 0) {
				returnValue = ESAPI.encoder().encodeForURL(attrValue);
			} else if (index >= 0) {
				returnValue = attrValue.substring(0, index + 1)
						+ encodeURLwithParsing(context, attrValue.substring(index + 1, attrValue.length()));
			} else {
				returnValue = encodeURLwithParsing(context, attrValue);
			}
			return returnValue;
		} catch (Exception e) {
			System.out.println(debugMsg);
			return attrValue;
		}
	}

	public static String encodeURLwithParsing(Context context, String value) {
		try {
			if (value != null) {
				value = value.trim();
				try {
					try {

						StringBuffer valueBuff = new StringBuffer(value.length() * 2);
						// Delimiters are returned as tokens, so runs like "&&" survive unchanged.
						StringTokenizer st = new StringTokenizer(value, "&", true);
						String data;
						while (st.hasMoreTokens()) {
							data = st.nextToken();
							if ("&".equals(data)) {
								valueBuff.append(data);
								continue;
							}
							int ind = data.indexOf("=");
							String data_ = data;
							// Only the first "=" splits a segment; a segment starting with "=" or
							// lacking one is encoded whole. Key text up to a "?" is kept verbatim.
							if (ind > 0) {
								String key_ = data.substring(0, ind);
								if (key_.contains("?")) {
									int quesIndex = key_.indexOf("?");
									valueBuff.append(key_.substring(0, quesIndex + 1));
									valueBuff.append(ESAPI.encoder().encodeForURL(key_.substring(quesIndex + 1)));
								} else {
									valueBuff.append(ESAPI.encoder().encodeForURL(key_));
								}
								valueBuff.append("=");
								data_ = data.substring(ind + 1, data.length());
							}
							valueBuff.append(ESAPI.encoder().encodeForURL(data_));
						}
						value = valueBuff.toString();

					} catch (Exception ex) {
						ex.printStackTrace();
						System.out.println("Warning:: EXCEPTION IN canonicalizing '" + value + "'");
					}
				} catch (Throwable e) {
					throw e;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On failure the trimmed input is returned unencoded.
		return value;
	}

	/**
	 * canonicalize the string with context with parameter name (each value of
	 * an &-separated list is canonicalized on its own)
	 * 
	 * @param context
	 * @param value :
	 *            input string
	 * @param attName :
	 *            input attribute name/parameter name
	 * @return canonicalized value
	 */
	public String canonicalize(Context context, String value, String attName) {
		return canonicalize(context, value, attName, true);
	}

	/**
	 * canonicalize the string with context with parameter name (each value of
	 * an &-separated list is canonicalized on its own)
	 * 
	 * @param context
	 * @param value :
	 *            input string
	 * @param attName :
	 *            input attribute name/parameter name
	 * @param preservePercent :
	 *            set it to true to keep the input string's % characters out
	 *            of canonicalization
	 * @return canonicalized value
	 */
	public String canonicalize(Context context, String value, String attName, boolean preservePercent) {
		if (value != null) {
			// The value is trimmed even when canonicalization fails; null comes back null.
			value = value.trim();
			try {
				try {
					if (value.indexOf("&") > -1) {
						StringBuffer valueBuff = new StringBuffer(value.length() * 2);
						StringTokenizer st = new StringTokenizer(value, "&", true);
						String data;
						while (st.hasMoreTokens()) {
							data = st.nextToken();
							if ("&".equals(data)) {
								valueBuff.append(data);
								continue;
							}

							int ind = data.indexOf("=");
							String data_ = data;
							if (ind > 0) {
								// Within an &-list each "key=" is copied verbatim and only the
								// text after the first "=" is canonicalized; without "&" the whole
								// string, key included, is canonicalized.
								String key_ = data.substring(0, ind + 1);
								valueBuff.append(key_);
								data_ = data.substring(ind + 1, data.length());
							}
							valueBuff.append(canonicalize(data_, attName, preservePercent));
						}
						value = valueBuff.toString();

					} else {
						value = canonicalize(value, attName, preservePercent);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println("Warning:: EXCEPTION IN canonicalizing '" + value + "'");
				}
			} catch (Throwable e) {
				throw e;
			}
		}
		return value;
	}

	/**
	 * canonicalize the string with parameter name
	 * 
	 * @param data
	 *            : Input string
	 * @param paramName
	 *            : parameter name
	 * @return canoicalized string
	 */
	private String canonicalize(String data, String paramName, boolean preservePercent) {
		boolean isBlockDomain = false;
		if (data != null && !"".equals(data)) {
			// there could be \ ( backslash - #92) , we are having problem with this
			// so we will replace this with S:L:A:S:H
			data = FrameworkUtil.findAndReplace(data, "\\", "S:L:A:S:H");
			if (preservePercent) {
				data = FrameworkUtil.findAndReplace(data, "%", "P:E:R");
			}
			// Backslashes, and with preservePercent also "%", are hidden behind placeholders
			// during ESAPI canonicalization so they come back literally; with preservePercent,
			// "%3C" stays "%3C". The false argument means mixed or multiple encoding is not
			// treated as an error.
			data = ESAPI.encoder().canonicalize(data, false);
			if (preservePercent) {
				data = FrameworkUtil.findAndReplace(data, "P:E:R", "%");
			}
			data = FrameworkUtil.findAndReplace(data, "S:L:A:S:H", "\\");

			// absolute URLs in url/path/page parameters must point to a whitelisted domain
			String attName = paramName.toLowerCase();

			if (referentialURLEnable && (attName.contains("url") || attName.contains("path")
					|| attName.contains("page"))) {
				String url = data.toLowerCase().trim();
				if (url.startsWith("http") || url.startsWith("ftp") || url.startsWith("//")) {
					// getDomainName returns an unparsable value whole, which normally misses the
					// whitelist, so such values are blanked.
					String urlDomainName = getDomainName(url.startsWith("//") ? "http:" + data.trim() : data);

					if (domainWhiteList.contains(urlDomainName)) {
						isBlockDomain = false;
					} else {
						isBlockDomain = true;
					}
				}
			}

			if (isBlockDomain) {
				data = "";
			}

		}
		return data;
	}

	public static XSSUtil getInstance(Context context, HttpServletRequest request) {
		XSSUtil xssUtil = new XSSUtil();
		xssUtil.init(context, request);
		return xssUtil;
	}

	private void init(Context context, HttpServletRequest request) {
		// The request's server name is added to this instance's list only, never to the shared
		// static list.
		this.domainWhiteList.addAll((List) domainWhiteListProp);
		if (request != null) {
			String serverHost = request.getServerName();
			this.domainWhiteList.addElement(serverHost);
		}
	}

	public static String getDomainName(String urlValue) {
		URL url = null;
  try{
			url = new URL(urlValue);
			return url.getHost();
		} catch (MalformedURLException error) {
		}
		return urlValue;
	}

	/**
	 * strip unwanted special characters from input data
	 * 
	 * @param ctx
	 *            context (pass context as null)
	 * @param data
	 *            string to sanitize
	 * @param paramName
	 *            parameter name
	 * @param debug
	 *            debug flag
	 * @return sanitized string
	 */
	public final String strip_tags(Context ctx, String data, String paramName, String debug) {
		String returnValue = data;
		if (data != null) {
			// Excluded parameters are returned unchanged.
			if (inputFilterExcludeParameters.contains(paramName)) {
				debug("Warning :: Parameter Name " + paramName + " been found in exclude Parameters ", debug);
			} else {
				// A value that is valid base64 as a whole, or a data:image URI with a base64
				// payload, is returned unfiltered. Any alphanumeric word whose length is a
				// multiple of four, such as "abcd", counts as base64.
				if (data.startsWith("data:image")) {
					Matcher matcher = base64ImagePattern.matcher(data);
					if (matcher.find()) {
						String encoded = matcher.group(1);
						if (isBase64Encoded(encoded)) {
							return returnValue;
						}
					}
				} else {
					if (isBase64Encoded(data)) {
						return returnValue;
					}
				}
				// Each configured bad character is removed everywhere, except "(" and ")" in
				// "treeLabel" and "&" and "%" in "contentURL" and "url".
				for (Iterator itr = inputFilterBadChars.iterator(); itr.hasNext();) {
					String badChar = (String) itr.next();
					if ((returnValue.contains("(") || returnValue.contains(")"))
							&& "treeLabel".equals(paramName) && ("(".equals(badChar) || ")".equals(badChar))) {
						// parenthesis are allowed in tree labels
						debug("Warning :: Invalid Special Chars '('"
									+ " OR " + "')' been found and ignored from Parameter "
									+ paramName + " == " + data, debug);
					} else if ((returnValue.contains("&") || returnValue.contains("%"))
							&& ("contentURL".equals(paramName) || "url".equals(paramName))
							&& ("&".equals(badChar) || "%".equals(badChar))) {
						// & and % are allowed in url parameters
						debug("Warning :: Invalid Special Chars '&'"
									+ " OR " + "'%' been found and ignored from Parameter "
									+ paramName + " == " + data, debug);
					} else {
						if (returnValue.indexOf(badChar.trim()) > -1) {
							returnValue = returnValue.replace(badChar, "");
							debug("Warning :: Invalid Special Chars " + badChar + " been found and removed from Parameter "
									+ paramName + " == " + data, debug);
						}
					}
				}

				// After each removal the matcher restarts on the new string, so text re-formed by
				// a removal is caught too: with a pattern matching "<b>", "<<b>b>" becomes "<b>"
				// and then "". Every occurrence of the matched text is removed. Empty matches
				// remove nothing but still trigger the warning.
				for (int i = 0; i < regexCompiledPatterns.size(); i++) {
					boolean wrnStatement = false;
					Pattern p = (Pattern) regexCompiledPatterns.get(i);
					Matcher m = p.matcher(returnValue);
					while (m.find()) {
						if (m.group().length() > 0) {
							returnValue = returnValue.replace(m.group(), "");
							m = p.matcher(returnValue);
						}
						wrnStatement = true;
					}
					if (wrnStatement) {
						debug("Warning :: Invalid Patteren " + p + " been found and removed from Parameter " + paramName + " == "
								+ data, debug);
					}
				}
			}
		}
		return returnValue;
	}

	private static void debug(String msg, String debug) {
		if (debug != null && "true".equals(debug)) {
			System.out.println(msg);
		}
	}

	private static boolean isBase64Encoded(String value) {
		Matcher matcher = base64Pattern.matcher(value);
		return matcher.find();
	}
}

package com.calnera.apps.framework.ui;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.SimpleXmlSerializer;
import org.htmlcleaner.TagNode;

import com.calnera.apps.cache.CacheManager;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.servlet.Framework;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Helpers of the navigator pages: suite registration, hrefs and headers, type icons, translated
 * admin names, request parameters and the access settings of commands, columns and fields.
 */
public class UINavigatorUtil
{
    private static final String FRAMEWORK_STRING_RESOURCE = "emxFrameworkStringResource";
    private static final String SUITE_PREFIX = "eServiceSuite";
    private static final String SMALL_ICON_PREFIX = "emxFramework.smallIcon.";
    private static final String DEFAULT_ICON = "iconSmallDefault.gif";

    /** "${NAME}" macros of hrefs and labels. */
    private static final Pattern STRING_MACRO = Pattern.compile("\\$\\{([A-Za-z_0-9\\.]+)\\}");

    /** An embedded object link, "mxLink:Type|Name|Revision" between quotes (plain or encoded). */
    private static final Pattern MX_LINK = Pattern.compile("(?:&quot;|\")mxLink:(.*?)(?:&quot;|\")");

    /** Web addresses and mail links written into a text. */
    private static final String URL_CHAR = "(?:(?!&quot;|&lt;|&gt;|&#39;)[^\\s<>\"'])";
    private static final String URL_END = "(?:(?!&quot;|&lt;|&gt;|&#39;)[^\\s<>\"'.,;:!?)])";
    private static final Pattern WEB_LINK = Pattern.compile("(?i)\\b((?:mailto:|(?:https?|ftp)://|www\\.)"
            + URL_CHAR + "*" + URL_END + ")");

    /** Type name => [parent, abstract, hidden], read once when the UI type cache is empty. */
    private static Map _typeSnapshot = null;
    private static final Object _lock = new Object();

    /** The name of an opening or closing tag. */
    private static final Pattern TAG_NAME = Pattern.compile("(</?)([A-Za-z][A-Za-z0-9_:\\-]*)");

    /** A "%xx" escape. */
    private static final Pattern ENCODED = Pattern.compile("%[0-9A-Fa-f]{2}");

    // ------------------------------------------------------------------ suites

    /**
     * Returns the string resource file of a registered suite: the value of
     * "eServiceSuite&lt;suite&gt;.StringResourceFileId". The suite may be given with or without the
     * "eServiceSuite" prefix. An empty or unregistered suite gives "".
     */
    public static String getStringResourceFileId(Context context, String suiteKey)
    {
        return getSuiteProperty(context, suiteKey, "StringResourceFileId");
    }

    /**
     * Returns the directory of a registered suite: the value of
     * "eServiceSuite&lt;suite&gt;.Directory", e.g. "common". An empty or unregistered suite gives "".
     */
    public static String getRegisteredDirectory(Context context, String suiteKey)
    {
        return getSuiteProperty(context, suiteKey, "Directory");
    }

    private static String getSuiteProperty(Context context, String suiteKey, String name)
    {
        if (suiteKey == null || suiteKey.trim().length() == 0)
        {
            return "";
        }
        String key = suiteKey.trim();
        if (!key.startsWith(SUITE_PREFIX))
        {
            key = SUITE_PREFIX + key;
        }
        return getProperty(context, key + "." + name);
    }

    /** A system property, or "" when it is not set. */
    private static String getProperty(Context context, String key)
    {
        try
        {
            String value = EnoviaResourceBundle.getProperty(context, key);
            return value == null ? "" : value.trim();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    // ------------------------------------------------------------------ hrefs

    /**
     * Resolves the directory macros of an href: "${COMMON_DIR}" becomes "../common",
     * "${ROOT_DIR}" becomes "..", and "${SUITE_DIR}" the directory registered for the suite.
     * Other macros are kept for the later steps (object macros, "${ID}").
     */
    public static String parseHREF(Context context, String href, String suiteKey)
    {
        if (href == null || href.indexOf("${") < 0)
        {
            return href == null ? "" : href;
        }
        StringBuffer result = new StringBuffer(href.length() + 20);
        Matcher matcher = STRING_MACRO.matcher(href);
        while (matcher.find())
        {
            String macro = matcher.group(1);
            String replacement = matcher.group(0);
            if ("COMMON_DIR".equals(macro))
            {
                replacement = "../common";
            }
            else if ("ROOT_DIR".equals(macro))
            {
                replacement = "..";
            }
            else if ("SUITE_DIR".equals(macro))
            {
                String directory = getRegisteredDirectory(context, suiteKey);
                replacement = directory.length() > 0 ? "../" + directory : "../common";
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Resolves an image setting: a bare file name is taken from the "images" folder of the
     * suite's directory, anything with a path has its directory macros resolved.
     */
    public static String parseImageURL(Context context, String image, String suiteKey)
    {
        if (image == null || image.length() == 0)
        {
            return "";
        }
        if (image.indexOf('/') < 0 && image.indexOf("${") < 0)
        {
            String directory = getRegisteredDirectory(context, suiteKey);
            return directory.length() > 0 ? "../" + directory + "/images/" + image : "images/" + image;
        }
        return parseHREF(context, image, suiteKey);
    }

    /**
     * Encodes the parameter values of a URL ("page.jsp?name=value&amp;..."): each value is
     * URL-encoded, unless it already holds "%xx" escapes, then only the characters that may not
     * stand in a URL are. The path keeps its characters with a meaning in URLs.
     */
    public static String encodeURL(String url)
    {
        if (url == null)
        {
            return "";
        }
        int question = url.indexOf('?');
        if (question < 0)
        {
            return encodeUnsafe(url);
        }
        StringBuffer buffer = new StringBuffer(url.length() + 32);
        buffer.append(encodeUnsafe(url.substring(0, question))).append('?');
        String query = url.substring(question + 1);
        String fragment = null;
        int hash = query.indexOf('#');
        if (hash >= 0)
        {
            fragment = query.substring(hash + 1);
            query = query.substring(0, hash);
        }
        String[] pairs = query.split("&", -1);
        for (int i = 0; i < pairs.length; i++)
        {
            if (i > 0)
            {
                buffer.append('&');
            }
            int equals = pairs[i].indexOf('=');
            if (equals < 0)
            {
                buffer.append(encodeUnsafe(pairs[i]));
                continue;
            }
            String value = pairs[i].substring(equals + 1);
            buffer.append(encodeUnsafe(pairs[i].substring(0, equals))).append('=');
            if (ENCODED.matcher(value).find())
            {
                buffer.append(encodeUnsafe(value));
            }
            else
            {
                try
                {
                    buffer.append(URLEncoder.encode(value, "UTF-8").replace("+", "%20"));
                }
                catch (UnsupportedEncodingException e)
                {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (fragment != null)
        {
            buffer.append('#').append(encodeUnsafe(fragment));
        }
        return buffer.toString();
    }

    /** Percent-encodes the characters that may not stand in a URL; "%xx" escapes are kept. */
    private static String encodeUnsafe(String text)
    {
        StringBuffer buffer = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "-._~:/?#[]@!$&'()*+,;=%".indexOf(c) >= 0)
            {
                buffer.append(c);
                continue;
            }
            int end = Character.isHighSurrogate(c) && i + 1 < text.length() ? i + 2 : i + 1;
            try
            {
                byte[] bytes = text.substring(i, end).getBytes("UTF-8");
                for (int b = 0; b < bytes.length; b++)
                {
                    String hex = Integer.toHexString(bytes[b] & 0xff).toUpperCase();
                    buffer.append('%').append(hex.length() == 1 ? "0" : "").append(hex);
                }
            }
            catch (UnsupportedEncodingException e)
            {
                throw new IllegalStateException(e);
            }
            i = end - 1;
        }
        return buffer.toString();
    }

    /**
     * Same as {@link #encodeURL(String)}.
     */
    public static String encodeURL(Context context, String url)
    {
        return encodeURL(url);
    }

    /**
     * Escapes the HTML special characters of a text.
     */
    public static String htmlEncode(String text)
    {
        if (text == null)
        {
            return "";
        }
        StringBuffer buffer = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': buffer.append("&amp;"); break;
                case '<': buffer.append("&lt;"); break;
                case '>': buffer.append("&gt;"); break;
                case '"': buffer.append("&quot;"); break;
                case '\'': buffer.append("&#39;"); break;
                default: buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * Turns an HTML fragment into well-formed XML (closed tags, quoted attributes, numeric
     * entities), so that it can be parsed inside an XML document.
     */
    public static String makeWellFormedHTML(Context context, String html)
    {
        if (html == null || html.length() == 0)
        {
            return "";
        }
        CleanerProperties properties = new CleanerProperties();
        properties.setOmitHtmlEnvelope(true);
        properties.setOmitXmlDeclaration(true);
        properties.setOmitComments(true);
        properties.setTranslateSpecialEntities(false);
        properties.setTransSpecialEntitiesToNCR(true);
        properties.setTransResCharsToNCR(true);
        properties.setAdvancedXmlEscape(true);
        properties.setUseEmptyElementTags(true);
        TagNode root = new HtmlCleaner(properties).clean("<div>" + html + "</div>");
        String xml = new SimpleXmlSerializer(properties).getAsString(root).trim();
        // take the content of the wrapping div
        if (xml.startsWith("<div>") && xml.endsWith("</div>"))
        {
            xml = xml.substring("<div>".length(), xml.length() - "</div>".length());
        }
        else if (xml.startsWith("<div") && xml.endsWith("/>"))
        {
            xml = "";
        }
        // the cleaner writes tag names in lower case: give back the case of the input ("mxLink")
        Map tagNames = new HashMap();
        Matcher names = TAG_NAME.matcher(html);
        while (names.find())
        {
            tagNames.put(names.group(2).toLowerCase(), names.group(2));
        }
        StringBuffer restored = new StringBuffer(xml.length());
        Matcher tags = TAG_NAME.matcher(xml);
        while (tags.find())
        {
            String name = (String) tagNames.get(tags.group(2));
            tags.appendReplacement(restored, Matcher.quoteReplacement(tags.group(1) + (name == null ? tags.group(2) : name)));
        }
        tags.appendTail(restored);
        return restored.toString();
    }

    // ------------------------------------------------------------------ request parameters

    /**
     * Returns the request parameters, each with its first value. The client's language
     * ("languageStr"), locale ("localeObj") and the session's "timeZone" are added when no
     * parameter of that name is given.
     */
    public static HashMap getRequestParameterMap(HttpServletRequest request)
    {
        HashMap map = new HashMap();
        if (request == null)
        {
            return map;
        }
        Enumeration names = request.getParameterNames();
        while (names.hasMoreElements())
        {
            String name = (String) names.nextElement();
            map.put(name, request.getParameter(name));
        }
        if (!map.containsKey("languageStr"))
        {
            String language = request.getHeader("Accept-Language");
            if (language == null || language.length() == 0)
            {
                language = request.getLocale().getLanguage();
            }
            map.put("languageStr", language);
        }
        if (!map.containsKey("localeObj"))
        {
            map.put("localeObj", request.getLocale());
        }
        if (!map.containsKey("timeZone"))
        {
            HttpSession session = request.getSession(false);
            Object timeZone = session == null ? null : session.getAttribute("timeZone");
            if (timeZone != null)
            {
                map.put("timeZone", timeZone.toString());
            }
        }
        return map;
    }

    /**
     * Returns the parameters of the page's request, see
     * {@link #getRequestParameterMap(HttpServletRequest)}.
     */
    public static HashMap getRequestParameterMap(PageContext pageContext)
    {
        if (pageContext == null)
        {
            return new HashMap();
        }
        return getRequestParameterMap((HttpServletRequest) pageContext.getRequest());
    }

    /**
     * Returns the request parameters with all their values (name => String[]).
     */
    public static HashMap getRequestParameterValuesMap(HttpServletRequest request)
    {
        HashMap map = new HashMap();
        if (request != null)
        {
            Enumeration names = request.getParameterNames();
            while (names.hasMoreElements())
            {
                String name = (String) names.nextElement();
                map.put(name, request.getParameterValues(name));
            }
        }
        return map;
    }

    /**
     * Adds the parameters configured for a component to a request map. The property
     * "emxFramework.&lt;component&gt;.AppendURLParams" holds them in query form
     * ("name=value&amp;name2=value2"); a parameter of the request is never overwritten.
     */
    public static HashMap appendURLParams(Context context, HashMap requestMap, String component)
    {
        HashMap result = requestMap == null ? new HashMap() : requestMap;
        String params = getProperty(context, "emxFramework." + component + ".AppendURLParams");
        if (params.length() == 0)
        {
            return result;
        }
        StringTokenizer tokens = new StringTokenizer(params, "&");
        while (tokens.hasMoreTokens())
        {
            String pair = tokens.nextToken().trim();
            int equals = pair.indexOf('=');
            if (equals <= 0)
            {
                continue;
            }
            String name = pair.substring(0, equals).trim();
            if (!result.containsKey(name))
            {
                result.put(name, pair.substring(equals + 1).trim());
            }
        }
        return result;
    }

    /**
     * Returns what the image pages need of the request: "MCSURL", the address of the server
     * that hands out the image files (the environment property MCSURL, else this server).
     */
    public static HashMap getImageData(Context context, PageContext pageContext) throws FrameworkException
    {
        HashMap imageData = new HashMap();
        String mcsURL = null;
        try
        {
            mcsURL = PropertyUtil.getEnvironmentProperty(context, "MCSURL");
        }
        catch (Exception e)
        {
            mcsURL = null;
        }
        if ((mcsURL == null || mcsURL.length() == 0) && pageContext != null)
        {
            try
            {
                mcsURL = Framework.getFullClientSideURL((HttpServletRequest) pageContext.getRequest(),
                        (HttpServletResponse) pageContext.getResponse(), "");
            }
            catch (Exception e)
            {
                throw new FrameworkException(e);
            }
        }
        imageData.put("MCSURL", mcsURL == null ? "" : mcsURL);
        return imageData;
    }

    /**
     * Whether the client of this context is a mobile device: the context's custom data
     * "isMobile" is "true".
     */
    public static boolean isMobile(Context context)
    {
        try
        {
            return "true".equalsIgnoreCase(String.valueOf(context.getCustomData("isMobile")));
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Whether OSLC range choosers are configured: the property "emxFramework.OSLC.Enabled" is
     * "true".
     */
    public static boolean isOslcConfigured(Context context)
    {
        return "true".equalsIgnoreCase(getProperty(context, "emxFramework.OSLC.Enabled"));
    }

    // ------------------------------------------------------------------ headers and macros

    /**
     * Resolves a page header: a string resource key is looked up in the suite's string
     * resource file, then "${...}" object macros and "$&lt;...&gt;" expressions are evaluated on
     * the object. Macros that are not object macros are looked up in the page's request.
     */
    public static String parseHeader(Context context, PageContext pageContext, String header,
            String objectId, String suiteKey, String language) throws FrameworkException
    {
        if (header == null || header.trim().length() == 0)
        {
            return "";
        }
        String result = header.trim();
        if (result.indexOf('$') < 0 && result.indexOf(' ') < 0 && result.indexOf('.') > 0)
        {
            String bundle = getStringResourceFileId(context, suiteKey);
            if (bundle.length() == 0)
            {
                bundle = FRAMEWORK_STRING_RESOURCE;
            }
            result = EnoviaResourceBundle.getProperty(context, bundle, new Locale(language == null ? "en" : language), result);
        }
        boolean hasObject = objectId != null && objectId.length() > 0 && !"null".equals(objectId);
        if (hasObject && result.indexOf("${") >= 0)
        {
            result = replaceObjectMacros(context, language == null ? getLanguage(context, null) : language,
                    result, objectId);
        }
        if (pageContext != null && result.indexOf("${") >= 0)
        {
            StringBuffer buffer = new StringBuffer();
            Matcher matcher = STRING_MACRO.matcher(result);
            while (matcher.find())
            {
                String value = pageContext.getRequest().getParameter(matcher.group(1));
                if (value != null)
                {
                    value = htmlEncode(value);
                }
                if (value == null && pageContext.getAttribute(matcher.group(1)) != null)
                {
                    value = String.valueOf(pageContext.getAttribute(matcher.group(1)));
                }
                matcher.appendReplacement(buffer, Matcher.quoteReplacement(value == null ? matcher.group(0) : value));
            }
            matcher.appendTail(buffer);
            result = buffer.toString();
        }
        if (result.indexOf("$<") >= 0)
        {
            result = hasObject ? UIExpression.substituteValues(context, result, objectId)
                    : UIExpression.substituteValues(context, result);
        }
        return result;
    }

    /**
     * Resolves a header without a page, see
     * {@link #parseHeader(Context, PageContext, String, String, String, String)}.
     */
    public static String parseHeader(Context context, String header, String objectId,
            String suiteKey, String language) throws FrameworkException
    {
        return parseHeader(context, null, header, objectId, suiteKey, language);
    }

    /**
     * Replaces the object macros of a text by the object's values: ${TYPE} and ${STATE}
     * (translated), ${NAME}, ${REVISION}, ${POLICY}, ${CURRENT}, ${OWNER}, ${VAULT},
     * ${DESCRIPTION} and ${ID} / ${OID} / ${OBJECTID}. Other macros are kept.
     */
    public static String parseStringMacro(Context context, HttpSession session, String text,
            String objectId) throws FrameworkException
    {
        return replaceObjectMacros(context, getLanguage(context, session), text, objectId);
    }

    private static String replaceObjectMacros(Context context, String language, String text,
            String objectId) throws FrameworkException
    {
        if (text == null || text.indexOf("${") < 0 || objectId == null || objectId.length() == 0)
        {
            return text;
        }
        StringList selects = new StringList();
        selects.add("type");
        selects.add("name");
        selects.add("revision");
        selects.add("policy");
        selects.add("current");
        selects.add("owner");
        selects.add("vault");
        selects.add("description");
        Map info = DomainObject.newInstance(context, objectId).getInfo(context, selects);

        StringBuffer buffer = new StringBuffer(text.length() + 32);
        Matcher matcher = STRING_MACRO.matcher(text);
        while (matcher.find())
        {
            String macro = matcher.group(1).toUpperCase();
            String value = null;
            try
            {
                if ("TYPE".equals(macro))
                {
                    value = translateType(context, (String) info.get("type"), language);
                }
                else if ("STATE".equals(macro))
                {
                    String state = (String) info.get("current");
                    value = EnoviaResourceBundle.getStateI18NString(context, (String) info.get("policy"), state, language);
                    if (value == null || value.startsWith("emxFramework.State."))
                    {
                        value = state;
                    }
                }
                else if ("ID".equals(macro) || "OID".equals(macro) || "OBJECTID".equals(macro))
                {
                    value = objectId;
                }
                else if ("NAME".equals(macro) || "REVISION".equals(macro) || "POLICY".equals(macro)
                        || "CURRENT".equals(macro) || "OWNER".equals(macro) || "VAULT".equals(macro)
                        || "DESCRIPTION".equals(macro))
                {
                    value = (String) info.get(macro.toLowerCase());
                }
            }
            catch (MatrixException e)
            {
                throw new FrameworkException(e);
            }
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(value == null ? matcher.group(0) : value));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * Resolves both kinds of macros of a text on an object: "${...}" object macros and
     * "$&lt;...&gt;" expressions.
     */
    public static String getParsedHeaderWithMacros(Context context, String language, String text,
            String objectId) throws FrameworkException
    {
        if (text == null)
        {
            return "";
        }
        String result = replaceObjectMacros(context, language == null ? getLanguage(context, null) : language,
                text, objectId);
        if (result.indexOf("$<") >= 0)
        {
            result = UIExpression.substituteValues(context, result, objectId);
        }
        return result;
    }

    private static String getLanguage(Context context, HttpSession session)
    {
        if (session != null && session.getAttribute("languageStr") != null)
        {
            return String.valueOf(session.getAttribute("languageStr"));
        }
        try
        {
            Locale locale = context.getLocale();
            if (locale != null && locale.getLanguage().length() > 0)
            {
                return locale.getLanguage();
            }
        }
        catch (Exception e)
        {
            // fall through to English
        }
        return "en";
    }

    // ------------------------------------------------------------------ embedded links

    /**
     * Turns the links written into a text into hyperlinks: object links
     * ("mxLink:Type|Name|Revision" between quotes) and web addresses open through
     * openDynamicURLWindow, mail addresses keep their mailto: link. With encode, the link
     * targets are URL-encoded.
     */
    public static String formatEmbeddedURL(Context context, String text, boolean encode, String language)
    {
        return formatLinks(context, text, encode, true, language);
    }

    /**
     * Like {@link #formatEmbeddedURL(Context, String, boolean, String)} for the given output:
     * for printer friendly, PDF or export output ("Yes" or "true" in one of the three flags),
     * and when no link is wanted, the links are written as their display text.
     */
    public static String formatEmbeddedURL(Context context, String text, String printerFriendly,
            String pdfRender, String export, boolean generateLink, String language)
    {
        boolean plain = isYes(printerFriendly) || isYes(pdfRender) || isYes(export) || !generateLink;
        return formatLinks(context, text, true, !plain, language);
    }

    private static boolean isYes(String flag)
    {
        return "yes".equalsIgnoreCase(flag) || "true".equalsIgnoreCase(flag);
    }

    private static String formatLinks(Context context, String text, boolean encode, boolean link, String language)
    {
        if (text == null || text.length() == 0)
        {
            return text == null ? "" : text;
        }
        // object links first; their anchors are kept out of the web address pass
        List anchors = new ArrayList();
        StringBuffer buffer = new StringBuffer(text.length() + 64);
        Matcher matcher = MX_LINK.matcher(text);
        while (matcher.find())
        {
            String[] parts = matcher.group(1).split("\\|", -1);
            String type = parts.length > 0 ? parts[0] : "";
            String name = parts.length > 1 ? parts[1] : "";
            String revision = parts.length > 2 ? parts[2] : "";
            String display = (displayType(context, type, language) + " " + name + " " + revision).trim();
            String replacement = display;
            if (link)
            {
                replacement = "<a href=\"javascript:openDynamicURLWindow('" + target(actualType(context, type), encode) + "','"
                        + target(name, encode) + "','" + target(revision, encode) + "')\">" + display + "</a>";
            }
            anchors.add(replacement);
            matcher.appendReplacement(buffer, Matcher.quoteReplacement("\u0000" + (anchors.size() - 1) + "\u0000"));
        }
        matcher.appendTail(buffer);

        String withWebLinks = buffer.toString();
        if (link)
        {
            buffer = new StringBuffer(withWebLinks.length() + 64);
            matcher = WEB_LINK.matcher(withWebLinks);
            while (matcher.find())
            {
                String address = matcher.group(1);
                String replacement;
                if (address.toLowerCase().startsWith("mailto:"))
                {
                    replacement = "<a href=\"" + address + "\">" + address.substring("mailto:".length()) + "</a>";
                }
                else
                {
                    String url = address.toLowerCase().startsWith("www.") ? "http://" + address : address;
                    replacement = "<a href=\"javascript:openDynamicURLWindow('" + target(url, encode) + "')\">" + address + "</a>";
                }
                matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
            }
            matcher.appendTail(buffer);
            withWebLinks = buffer.toString();
        }

        StringBuffer result = new StringBuffer(withWebLinks.length() + 64);
        Matcher placeholder = Pattern.compile("\u0000(\\d+)\u0000").matcher(withWebLinks);
        while (placeholder.find())
        {
            placeholder.appendReplacement(result, Matcher.quoteReplacement(
                    (String) anchors.get(Integer.parseInt(placeholder.group(1)))));
        }
        placeholder.appendTail(result);
        return result.toString();
    }

    private static String target(String value, boolean encode)
    {
        if (!encode)
        {
            return htmlEncode(value.replace("\\", "\\\\").replace("'", "\\'"));
        }
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The translated name of a type given by its name or its symbolic name. */
    private static String displayType(Context context, String type, String language)
    {
        String actual = actualType(context, type);
        return translateType(context, actual, language == null ? "en" : language);
    }

    /** The type name resolved from a symbolic name ("type_Part"); other names as given. */
    private static String actualType(Context context, String type)
    {
        if (type.startsWith("type_"))
        {
            String schemaName = PropertyUtil.getSchemaProperty(context, type);
            if (schemaName != null && schemaName.length() > 0)
            {
                return schemaName;
            }
        }
        return type;
    }

    /**
     * Writes the type of each object link ("mxLink:Type|Name|Revision") as the translated type
     * name; a symbolic type name ("type_Part") is resolved first. The rest is kept.
     */
    public static String formatSymbolicToType(Context context, String text, String language)
    {
        if (text == null || text.indexOf("mxLink:") < 0)
        {
            return text == null ? "" : text;
        }
        StringBuffer buffer = new StringBuffer(text.length() + 16);
        Matcher matcher = Pattern.compile("mxLink:([^|\"&]*)").matcher(text);
        while (matcher.find())
        {
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(
                    "mxLink:" + displayType(context, matcher.group(1), language)));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    // ------------------------------------------------------------------ translations

    /** Translates an admin name of a category ("Type", "Policy", "Attribute" ...). */
    public static String getAdminI18NString(String category, String key, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getAdminI18NString(null, category, key, language);
    }

    /** Translates an admin name of a category for the context's tenant. */
    public static String getAdminI18NString(Context context, String category, String key, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getAdminI18NString(context, category, key, language);
    }

    /** Translates admin names of a category. */
    public static StringList getAdminI18NStringList(String category, StringList names, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getAdminI18NStringList(null, category, names, language);
    }

    /** Translates admin names of a category for the context's tenant. */
    public static StringList getAdminI18NStringList(Context context, String category, StringList names, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getAdminI18NStringList(context, category, names, language);
    }

    /** Translates range values of an attribute. */
    public static StringList getAttrRangeI18NStringList(String attributeName, StringList values, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getAttrRangeI18NStringList(null, attributeName, values, language);
    }

    /** Translates range values of an attribute for the context's tenant. */
    public static StringList getAttrRangeI18NStringList(Context context, String attributeName, StringList values, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getAttrRangeI18NStringList(context, attributeName, values, language);
    }

    /** Translates a state of a policy. */
    public static String getStateI18NString(String policy, String state, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getStateI18NString(null, policy, state, language);
    }

    /** Translates states, each of the policy at the same position. */
    public static StringList getStateI18NStringList(StringList policies, StringList states, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getStateI18NStringList(null, policies, states, language);
    }

    /**
     * Looks up "emxFramework.&lt;keyName&gt;.[&lt;subKey&gt;.]&lt;key&gt;"; the key itself when there is
     * no translation.
     */
    public static String getMXI18NString(String key, String subKey, String language, String keyName) throws MatrixException
    {
        return EnoviaResourceBundle.getMXI18NString(null, key, subKey == null ? "" : subKey, language, keyName);
    }

    /** Like {@link #getMXI18NString(String, String, String, String)} for the context's tenant. */
    public static String getMXI18NString(Context context, String key, String subKey, String language, String keyName) throws MatrixException
    {
        return EnoviaResourceBundle.getMXI18NString(context, key, subKey == null ? "" : subKey, language, keyName);
    }

    /** Looks up a key in a string resource file; the key itself when it is missing. */
    public static String getI18nString(String key, String bundle, String language)
    {
        return EnoviaResourceBundle.getProperty(null, bundle, new Locale(language == null ? "en" : language), key);
    }

    // ------------------------------------------------------------------ types

    /**
     * Returns the small icon of a type: the property "emxFramework.smallIcon.&lt;symbolic name&gt;"
     * of the type or of its nearest ancestor that has one, else
     * "emxFramework.smallIcon.defaultType", else "iconSmallDefault.gif".
     */
    public static String getTypeIconProperty(Context context, String type)
    {
        if (type == null || type.length() == 0)
        {
            return getDefaultIcon(context);
        }
        Map cached = (Map) UICache.getEmxTypes().get(type);
        if (cached != null && cached.get("icon") != null && !"default".equals(cached.get("icon")))
        {
            return (String) cached.get("icon");
        }
        String current = type;
        int depth = 0;
        while (current != null && current.length() > 0 && depth++ < 64)
        {
            String symbolic = null;
            try
            {
                symbolic = CacheManager.getInstance().getValue(context,
                        CacheManager._entityNames.REVERSE_SYMBOLIC_NAMES, new String[] {"type", current});
            }
            catch (Exception e)
            {
                symbolic = null;
            }
            if (symbolic != null && symbolic.length() > 0)
            {
                String icon = getProperty(context, SMALL_ICON_PREFIX + symbolic);
                if (icon.length() > 0)
                {
                    return icon;
                }
            }
            current = getParentType(context, current);
        }
        return getDefaultIcon(context);
    }

    /**
     * Same as {@link #getTypeIconProperty(Context, String)}; the servlet context is not needed.
     */
    public static String getTypeIconProperty(Context context, ServletContext application, String type)
    {
        return getTypeIconProperty(context, type);
    }

    /**
     * Returns the small icon of a type from the UI type cache; a type that is not cached is
     * looked up in an anonymous context.
     */
    public static String getTypeIconFromCache(final String type) throws FrameworkException
    {
        Map cached = (Map) UICache.getEmxTypes().get(type);
        if (cached != null && cached.get("icon") != null && !"default".equals(cached.get("icon")))
        {
            return (String) cached.get("icon");
        }
        return (String) ContextUtil.runInAnonymousContext(new ContextUtil.Callable() {
            public Object call(Context context) throws MatrixException
            {
                return getTypeIconProperty(context, type);
            }
        });
    }

    private static String getDefaultIcon(Context context)
    {
        String icon = getProperty(context, SMALL_ICON_PREFIX + "defaultType");
        return icon.length() > 0 ? icon : DEFAULT_ICON;
    }

    /** Whether a type is abstract. */
    public static boolean isAbstract(String type) throws FrameworkException
    {
        return "TRUE".equalsIgnoreCase(getTypeFlag(null, type, "isAbstract"));
    }

    /** Whether a type is hidden. */
    public static boolean isHidden(String type) throws FrameworkException
    {
        return "TRUE".equalsIgnoreCase(getTypeFlag(null, type, "isHidden"));
    }

    /**
     * Returns the direct sub types of a type; with autoFilter the hidden ones are left out.
     */
    public static StringList getChildrenTypeFromCache(String type, boolean autoFilter) throws FrameworkException
    {
        StringList children = new StringList();
        Map cached = (Map) UICache.getEmxTypes().get(type);
        List names = null;
        if (cached != null && cached.get("children") != null)
        {
            names = (List) cached.get("children");
        }
        else
        {
            names = new ArrayList();
            Map snapshot = getTypeSnapshot(null);
            for (Iterator it = snapshot.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry) it.next();
                if (type.equals(((String[]) entry.getValue())[0]))
                {
                    names.add(entry.getKey());
                }
            }
        }
        for (int i = 0; i < names.size(); i++)
        {
            String child = (String) names.get(i);
            if (!autoFilter || !isHidden(child))
            {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * Returns the types without a parent, except the excluded ones (and, with autoFilter, the
     * hidden ones), as type name => translated name.
     */
    public static TreeMap getTopLevelMatrixTypes(Context context, Vector excludedTypes, String language,
            boolean autoFilter) throws FrameworkException
    {
        TreeMap types = new TreeMap();
        Map snapshot = getTypeSnapshot(context);
        for (Iterator it = snapshot.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            String[] info = (String[]) entry.getValue();
            String type = (String) entry.getKey();
            if (info[0].length() > 0 || (excludedTypes != null && excludedTypes.contains(type)))
            {
                continue;
            }
            if (autoFilter && "TRUE".equalsIgnoreCase(info[2]))
            {
                continue;
            }
            types.put(type, translateType(context, type, language));
        }
        return types;
    }

    /**
     * Returns the types of a comma separated list (names or symbolic names), with autoFilter
     * without the hidden ones, as type name => translated name.
     */
    public static TreeMap getInclusionListTypes(Context context, String typeList, String language,
            boolean autoFilter) throws FrameworkException
    {
        TreeMap types = new TreeMap();
        if (typeList == null)
        {
            return types;
        }
        StringTokenizer tokens = new StringTokenizer(typeList, ",");
        while (tokens.hasMoreTokens())
        {
            String type = tokens.nextToken().trim();
            if (type.length() == 0)
            {
                continue;
            }
            String schemaName = PropertyUtil.getSchemaProperty(context, type);
            if (schemaName != null && schemaName.length() > 0)
            {
                type = schemaName;
            }
            if (autoFilter && "TRUE".equalsIgnoreCase(getTypeFlag(context, type, "isHidden")))
            {
                continue;
            }
            types.put(type, translateType(context, type, language));
        }
        return types;
    }

    /** The translated name of a type; the name itself when there is no translation. */
    private static String translateType(Context context, String type, String language)
    {
        try
        {
            String translated = EnoviaResourceBundle.getAdminI18NString(context, "Type", type, language);
            return translated == null || translated.length() == 0 || translated.startsWith("emxFramework.Type.")
                    ? type : translated;
        }
        catch (Exception e)
        {
            return type;
        }
    }

    private static String getTypeFlag(Context context, String type, String flag) throws FrameworkException
    {
        Map cached = (Map) UICache.getEmxTypes().get(type);
        if (cached != null && cached.get(flag) != null)
        {
            return (String) cached.get(flag);
        }
        String[] info = (String[]) getTypeSnapshot(context).get(type);
        if (info == null)
        {
            throw new FrameworkException("type '" + type + "' does not exist");
        }
        return "isAbstract".equals(flag) ? info[1] : info[2];
    }

    private static String getParentType(Context context, String type)
    {
        Map cached = (Map) UICache.getEmxTypes().get(type);
        if (cached != null && "FALSE".equals(cached.get("hasParent")))
        {
            return null;
        }
        try
        {
            String parent = MqlUtil.mqlCommand(context, "print type $1 select $2 dump", new String[] {type, "derived"});
            return parent == null ? null : parent.trim();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Reads all types once (name => [parent, abstract, hidden]), with the given context or,
     * without one, in an anonymous context.
     */
    private static Map getTypeSnapshot(Context context) throws FrameworkException
    {
        synchronized (_lock)
        {
            if (_typeSnapshot != null)
            {
                return _typeSnapshot;
            }
        }
        ContextUtil.Callable listTypes = new ContextUtil.Callable() {
            public Object call(Context context) throws MatrixException
            {
                return MqlUtil.mqlCommand(context, "list $1 select $2 $3 $4 $5 dump $6",
                        new String[] {"type", "name", "abstract", "hidden", "derived", "|"});
            }
        };
        String result;
        if (context == null)
        {
            result = (String) ContextUtil.runInAnonymousContext(listTypes);
        }
        else
        {
            try
            {
                result = (String) listTypes.call(context);
            }
            catch (Exception e)
            {
                throw (e instanceof FrameworkException) ? (FrameworkException) e : new FrameworkException(e);
            }
        }
        Map snapshot = new HashMap();
        String[] lines = result.split("\n");
        for (int i = 0; i < lines.length; i++)
        {
            String[] fields = lines[i].split("\\|", -1);
            if (fields.length < 3 || fields[0].trim().length() == 0)
            {
                continue;
            }
            String parent = fields.length > 3 ? fields[3].trim() : "";
            snapshot.put(fields[0].trim(), new String[] {parent, fields[1].trim(), fields[2].trim()});
        }
        synchronized (_lock)
        {
            _typeSnapshot = snapshot;
        }
        return snapshot;
    }

    // ------------------------------------------------------------------ access

    /**
     * Checks the access settings of a command, menu, column or field:
     * <ul>
     * <li>"Access Mask": comma separated accesses ("read, modify"), each must be granted on the
     * object (current.access[...]);</li>
     * <li>"Access Expression": an expression evaluated on the object, which must give TRUE;
     * "$&lt;...&gt;" parts are substituted first;</li>
     * <li>"Access Program" with "Access Function": a program method that must return true (a
     * Boolean or the text "true"). It gets the request map with "settings" and, when there is
     * an object, "objectId".</li>
     * </ul>
     * Without an object the mask and the expression can't be checked and are not applied.
     * No settings grant access.
     */
    public static boolean checkAccessForSettings(Context context, BusinessObject object, Map requestMap,
            Map settings) throws FrameworkException
    {
        if (settings == null || settings.isEmpty())
        {
            return true;
        }
        String mask = settingValue(settings, "Access Mask");
        String expression = settingValue(settings, "Access Expression");
        String program = settingValue(settings, "Access Program");
        String function = settingValue(settings, "Access Function");

        String objectId = null;
        DomainObject domainObject = null;
        if (object != null && (mask.length() > 0 || expression.length() > 0 || program.length() > 0))
        {
            domainObject = (object instanceof DomainObject) ? (DomainObject) object : new DomainObject(object);
            objectId = domainObject.getObjectId();
        }

        if (domainObject != null && mask.length() > 0)
        {
            StringTokenizer accesses = new StringTokenizer(mask, ",");
            while (accesses.hasMoreTokens())
            {
                String access = accesses.nextToken().trim();
                if (access.length() == 0)
                {
                    continue;
                }
                String granted = domainObject.getInfo(context, "current.access[" + access + "]");
                if (!"true".equalsIgnoreCase(granted))
                {
                    return false;
                }
            }
        }

        if (domainObject != null && expression.length() > 0)
        {
            String select = expression;
            if (select.indexOf("$<") >= 0)
            {
                select = UIExpression.substituteValues(context, select);
            }
            else
            {
                select = UIExpression.replaceSymbolicTokens(context, select);
            }
            String value = domainObject.getInfo(context, "evaluate[" + select + "]");
            if (!"true".equalsIgnoreCase(value == null ? "" : value.trim()))
            {
                return false;
            }
        }

        if (program.length() > 0 || function.length() > 0)
        {
            if (program.length() == 0 || function.length() == 0)
            {
                throw new FrameworkException("the access check needs both \"Access Program\" and \"Access Function\" ("
                        + program + ":" + function + ")");
            }
            HashMap programMap = new HashMap();
            if (requestMap != null)
            {
                programMap.putAll(requestMap);
            }
            programMap.put("settings", settings);
            if (objectId != null && !programMap.containsKey("objectId"))
            {
                programMap.put("objectId", objectId);
            }
            Object result;
            try
            {
                result = JPO.invoke(context, program, null, function, JPO.packArgs(programMap), Object.class);
            }
            catch (Exception e)
            {
                throw (e instanceof FrameworkException) ? (FrameworkException) e : new FrameworkException(e);
            }
            if (!(result instanceof Boolean ? ((Boolean) result).booleanValue()
                    : "true".equalsIgnoreCase(String.valueOf(result).trim())))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the access settings with the parameters of a request, see
     * {@link #checkAccessForSettings(Context, BusinessObject, Map, Map)}.
     */
    public static boolean checkAccessForSettings(Context context, BusinessObject object,
            HttpServletRequest request, Map settings) throws FrameworkException
    {
        return checkAccessForSettings(context, object, getRequestParameterMap(request), settings);
    }

    private static String settingValue(Map settings, String name)
    {
        Object value = settings.get(name);
        return value == null ? "" : value.toString().trim();
    }
}

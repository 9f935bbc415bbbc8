/*
 * Converts text between raw and HTML-encoded form while keeping a fixed set of rich-text tags
 * usable, and reads or writes attribute values that may live in a companion "_RTE" attribute. A
 * class-wide tag table is built once by initRTETagData, and every public text method calls it
 * first. The table holds encoded-to-raw tag pairs, one combined detection regex and a list of
 * literal tag strings. htmlEncode escapes all markup and, when the raw input held supported tags,
 * passes the result to decodeRTESupportedTags to restore them. isRTEEnabled caches a per
 * type-and-attribute flag that getAttributeDate and setAttributeValue use to pick which attribute
 * to read or write.
 */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.jsystem.util.MxMatcher;
import com.calnera.jsystem.util.MxPattern;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.StringList;

import org.owasp.esapi.ESAPI;

/**
 * UIRTEUtil.java
 * All utility methods related to RTE
 *
 */
public final class UIRTEUtil{

	/**
	 * Split on commas during initialization; this order fixes the order of alternatives in the
	 * detection regex and of entries in the literal tag list.
	 */
	private static final String RTE_SUPPORTED_TAGS = "br,p,b,i,strong,em,u,s,strike,sup,sub,div,span";
	/**
	 * These four values hold the ESAPI HTML encodings of <, >, / and &, computed once and null
	 * until the first initRTETagData call.
	 */
	private static String ENCODED_LESS_THAN_CHAR = null;
	private static String ENCODED_GREATER_THAN_CHAR = null;
	private static String ENCODED_SLASH_CHAR = null;
	private static String ENCODED_AMP_CHAR = null;

	/**
	 * Raw tag strings such as "<b>" and "</b>", which getNonRTEString compiles as case-insensitive
	 * patterns; filled in the same pass that builds the map.
	 */
	private static StringList RTE_SUPPORTED_TAG_REG_EXPS = new StringList();

	/**
	 * Unmodifiable map from encoded tag text to raw tag text; while it is null the tag data counts
	 * as not built.
	 */
	private static  Map    RTE_ENCODED_MAP = null;

	private static  String regPatternForRTE = null;

	public static  String RTE_ENABLED_ATTRIBUTES = "ENOVIA_RTE_ENABLED_ATTRIBUTES";

	/**
	 * Builds the tag data on first use, then returns the shared map.
	 */
	public static Map getRTE_ENCODED_MAP(Context ctx) throws FrameworkException{

		if(RTE_ENCODED_MAP == null){
			setRTE_ENCODED_MAP(ctx);
		}    	
		return RTE_ENCODED_MAP;
	}

	private static void setRTE_ENCODED_MAP(Context ctx) throws FrameworkException{
		initRTETagData(ctx);     	 	
	}

	/**
	 * Checks the map rather than the pattern, which works because both are assigned in the same
	 * initialization pass.
	 */
	public static String getRegPatternForRTE(Context ctx) throws FrameworkException{

		if(RTE_ENCODED_MAP == null){
			setRegPatternForRTE(ctx);
		}   	
		return regPatternForRTE;
	}

	private static void  setRegPatternForRTE(Context ctx) throws FrameworkException{
		initRTETagData(ctx);   	
	}

	private UIRTEUtil(){
		//not to be instantiated. 
	}

	/**
	 * True if the text holds &nbsp;, &#160;, any br form, a div with dir="rtl" and its end tag, or
	 * a start/end pair of another supported tag, ignoring case.
	 */
	public static boolean containsRTETags(Context ctx, String stringToSearch) throws FrameworkException
	{
		//this call will ensure that regExp is available.
		initRTETagData(ctx);

		// Compiled on every call and case-insensitive, so "<B>x</B>" matches the "<b>.*</b>"
		// alternative; since "." does not cross line breaks here, a start and end tag must share a
		// line.
		MxPattern p = MxPattern.compile(regPatternForRTE, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

		MxMatcher matcher = p.matcher(stringToSearch);

		return matcher.find();
	}

	/**
	 * Removes every supported raw tag string: entries containing "br" or "p" become a space, the
	 * rest become empty, e.g. "<b>Hi</b><br>x" gives "Hi x".
	 */
	public static String getNonRTEString(Context ctx, String stringToSearch) throws FrameworkException{

		//this call will ensure that regExp is available.
		initRTETagData(ctx);

		String newString = stringToSearch;

		String matchingStringWithTag = "";
		for(int i = 0; i < RTE_SUPPORTED_TAG_REG_EXPS.size(); i++)
		{
			String regExpCheck = (String)RTE_SUPPORTED_TAG_REG_EXPS.get(i);
			String replaceWith = "";
			// The sup and span entries also contain the letter p, so they are replaced by a space
			// as well.
			if(regExpCheck.contains("br") || regExpCheck.contains("p")){
				replaceWith = " ";
			}
			MxPattern regPattern = MxPattern.compile(regExpCheck, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
			// Matches are searched in the original input while replacements go into newString;
			// String.replace is literal and removes every occurrence of the exact casing that
			// matched.
			MxMatcher matchPattern = regPattern.matcher(stringToSearch);

			while(matchPattern.find()){
				matchingStringWithTag = matchPattern.group();
				newString = newString.replace(matchingStringWithTag, replaceWith);
			}    				
		}    		   		

		return newString;    	
	}

	/**
	 * Synchronized on the class so only one thread builds the data; each part has its own null
	 * guard, so later calls only pass the checks.
	 */
	private static final synchronized void initRTETagData(Context ctx) throws FrameworkException{

		if(ENCODED_LESS_THAN_CHAR == null) {
			ENCODED_LESS_THAN_CHAR = ESAPI.encoder().encodeForHTML("<");
			ENCODED_GREATER_THAN_CHAR = ESAPI.encoder().encodeForHTML(">");
			ENCODED_SLASH_CHAR = ESAPI.encoder().encodeForHTML("/");
			ENCODED_AMP_CHAR = ESAPI.encoder().encodeForHTML("&");
		}

		if(RTE_ENCODED_MAP == null){
			StringBuffer regPattern = new StringBuffer(256);
			StringList rteTags = FrameworkUtil.split(RTE_SUPPORTED_TAGS, ",");
			Map rteMap = new HashMap();
			// Pattern grows as "(&nbsp;)|(&#160;)|(<br>)|(<br/>)|(<br />)|(<p>.*</p>)|...". Each
			// tag adds "|(" here, and updateRegExPattern or the div branch closes it.
			regPattern.append("(&nbsp;)|(&#160;)");

			for(int i=0; i<rteTags.size(); i++){

				regPattern.append("|(");
				String tag = (String)rteTags.get(i);
				// br has no end tag, so its three encoded forms map to "<br/>", "<br>" and "<br
				// />".
				if("br".equals(tag)){

					String brTagOnly = "<" + tag + "/>";
					String brTagOnlyWithSerachPattern = "<" + tag + ">";
					String brTagOnlyWithSpaceSerachPattern = "<" + tag + " />";

					String brTagOnlyWithSerachPatternEncoded = ENCODED_LESS_THAN_CHAR + tag + ENCODED_SLASH_CHAR + ENCODED_GREATER_THAN_CHAR;
					String brTagOnlyWithSerachPatternUnclosedEncoded = ENCODED_LESS_THAN_CHAR + tag  + ENCODED_GREATER_THAN_CHAR;
					String brTagOnlyWithSpaceSerachPatternEncoded = ENCODED_LESS_THAN_CHAR + tag + " " +ENCODED_SLASH_CHAR + ENCODED_GREATER_THAN_CHAR;

					rteMap.put(brTagOnlyWithSerachPatternEncoded, brTagOnly);
					rteMap.put(brTagOnlyWithSerachPatternUnclosedEncoded, brTagOnlyWithSerachPattern);
					rteMap.put(brTagOnlyWithSpaceSerachPatternEncoded, brTagOnlyWithSpaceSerachPattern);

				} else if("div".equals(tag)){

					// Only the rtl start tag of div is mapped, in two encodings: the helper's form
					// with raw attribute text, and a form with the equals sign and quotes also
					// encoded.
					String startTag = getEncodedStartTagPattern(tag);
					String endTag  = getEncodedEndTagPattern(tag);
					rteMap.put(startTag, "<div dir=\"rtl\">");
					rteMap.put("&lt;div dir&#x3d;&quot;rtl&quot;&gt;", "<div dir=\"rtl\">");
					rteMap.put(endTag, "</" + tag + ">");

				} else if("span".equals(tag))
				{
					// span maps its plain, RTL and LTR start tags, their self-closed forms and its
					// end tag, each with the attribute text left raw between encoded brackets.
					String startTag = ENCODED_LESS_THAN_CHAR+ tag + ENCODED_GREATER_THAN_CHAR;
					String endTag = ENCODED_LESS_THAN_CHAR + ENCODED_SLASH_CHAR + tag + ENCODED_GREATER_THAN_CHAR;
					String startRTLTag = ENCODED_LESS_THAN_CHAR + tag + " dir=\"RTL\"" + ENCODED_GREATER_THAN_CHAR;
					String startLTRTag = ENCODED_LESS_THAN_CHAR + tag + " dir=\"LTR\"" + ENCODED_GREATER_THAN_CHAR;
					String startRTLEndTag = ENCODED_LESS_THAN_CHAR + tag + " dir=\"RTL\"" + ENCODED_SLASH_CHAR + ENCODED_GREATER_THAN_CHAR;
					String startLTREndTag = ENCODED_LESS_THAN_CHAR + tag + " dir=\"LTR\"" + ENCODED_SLASH_CHAR + ENCODED_GREATER_THAN_CHAR;
					String startEndTagValue = ENCODED_LESS_THAN_CHAR + tag + ENCODED_SLASH_CHAR + ENCODED_GREATER_THAN_CHAR;

					rteMap.put(startTag, "<span>");
					rteMap.put(endTag, "</span>");
					rteMap.put(startRTLTag, "<span dir=\"RTL\">");
					rteMap.put(startLTRTag, "<span dir=\"LTR\">");
					rteMap.put(startRTLEndTag, "<span dir=\"RTL\"/>");
					rteMap.put(startLTREndTag, "<span dir=\"LTR\"/>");
					rteMap.put(startEndTagValue, "<span/>");

				} else {                    		

					// Every remaining tag maps just its encoded start and end tags to "<tag>" and
					// "</tag>".
					String startTag = "<" + tag + ">";
					String endTag = "</" + tag + ">";
					String startEncodedTagPattern = getEncodedStartTagPattern(tag);
					String endEncodedTagPattern  = getEncodedEndTagPattern(tag);
					rteMap.put(startEncodedTagPattern, startTag);
					rteMap.put(endEncodedTagPattern, endTag);

				}

				//dataStructure to verify and strip down rte encoded content from non supported rte content.
				//allowed rte tags and tags with partial encoding.
				RTE_SUPPORTED_TAG_REG_EXPS.addElement("<" + tag + ">");
				RTE_SUPPORTED_TAG_REG_EXPS.addElement("</" + tag + ">");
				// br, div and span add their extra raw forms so getNonRTEString strips those as
				// well.
				if("br".equals(tag)){
					RTE_SUPPORTED_TAG_REG_EXPS.addElement("<" + tag + "/>");
				}
				if("div".equals(tag)){
					RTE_SUPPORTED_TAG_REG_EXPS.addElement("<" + tag + " dir=\"rtl\">");	
				}
				if("span".equals(tag)){
					RTE_SUPPORTED_TAG_REG_EXPS.addElement("<" + tag +" dir=\"RTL\">");
					RTE_SUPPORTED_TAG_REG_EXPS.addElement("<" + tag +" dir=\"LTR\">");
				}

				// div writes its own alternative because it needs the dir attribute; for other
				// tags updateRegExPattern closes the group opened above.
				if(!"div".equals(tag)){
					updateRegExPattern(ctx, regPattern, tag);
				}else{
					regPattern.append("<div dir=\"rtl\">.*</div>)");
				}
			} 
			// Maps encoded forms of the &nbsp; and &#160; entities back to the entities
			// themselves.
			rteMap.put("&amp;nbsp&#x3b;", "&nbsp;");
			rteMap.put("&amp;&#x23;160&#x3b;", "&#160;");
			regPatternForRTE = regPattern.toString();
			// The map is assigned last, after the pattern, so a non-null map means every part of
			// the table is in place.
			RTE_ENCODED_MAP = Collections.unmodifiableMap(rteMap);
		}
	}

	/**
	 * Builds regular expression for searching rte specific data from any string. 
	 * 
	 * @param context
	 * @param rtePattern
	 * @param tag
	 * @throws FrameworkException
	 */    
	private static void updateRegExPattern(Context context, StringBuffer rtePattern,String tag)throws FrameworkException{    	    	    	

		// For br the group opened by the caller closes after "<br>" and two new groups add "<br/>"
		// and "<br />"; any other tag gets one group "<tag>.*</tag>", whose greedy .* spans from
		// the first start tag to the last end tag on a line.
		if("br".equalsIgnoreCase(tag)){
			rtePattern.append("<").append(tag).append(">)");
			rtePattern.append("|(<").append(tag).append("/>)");
			rtePattern.append("|(<").append(tag).append(" />)");
		} 
		else{
			rtePattern.append("<").append(tag).append(">");
			rtePattern.append(".*");
			rtePattern.append("</").append(tag).append(">)");
		}
	}

	/**
	 * Only div's encoded start tag carries the dir="rtl" attribute, kept raw between the encoded
	 * brackets.
	 */
	private static String getEncodedStartTagPattern(String tag){
		if("div".equals(tag)){
			return ENCODED_LESS_THAN_CHAR + tag + " dir=\"rtl\"" + ENCODED_GREATER_THAN_CHAR;
		}

		return ENCODED_LESS_THAN_CHAR + tag + ENCODED_GREATER_THAN_CHAR;
	}

	private static String getEncodedEndTagPattern(String tag){
		return ENCODED_LESS_THAN_CHAR + ENCODED_SLASH_CHAR + tag + ENCODED_GREATER_THAN_CHAR;
	}

	public static String decodeRTESupportedTags(Context ctx, String encodedString) throws FrameworkException{

		//check and update cache if needed.
		initRTETagData(ctx);

		// Each key is replaced case-insensitively across the whole string, in the HashMap's
		// iteration order, which is not fixed.
		Set keys = RTE_ENCODED_MAP.keySet();

		String key = "";
		for(Iterator itr = keys.iterator(); itr.hasNext();){
			key = (String)itr.next();

			encodedString = FrameworkUtil.findAndReplaceWithIgnoreCase(encodedString, key,(String)RTE_ENCODED_MAP.get(key));		

		}
		return encodedString ;
	}

	/**
	 * Returns true only when MQL prints TRUE, in any case, for the type's "_RTE" attribute, e.g.
	 * ("Part","Notes") selects attribute[Notes_RTE]. Any result is cached under "type_attribute";
	 * an exception returns false without caching, so a later call queries again.
	 */
	public static boolean isRTEEnabled(Context context,String sType,String sAttribute)throws Exception{
		String field = sType+"_"+sAttribute;
		String query = "";
		String sRTEEnabledTypes = CacheUtil.getCacheString(context,field);
		if(sRTEEnabledTypes == null){

			query = "print type $1"+" select $2 dump";
			String attribute = "attribute["+sAttribute+"]";
			if (!sAttribute.endsWith("_RTE")){
				attribute = "attribute["+sAttribute+"_RTE]";
			}
			try{
				sRTEEnabledTypes = MqlUtil.mqlCommand(context,query,true,sType,attribute);
				CacheUtil.setCacheObject(context,field,sRTEEnabledTypes);
			}catch(Exception e){
				return false;
			}
		}

		if("TRUE".equalsIgnoreCase(sRTEEnabledTypes)){
			return true;
		}
		return false;
	}

	public static Map getAttributeDate(Context context,String sObjectID,String sAttribute)throws FrameworkException{
		try{

			Map objectAttributeData = new HashMap();
			DomainObject object = DomainObject.newInstance(context, sObjectID);
			StringList  selects = new StringList(3);
			selects.addElement("type");
			String attributeSelectable = "attribute["+sAttribute+"]";
			// description is a basic property, selected without the attribute[...] wrapper, while
			// the RTE value is still read from attribute[description_RTE].
			if ("description".equals(sAttribute)){
				attributeSelectable = "description";
			}
			selects.addElement(attributeSelectable);
			selects.addElement("attribute["+sAttribute+"_RTE]");
			Map typeMap = object.getInfo(context,selects);
			String sType = (String)typeMap.get("type");
			boolean isRTEEnabled = UIRTEUtil.isRTEEnabled(context,sType,sAttribute);
			String sAttrValue = "";
			// The RTE value wins when enabled; the flag is stored as a Boolean next to the value.
			if (isRTEEnabled){
				sAttrValue = (String)typeMap.get("attribute["+sAttribute+"_RTE]");
			}else{
				sAttrValue = (String)typeMap.get(attributeSelectable);
			}
			objectAttributeData.put("attributeValue", sAttrValue);
			objectAttributeData.put("isRTEEnabled", isRTEEnabled);
			return objectAttributeData;

		} catch(Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	public static void setAttributeValue(Context context,String sObjectID,String sAttribute,String sValue)throws FrameworkException{
		try{

			DomainObject object = DomainObject.newInstance(context, sObjectID);
			String type = (String)object.getInfo(context, "type");
			boolean isRTEEnabled = UIRTEUtil.isRTEEnabled(context,type,sAttribute);

			// The RTE check comes first, so an RTE-enabled description goes to description_RTE
			// rather than the description property.
			if(isRTEEnabled){
				object.setAttributeValue(context, sAttribute + "_RTE", sValue);
			}else if("description".equals(sAttribute)){
				object.setDescription(context, sValue);
			}else{
				object.setAttributeValue(context, sAttribute, sValue);
			}
		} catch(Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	public static String  htmlEncode(Context context, String sValue)throws FrameworkException{

		try{
			// Null or empty input is returned unchanged, before any tag data is built.
			if(UIUtil.isNullOrEmpty(sValue)){
				return sValue;
			}

			initRTETagData(context);

			// & is replaced first so ampersands introduced by the other replacements are not
			// escaped again, e.g. "a<b" becomes "a&lt;b".
			String encodedString =  sValue.replaceAll("&", ENCODED_AMP_CHAR)
					.replaceAll("<", ENCODED_LESS_THAN_CHAR)
					.replaceAll(">", ENCODED_GREATER_THAN_CHAR)
					.replaceAll("/", ENCODED_SLASH_CHAR);

			// Detection runs on the raw input; for "<b>x</b><i" the b tags are restored after
			// encoding while other markup stays escaped.
			if(UIRTEUtil.containsRTETags(context, sValue)){
				return UIRTEUtil.decodeRTESupportedTags(context, encodedString) ;
			}else{
				return encodedString; 
			}
		}catch(Exception me){
			// Any failure returns the input unencoded.
			return sValue; 
		}
	}

	public static String  htmlDecode(Context context, String sValue) throws FrameworkException{

		try{
			if(UIUtil.isNullOrEmpty(sValue)){
				return sValue;
			}		
			initRTETagData(context);

			// &amp; is turned back last, so "&amp;lt;" gives "&lt;", not "<".
			return sValue.replaceAll(ENCODED_LESS_THAN_CHAR, "<")
					.replaceAll(ENCODED_GREATER_THAN_CHAR, ">")
					.replaceAll(ENCODED_SLASH_CHAR, "/")
					.replaceAll(ENCODED_AMP_CHAR, "&");  
		}catch(Exception me){
			// Any failure returns the input unchanged.
			return sValue; 
		}	
	}
}

package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import java.util.HashMap;
import java.util.Vector;
import matrix.db.Context;
import matrix.db.JPO;

public class UIFormCommon extends UIComponent {




    protected String getImageManagerFieldHTML(Context context, HashMap paramList, HashMap componentSettings) throws FrameworkException 
    {
        String programName    = "emxImageManager";
        String functName      = "getImageURLs";
        StringBuffer sb       = new StringBuffer();
        String popupSize      = null;

        try 
        {
            // Asks the image program for data maps rather than ready-made markup. The markup is
            // built below.
            paramList.put("generateHTML", "false");
            Vector resultVector = (Vector)JPO.invoke(context, programName, null, functName, JPO.packArgs(paramList), Vector.class);

            String targetLocation = getSetting(componentSettings, "Target Location");

            HashMap additionalParamList = (HashMap)paramList.get("paramList");

            String  popupModal  = getSetting(componentSettings, "Popup Modal");
            String  image       = getSetting(componentSettings, "Image");
            popupSize           = getSetting(componentSettings, "Popup Size");
            popupSize = UIUtil.isNullOrEmpty(popupSize) ? "Large" : popupSize;

            // Only the first map is read. An empty result throws here, and the outer catch turns
            // it into a FrameworkException.
            HashMap imageMap = (HashMap)resultVector.get(0);
            boolean is3dImage = "true".equals(imageMap.get("is3dImage"));
            String badgeIcon = (String)imageMap.get("3dImageIcon");
            String url = (String)imageMap.get("URL");
            String fileName = (String)imageMap.get("FileName");
            String imageURL = (String)imageMap.get("ImageURL");
            String imageSize = (String)imageMap.get("ImageSize");
            String objectType = (String)imageMap.get("type");
            String objectId = (String)imageMap.get("id");            

            // A configured Image setting replaces both the shown image and its alt and title text.
            if (!UIUtil.isNullOrEmpty(image)) 
            {
                fileName = image;
                imageURL = image;
            }

            // Each argument is written as a quoted string followed by a comma. For example, url x
            // and target y give emxFormLinkClick("x","y",...
            final String FIELD_SEPARATOR = "\",";
            final String QUOTE = "\"";
            boolean isInPlaceEnabled = false;
            boolean isExcluded = false;

            // If the property is missing or the lookup fails, in-place editing stays off.
            try 
            {
            	String isInPlaceEnabledStr = EnoviaResourceBundle.getProperty(context,"emxFramework.InPlaceImageManager");
                isInPlaceEnabled = "true".equalsIgnoreCase(isInPlaceEnabledStr);
            } 
            catch (Exception e) 
            {
            }

            // Types in the exclusion list get a link that does nothing when clicked
            try 
            {
            	String excludedList = EnoviaResourceBundle.getProperty(context,"emxFramework.InPlaceImageManager.TypeExclusionList");
                // The type is converted to its symbolic alias before matching, so the exclusion
                // list must hold aliases. If lookup fails, isExcluded stays false.
                objectType = FrameworkUtil.getAliasForAdmin(context, "type", objectType, true);
                isExcluded = FrameworkUtil.split(excludedList, ",").indexOf(objectType)>-1 ? true : false;
            } 
            catch (Exception e) 
            {
            }

            if (!UIUtil.isNullOrEmpty(url)) 
            {                    
                StringBuffer link = new StringBuffer();
                if (isInPlaceEnabled) 
                {
                    link.append("<a href='javascript:launchImageManager(\"");
                    link.append(encodeForJavaScriptInAttribute(objectId));
                    link.append("\")' ");
                } 
                else 
                {
                    String slideInWidth = getSetting(componentSettings, "Slidein Width");

                    link.append("<a href='javascript:emxFormLinkClick(\"").append(encodeForJavaScriptInAttribute(url)).append(FIELD_SEPARATOR);
                    link.append(QUOTE).append(targetLocation).append(FIELD_SEPARATOR);
                    link.append(QUOTE).append(popupModal).append(FIELD_SEPARATOR);
                    // The arguments are positional. These three empty strings keep popup size and
                    // slide-in width in their expected places.
                    link.append(QUOTE).append("").append(FIELD_SEPARATOR);
                    link.append(QUOTE).append("").append(FIELD_SEPARATOR);
                    link.append(QUOTE).append("").append(FIELD_SEPARATOR);
                    link.append(QUOTE).append(popupSize).append(FIELD_SEPARATOR);
                    link.append(QUOTE).append(slideInWidth).append(QUOTE);
                    link.append(")'");                       
                }

                // Excluded types still get a link and an image, but clicking does nothing.
                if (isExcluded) 
                {
                    link.append(" onclick='return false'>");
                } 
                else 
                {
                    link.append(">");                       
                }

                link.append("<img border=\"0\" src=\"" + encodeForHTMLAttribute(imageURL) + "\" height=\"" + encodeForHTMLAttribute(imageSize) + "\" alt=\"" + encodeForHTMLAttribute(fileName) + "\" title=\"" + encodeForHTMLAttribute(fileName) + "\"/>");
                link.append("</a>");                    

                // 3D images are put in a table with the badge in a cell before the link.
                if (is3dImage) 
                {
                    sb.append("<table height=\"100%\" border=\"0\" class=\"mx_thumbnail-image\" cellpadding=\"0\" cellspacing=\"1\">");
                    sb.append("<tr>");                    
                    sb.append("<td valign=\"top\" class=\"mx_badge-image\">");
                    sb.append("<img border=\"0\" src=\"" + encodeForHTMLAttribute(badgeIcon) + "\" class=\"mx_image-type-badge\" alt=\"" + encodeForHTMLAttribute(fileName) + "\" title=\"" + encodeForHTMLAttribute(fileName) + "\"/>");
                    sb.append(" </td><td valign=\"top\" class=\"mx_thumbnail-image\">");
                    sb.append(link.toString());
                    sb.append("</td></tr></table>");                       
                } 
                else 
                {
                    sb.append(link.toString());
                }

            } 
            else 
            {
                StringBuffer link = new StringBuffer();

                // Without a URL, a link is drawn only when in-place editing is on and the type is
                // not excluded. Otherwise the result is an empty string.
                if (isInPlaceEnabled && !isExcluded) 
                {
                	String imageNoFile = EnoviaResourceBundle.getProperty(context,"emxFramework.ThumbnailView.NoImageFile");
                    link.append("<a href=\"javascript: launchImageManager('" + encodeForJavaScriptInAttribute(objectId) + "') \" >");
                    link.append("<img border=\"0\" src=\"" + imageNoFile+ "\" />");
                    link.append("</a>");
                }

                sb.append(link.toString());
            }

        } 
        catch (Exception e) 
        {
            // Every failure in this method reaches callers as a FrameworkException carrying only
            // the text of the cause.
            throw new FrameworkException(e.toString());
        }
        return sb.toString();
    }

    /**
     * A null input returns null. Otherwise the five characters &, <, >, " and ' become entities,
     * and all other characters are copied unchanged.
     */
    private static String encodeForHTMLAttribute(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    private static String encodeForJavaScriptInAttribute(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '\\': out.append("\\\\"); break;
                case '"': out.append("\\\""); break;
                case '\'': out.append("\\'"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                default: out.append(c);
            }
        }
        // Escaping order matters. The value sits in a JavaScript string inside an HTML attribute,
        // so JavaScript escaping runs first and HTML escaping runs over that result. For example,
        // a"b becomes a\"b and then a\&quot;b.
        return encodeForHTMLAttribute(out.toString());
    }

    /**
     * The checks run in order and later ones can override earlier ones. Expression and program
     * fields export when Export is empty or true. Program HTML output fields export only on an
     * explicit true.
     */
    public boolean isRowExport(HashMap fieldMap) 
    {
        boolean ret = false;
        String exportValue = getSetting(fieldMap, "Export");
        if ((isBusinessObjectExpressionField(fieldMap) || isRelationshipExpressionField(fieldMap) || isProgramField(fieldMap)) && (exportValue.length() == 0 || "true".equalsIgnoreCase(exportValue))) 
        {
            ret = true;
        }
        
        if(isProgramHTMLOutputField(fieldMap)){
            if ("true".equalsIgnoreCase(exportValue)) {
                ret = true;
            }
        }
        
        // Classification fields export only when Export is explicitly true. This overrides any
        // earlier result.
        if (isClassificationPathsField(fieldMap) || isClassificationAttributesField(fieldMap)) 
        {
            if ("true".equalsIgnoreCase(exportValue)) 
            {
                ret = true;
            } 
            else 
            {
                ret = false;
            }
        }
        return ret;
    }




}

// Stand-in for the platform utility com.calnera.util.MxXMLUtils (XML output through org.jdom).
package com.calnera.util;

import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/** XML helpers. */
public final class MxXMLUtils {

    private MxXMLUtils() {
    }

    /** An outputter in UTF-8: compact (no added line breaks or indents) or pretty-printed. */
    public static XMLOutputter getOutputter(boolean compact) {
        Format format = compact ? Format.getCompactFormat() : Format.getPrettyFormat();
        format.setEncoding("UTF-8");
        return new XMLOutputter(format);
    }
}

// Stand-in for the platform program emxMailUtil (the platform's programs can't be had here).
package programs;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * The messages of the mail utility, as "execute program emxMailUtil -method getMessage KEY N
 * [NAME VALUE]... LANGUAGE BUNDLE" asks for them: the text of KEY in the property page
 * BUNDLE.properties (BUNDLE_LANGUAGE.properties first), with each of the N "${NAME}" replaced by
 * its VALUE; "" when no page has the key.
 */
public class MailUtil {

    public String mxMain(Context context, String[] args) throws MatrixException {
        if (args.length < 4 || !"-method".equals(args[0]) || !"getMessage".equals(args[1])) {
            throw new MatrixException("emxMailUtil: only '-method getMessage KEY N ...' is known here");
        }
        int pairs = Integer.parseInt(args[3].trim());
        int at = 4 + 2 * pairs;
        String language = args.length > at ? args[at] : "";
        String bundle = args.length > at + 1 ? args[at + 1] : "";
        for (String page : new String[] {bundle + "_" + language + ".properties", bundle + ".properties"}) {
            if (language.isEmpty() && page.contains("_.")) {
                continue;
            }
            if (MQLCommand.exec(context, "list page $1", page).isEmpty()) {
                continue;
            }
            Properties properties = new Properties();
            try {
                properties.load(new StringReader(MQLCommand.exec(context, "print page $1 select content dump", page)));
            } catch (IOException e) {
                throw new MatrixException("page '" + page + "' can not be read: " + e.getMessage());
            }
            String text = properties.getProperty(args[2]);
            if (text != null) {
                for (int i = 0; i < pairs; i++) {
                    text = text.replace("${" + args[4 + 2 * i] + "}", args[5 + 2 * i]);
                }
                return text;
            }
        }
        return "";
    }
}

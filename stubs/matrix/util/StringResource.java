// Stand-in for the kernel client API's matrix.util.StringResource (the kernel server can't be had here).
package matrix.util;

/** Fills named place holders "${name}" in resource text. */
public class StringResource {

    /**
     * Replaces every "${name}" in the text by its value; the names and values come in pairs.
     * Place holders whose name is not given stay as they are.
     */
    public static String format(String text, String... namesAndValues) {
        if (namesAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("StringResource.format needs name and value pairs, got "
                    + namesAndValues.length + " strings");
        }
        if (text == null) {
            return null;
        }
        String result = text;
        for (int i = 0; i < namesAndValues.length; i += 2) {
            String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
            result = result.replace("${" + namesAndValues[i] + "}", value);
        }
        return result;
    }
}

// Stand-in for the kernel client API's matrix.util.DateFormatUtil (the kernel server can't be had here).
package matrix.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** The kernel's date formats. */
public class DateFormatUtil {

    /** The kernel's generic, locale-independent date and time form. */
    public static final String GENERIC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /** A new strict formatter of the generic form (a new one each call: formatters are not thread-safe). */
    public static DateFormat getGenericDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat(GENERIC_DATE_FORMAT, Locale.US);
        format.setLenient(false);
        return format;
    }
}

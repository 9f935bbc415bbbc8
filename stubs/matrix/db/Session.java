// Stand-in for the kernel client API's session of a matrix.db.Context (the kernel server can't be had here).
package matrix.db;

import java.util.Locale;
import java.util.TimeZone;

/** The session facts of a context: its id, host, locale, language and time zone. */
public class Session {
    private final Context context;
    private final String sessionId;

    Session(Context context, String sessionId) {
        this.context = context;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getHost() {
        return context.getHost();
    }

    public Locale getLocale() {
        return context.getLocale();
    }

    public String getLanguage() {
        return context.getLocale().getLanguage();
    }

    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }
}

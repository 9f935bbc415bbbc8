// Stand-in for the platform program emxNotificationUtil (the platform's programs can't be had here).
package programs;

import matrix.db.Context;

/**
 * Resets the notification cache: this server keeps none (notices are read from their property
 * pages when they are sent, see MailUtil), so there is nothing to clear.
 */
public class NotificationUtil {

    public void resetCache(Context context, String[] args) {
    }
}

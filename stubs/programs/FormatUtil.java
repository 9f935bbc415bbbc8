// Stand-in for the platform program emxFormatUtil (the platform's programs can't be had here).
package programs;

import matrix.db.Context;

/** Loads the cache of the viewers of each format. */
public class FormatUtil {

    public void cacheFormatViewers(Context context, String[] args) throws Exception {
        com.calnera.apps.domain.util.FormatUtil.cacheFormatViewers(context);
    }
}

// Stand-in for the platform program emxPropertyUtil (the platform's programs can't be had here).
package programs;

import matrix.db.Context;

/** Loads this server's symbolic names again. */
public class PropertyUtil {

    public void cacheSymbolicNames(Context context, String[] args) throws Exception {
        com.calnera.apps.domain.util.PropertyUtil.cacheSymbolicNames(context);
    }
}

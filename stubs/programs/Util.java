// Stand-in for the platform program emxUtil (the platform's programs can't be had here).
package programs;

import java.util.Map;
import java.util.ResourceBundle;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;
import matrix.db.JPO;

/** Resets this server's caches, as other servers ask when theirs change. */
public class Util {

    /** Reads the framework settings (bundles on the class path) again on their next use. */
    public void loadFrameworkProperty(Context context, String[] args) {
        ResourceBundle.clearCache(EnoviaResourceBundle.class.getClassLoader());
    }

    /** Clears the persons of the tenant, and its commands, forms and tables. */
    public void clearPersonCache(Context context, String[] args) throws Exception {
        PersonUtil.clearCache(context);
    }

    /** Clears the property "propertyName" (all of them when none is named) of the person "userName" of the packed map. */
    public void clearPersonCacheProperty(Context context, String[] args) throws Exception {
        Map params = (Map) JPO.unpackArgs(args);
        PersonUtil.clearUserCacheProperty(context, (String) params.get("userName"), (String) params.get("propertyName"));
    }

    /** An admin object's property changed (the arguments name it): its properties are read again. */
    public void updateAdminCache(Context context, String[] args) {
        PropertyUtil.clearAdminPropertyCache();
    }
}

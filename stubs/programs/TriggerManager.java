// Stand-in for the platform program emxTriggerManager (the platform's programs can't be had here).
package programs;

import com.calnera.apps.cache.CacheManager;

import matrix.db.Context;

/** Clears this server's cached trigger objects and programs of the tenant. */
public class TriggerManager {

    public void resetCache(Context context, String[] args) {
        CacheManager.getInstance().clearTenant(context, CacheManager._entityNames.TRIGGEROBJECTS);
        CacheManager.getInstance().clearTenant(context, CacheManager._entityNames.TRIGGERPROGRAM);
    }
}

// Stand-in for the platform program emxReloadCacheServerInfo (the platform's programs can't be had here).
package programs;

import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

/** The other servers whose caches are reset when this server's are (ui.CacheManager). */
public class ReloadCacheServerInfo {

    /** The app servers beyond the pages MCS_InstanceNumber_* that the caller reads first: none. */
    public String[] getAppServerList(Context context, String[] args) {
        return new String[0];
    }

    /** The names of the kernel's servers. */
    public String[] getRMIServerList(Context context, String[] args) throws Exception {
        String servers = MqlUtil.mqlCommand(context, "list server");
        return servers.isEmpty() ? new String[0] : servers.split("\n");
    }
}

// Stand-in for the platform program emxKweTypesBL (the platform's programs can't be had here).
package programs;

import java.util.List;

import com.calnera.apps.cache.CacheManager;
import com.calnera.apps.domain.util.FrameworkUtil;

import matrix.db.Context;

/** The vaults that searches look in. */
public class KweTypesBL {

    /** "0|V1|V2..." of the vaults that hold business objects (every vault but ADMINISTRATION); "0" when there are none. */
    public String getSearchVaultsForType(Context context, String[] args) throws Exception {
        List<String> vaults = (List<String>) CacheManager.getInstance().getValue(context, CacheManager._entityNames.SEARCH_VAULTS,
                new String[] {CacheManager.SEARCH_VAULTS_KEY});
        return vaults.isEmpty() ? "0" : "0|" + FrameworkUtil.join(vaults.toArray(new String[vaults.size()]), "|");
    }
}

// Stand-in for the platform program emxKweTypesBL (the platform's programs can't be had here).
package programs;

import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

/** The vaults that searches look in. */
public class KweTypesBL {

    /** "0|V1|V2..." of the kernel's vaults, which hold objects of every type; "0" when there are none. */
    public String getSearchVaultsForType(Context context, String[] args) throws Exception {
        String vaults = MqlUtil.mqlCommand(context, "list vault");
        return vaults.isEmpty() ? "0" : "0|" + vaults.replace("\n", "|");
    }
}

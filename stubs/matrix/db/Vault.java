// Stand-in for the kernel client API's matrix.db.Vault (the kernel server can't be had here).
package matrix.db;

import matrix.util.MatrixException;

/** A vault of the kernel store. */
public class Vault extends AdminObject {

    public Vault(String name) {
        super(name);
    }

    @Override
    String kind() {
        return "vault";
    }

    /** All vaults (the stand-in's vaults are all local). */
    public static VaultList getVaults(Context context, boolean local) throws MatrixException {
        return getVaults(context, local, true);
    }

    /** All vaults; hidden ones only when includeHidden. */
    public static VaultList getVaults(Context context, boolean local, boolean includeHidden) throws MatrixException {
        VaultList vaults = new VaultList();
        for (Kernel.Admin admin : Kernel.get().admins("vault").values()) {
            if (includeHidden || !admin.flag("hidden")) {
                vaults.add(new Vault(admin.name));
            }
        }
        return vaults;
    }
}

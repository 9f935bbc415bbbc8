// Stand-in for the kernel client API's matrix.db.VaultList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of Vault. */
public class VaultList extends ArrayList<Vault> {

    public VaultList() {
    }

    public VaultList(int capacity) {
        super(capacity);
    }

    public VaultList(Collection<? extends Vault> items) {
        super(items);
    }
}

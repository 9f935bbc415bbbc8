// Stand-in for the kernel client API's matrix.db.VaultItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of Vault: next() moves on, obj() gives the current one. */
public class VaultItr extends ObjectItr<Vault> {

    public VaultItr(List<Vault> list) {
        super(list);
    }
}

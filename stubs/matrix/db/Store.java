// Stand-in for the kernel client API's matrix.db.Store (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;

/** A file store definition. */
public class Store extends AdminObject {

    public Store(String name) {
        super(name);
    }

    @Override
    String kind() {
        return "store";
    }

    /** All stores; hidden ones only when includeHidden. */
    public static List<Store> getStores(Context context, boolean includeHidden) throws MatrixException {
        List<Store> stores = new ArrayList<Store>();
        for (Kernel.Admin admin : Kernel.get().admins("store").values()) {
            if (includeHidden || !admin.flag("hidden")) {
                stores.add(new Store(admin.name));
            }
        }
        return stores;
    }
}

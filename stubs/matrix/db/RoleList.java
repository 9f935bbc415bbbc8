// Stand-in for the kernel client API's matrix.db.RoleList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of Role. */
public class RoleList extends ArrayList<Role> {

    public RoleList() {
    }

    public RoleList(int capacity) {
        super(capacity);
    }

    public RoleList(Collection<? extends Role> items) {
        super(items);
    }
}

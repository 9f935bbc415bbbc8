// Stand-in for the kernel client API's matrix.db.RoleItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of Role: next() moves on, obj() gives the current one. */
public class RoleItr extends ObjectItr<Role> {

    public RoleItr(List<Role> list) {
        super(list);
    }
}

// Stand-in for the kernel client API's matrix.db.UnitList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of Unit. */
public class UnitList extends ArrayList<Unit> {

    public UnitList() {
    }

    public UnitList(int capacity) {
        super(capacity);
    }

    public UnitList(Collection<? extends Unit> items) {
        super(items);
    }
}

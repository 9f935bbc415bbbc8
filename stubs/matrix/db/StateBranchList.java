// Stand-in for the kernel client API's matrix.db.StateBranchList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of StateBranch. */
public class StateBranchList extends ArrayList<StateBranch> {

    public StateBranchList() {
    }

    public StateBranchList(int capacity) {
        super(capacity);
    }

    public StateBranchList(Collection<? extends StateBranch> items) {
        super(items);
    }
}

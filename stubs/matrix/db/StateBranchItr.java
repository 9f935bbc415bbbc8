// Stand-in for the kernel client API's matrix.db.StateBranchItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of StateBranch: next() moves on, obj() gives the current one. */
public class StateBranchItr extends ObjectItr<StateBranch> {

    public StateBranchItr(List<StateBranch> list) {
        super(list);
    }
}

// Stand-in for the kernel client API's matrix.db.TableColumnList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of TableColumn. */
public class TableColumnList extends ArrayList<TableColumn> {

    public TableColumnList() {
    }

    public TableColumnList(int capacity) {
        super(capacity);
    }

    public TableColumnList(Collection<? extends TableColumn> items) {
        super(items);
    }
}

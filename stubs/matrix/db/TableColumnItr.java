// Stand-in for the kernel client API's matrix.db.TableColumnItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of TableColumn: next() moves on, obj() gives the current one. */
public class TableColumnItr extends ObjectItr<TableColumn> {

    public TableColumnItr(List<TableColumn> list) {
        super(list);
    }
}

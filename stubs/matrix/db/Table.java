// Stand-in for the kernel client API's matrix.db.Table (the kernel server can't be had here).
package matrix.db;

import matrix.util.MatrixException;

/** A table definition, with its columns. */
public class Table extends AdminObject {
    private final User user;

    /** A table of a user (a user's own table), or a system table when the user has none of that name. */
    public Table(User user, String name) {
        super(name);
        this.user = user;
    }

    public Table(String name) {
        this(null, name);
    }

    @Override
    String kind() {
        return "table";
    }

    public void open(Context context, boolean system) throws MatrixException {
        open(context);
    }

    /** The columns in order (after open). */
    public TableColumnList getTableColumns(boolean system) throws MatrixException {
        TableColumnList columns = new TableColumnList();
        for (Kernel.Admin column : definition().children("column")) {
            columns.add(new TableColumn(column));
        }
        return columns;
    }

    public User getUser() {
        return user;
    }
}

// Stand-in for the kernel client API's matrix.db.TableColumn (the kernel server can't be had here).
package matrix.db;

/** A column of a table definition. */
public class TableColumn {
    private final Kernel.Admin column;

    TableColumn(Kernel.Admin column) {
        this.column = column;
    }

    public String getName() {
        return column.name;
    }

    public String getLabel() {
        return column.field("label");
    }

    /** The select of the column: its businessobject expression, else its relationship one. */
    public String getExpression() {
        String expression = column.field("businessobject");
        return expression.isEmpty() ? column.field("relationship") : expression;
    }

    public String getSetting(String name) {
        String value = column.settings.get(name);
        return value == null ? "" : value;
    }
}

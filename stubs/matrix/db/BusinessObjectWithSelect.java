// Stand-in for the kernel client API's matrix.db.BusinessObjectWithSelect (the kernel server can't be had here).
package matrix.db;

import java.util.Hashtable;
import java.util.Vector;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * One object's values for the selects asked for, keyed by select expression. A select that gave
 * no value is not kept.
 */
public class BusinessObjectWithSelect extends BusinessObject {
    private final Hashtable<String, StringList> data = new Hashtable<String, StringList>();
    private final Vector<String> keys = new Vector<String>();

    public BusinessObjectWithSelect() {
    }

    public BusinessObjectWithSelect(String objectId) {
        super(objectId);
    }

    /** Evaluates the selects on the object (the item may also be a connection or an admin definition). */
    static BusinessObjectWithSelect of(Context context, Object item, StringList selects) throws MatrixException {
        BusinessObjectWithSelect row = item instanceof Kernel.Bus ? new BusinessObjectWithSelect(((Kernel.Bus) item).id)
                : new BusinessObjectWithSelect();
        if (selects != null) {
            for (String select : selects) {
                row.put(select, KernelSelect.values(context, item, select));
            }
        }
        return row;
    }

    void put(String select, StringList values) {
        if (values != null && !values.isEmpty() && !data.containsKey(select)) {
            keys.add(select);
        }
        if (values == null || values.isEmpty()) {
            return;
        }
        data.put(select, values);
    }

    /** The first value, or "" when the select gave none. */
    public String getSelectData(String select) {
        StringList values = data.get(select);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    /** All values, or null when the select gave none. */
    public StringList getSelectDataList(String select) {
        return data.get(select);
    }

    /** The values by select (each a StringList). */
    public Hashtable getHashtable() {
        return data;
    }

    /** The selects that gave values, in the order they were asked. */
    public Vector getSelectKeys() {
        return new Vector<String>(keys);
    }
}

// Stand-in for the kernel client API's matrix.db.BusinessObjectWithSelect (the kernel server can't be had here).
package matrix.db;

import java.util.Hashtable;

import matrix.util.StringList;

/** One object's values for the selects asked for, keyed by select expression. */
public class BusinessObjectWithSelect {
    private final Hashtable<String, StringList> data = new Hashtable<String, StringList>();

    void put(String select, StringList values) {
        data.put(select, values);
    }

    /** The first value, or "" when the select gave none. */
    public String getSelectData(String select) {
        StringList values = data.get(select);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    public StringList getSelectDataList(String select) {
        return data.get(select);
    }
}

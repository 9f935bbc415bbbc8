// Stand-in for the kernel client API's matrix.db.BusinessObjectList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of BusinessObject. */
public class BusinessObjectList extends ArrayList<BusinessObject> {

    public BusinessObjectList() {
    }

    public BusinessObjectList(int capacity) {
        super(capacity);
    }

    public BusinessObjectList(Collection<? extends BusinessObject> items) {
        super(items);
    }

    public BusinessObject elementAt(int index) {
        return get(index);
    }

    public BusinessObject getElement(int index) {
        return get(index);
    }
}

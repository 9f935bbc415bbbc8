// Stand-in for the kernel client API's matrix.db.BusinessTypeList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of BusinessType. */
public class BusinessTypeList extends ArrayList<BusinessType> {

    public BusinessTypeList() {
    }

    public BusinessTypeList(int capacity) {
        super(capacity);
    }

    public BusinessTypeList(Collection<? extends BusinessType> items) {
        super(items);
    }
}

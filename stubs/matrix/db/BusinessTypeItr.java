// Stand-in for the kernel client API's matrix.db.BusinessTypeItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of BusinessType: next() moves on, obj() gives the current one. */
public class BusinessTypeItr extends ObjectItr<BusinessType> {

    public BusinessTypeItr(List<BusinessType> list) {
        super(list);
    }
}

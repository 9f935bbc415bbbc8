// Stand-in for the kernel client API's matrix.db.BusinessObjectWithSelectItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of BusinessObjectWithSelect: next() moves on, obj() gives the current one. */
public class BusinessObjectWithSelectItr extends ObjectItr<BusinessObjectWithSelect> {

    public BusinessObjectWithSelectItr(List<BusinessObjectWithSelect> list) {
        super(list);
    }
}

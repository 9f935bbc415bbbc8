// Stand-in for the kernel client API's matrix.db.BusinessObjectItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of BusinessObject: next() moves on, obj() gives the current one. */
public class BusinessObjectItr extends ObjectItr<BusinessObject> {

    public BusinessObjectItr(List<BusinessObject> list) {
        super(list);
    }
}

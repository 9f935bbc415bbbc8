// Stand-in for the kernel client API's matrix.db.BusinessObjectWithSelectList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;

public class BusinessObjectWithSelectList extends ArrayList<BusinessObjectWithSelect> {

    public BusinessObjectWithSelect getElement(int index) {
        return get(index);
    }
}

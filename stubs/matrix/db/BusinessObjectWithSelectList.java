// Stand-in for the kernel client API's matrix.db.BusinessObjectWithSelectList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;

/** A list of BusinessObjectWithSelect. */
public class BusinessObjectWithSelectList extends ArrayList<BusinessObjectWithSelect> {

    public BusinessObjectWithSelectList() {
    }

    public BusinessObjectWithSelectList(int capacity) {
        super(capacity);
    }

    public BusinessObjectWithSelect getElement(int index) {
        return get(index);
    }

    public BusinessObjectWithSelect elementAt(int index) {
        return get(index);
    }

    public void addElement(BusinessObjectWithSelect item) {
        add(item);
    }
}

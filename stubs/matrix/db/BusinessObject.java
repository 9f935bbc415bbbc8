// Stand-in for the kernel client API's matrix.db.BusinessObject (the kernel server can't be had here).
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObject {

    /** Evaluates the selects on each object, in the order of the ids. */
    public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] objectIds,
            StringList selects, boolean preserve) throws MatrixException {
        Kernel kernel = Kernel.get();
        BusinessObjectWithSelectList list = new BusinessObjectWithSelectList();
        for (String id : objectIds) {
            Kernel.Bus bus = kernel.object(id);
            BusinessObjectWithSelect row = new BusinessObjectWithSelect();
            for (String select : selects) {
                row.put(select, kernel.select(bus, select));
            }
            list.add(row);
        }
        return list;
    }
}

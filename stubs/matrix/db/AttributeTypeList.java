// Stand-in for the kernel client API's matrix.db.AttributeTypeList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of AttributeType. */
public class AttributeTypeList extends ArrayList<AttributeType> {

    public AttributeTypeList() {
    }

    public AttributeTypeList(int capacity) {
        super(capacity);
    }

    public AttributeTypeList(Collection<? extends AttributeType> items) {
        super(items);
    }

    public void addElement(AttributeType item) {
        add(item);
    }
}

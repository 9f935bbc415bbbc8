// Stand-in for the kernel client API's matrix.db.AttributeList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of Attribute. */
public class AttributeList extends ArrayList<Attribute> {

    public AttributeList() {
    }

    public AttributeList(int capacity) {
        super(capacity);
    }

    public AttributeList(Collection<? extends Attribute> items) {
        super(items);
    }

    public void addElement(Attribute item) {
        add(item);
    }
}

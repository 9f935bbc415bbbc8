// Stand-in for the kernel client API's matrix.db.AttributeWithUnitsList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of AttributeWithUnits. */
public class AttributeWithUnitsList extends ArrayList<AttributeWithUnits> {

    public AttributeWithUnitsList() {
    }

    public AttributeWithUnitsList(int capacity) {
        super(capacity);
    }

    public AttributeWithUnitsList(Collection<? extends AttributeWithUnits> items) {
        super(items);
    }
}

// Stand-in for the kernel client API's matrix.db.AttributeWithUnitsItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of AttributeWithUnits: next() moves on, obj() gives the current one. */
public class AttributeWithUnitsItr extends ObjectItr<AttributeWithUnits> {

    public AttributeWithUnitsItr(List<AttributeWithUnits> list) {
        super(list);
    }
}

// Stand-in for the kernel client API's matrix.db.AttributeTypeItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of AttributeType: next() moves on, obj() gives the current one. */
public class AttributeTypeItr extends ObjectItr<AttributeType> {

    public AttributeTypeItr(List<AttributeType> list) {
        super(list);
    }
}

// Stand-in for the kernel client API's matrix.db.AttributeItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of Attribute: next() moves on, obj() gives the current one. */
public class AttributeItr extends ObjectItr<Attribute> {

    public AttributeItr(List<Attribute> list) {
        super(list);
    }
}

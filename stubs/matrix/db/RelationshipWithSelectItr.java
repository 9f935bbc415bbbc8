// Stand-in for the kernel client API's matrix.db.RelationshipWithSelectItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of RelationshipWithSelect: next() moves on, obj() gives the current one. */
public class RelationshipWithSelectItr extends ObjectItr<RelationshipWithSelect> {

    public RelationshipWithSelectItr(List<RelationshipWithSelect> list) {
        super(list);
    }
}

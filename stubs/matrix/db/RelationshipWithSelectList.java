// Stand-in for the kernel client API's matrix.db.RelationshipWithSelectList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;

/** A list of RelationshipWithSelect. */
public class RelationshipWithSelectList extends ArrayList<RelationshipWithSelect> {

    public RelationshipWithSelectList() {
    }

    public RelationshipWithSelectList(int capacity) {
        super(capacity);
    }

    public void addElement(RelationshipWithSelect item) {
        add(item);
    }

    public RelationshipWithSelect elementAt(int index) {
        return get(index);
    }

    public void insertElementAt(RelationshipWithSelect item, int index) {
        add(index, item);
    }
}

// Stand-in for the kernel client API's matrix.db.StateList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of State. */
public class StateList extends ArrayList<State> {

    public StateList() {
    }

    public StateList(int capacity) {
        super(capacity);
    }

    public StateList(Collection<? extends State> items) {
        super(items);
    }

    public State elementAt(int index) {
        return get(index);
    }
}

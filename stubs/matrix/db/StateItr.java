// Stand-in for the kernel client API's matrix.db.StateItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of State: next() moves on, obj() gives the current one. */
public class StateItr extends ObjectItr<State> {

    public StateItr(List<State> list) {
        super(list);
    }
}

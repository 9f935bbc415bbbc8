// Stand-in for the kernel client API's matrix.db.ClientTaskList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of ClientTask. */
public class ClientTaskList extends ArrayList<ClientTask> {

    public ClientTaskList() {
    }

    public ClientTaskList(int capacity) {
        super(capacity);
    }

    public ClientTaskList(Collection<? extends ClientTask> items) {
        super(items);
    }
}

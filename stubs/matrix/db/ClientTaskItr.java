// Stand-in for the kernel client API's matrix.db.ClientTaskItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of ClientTask: next() moves on, obj() gives the current one. */
public class ClientTaskItr extends ObjectItr<ClientTask> {

    public ClientTaskItr(List<ClientTask> list) {
        super(list);
    }
}

// Stand-in for the kernel client API's matrix.db.UserList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of User. */
public class UserList extends ArrayList<User> {

    public UserList() {
    }

    public UserList(int capacity) {
        super(capacity);
    }

    public UserList(Collection<? extends User> items) {
        super(items);
    }

    public User elementAt(int index) {
        return get(index);
    }
}

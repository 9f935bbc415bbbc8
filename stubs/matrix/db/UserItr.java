// Stand-in for the kernel client API's matrix.db.UserItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of User: next() moves on, obj() gives the current one. */
public class UserItr extends ObjectItr<User> {

    public UserItr(List<User> list) {
        super(list);
    }
}

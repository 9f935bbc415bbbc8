// Stand-in for the iteration shared by the kernel client API's matrix.db *Itr classes (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** The walk shared by the *Itr classes: next() moves on and tells whether there is a current item. */
public class ObjectItr<T> {
    private final List<T> list;
    private int index = -1;

    public ObjectItr(List<T> list) {
        this.list = list;
    }

    public boolean next() {
        index++;
        return list != null && index < list.size();
    }

    public T obj() {
        return list.get(index);
    }

    public void reset() {
        index = -1;
    }
}

// Stand-in for the kernel client API's matrix.util.StringItr (the kernel server can't be had here).
package matrix.util;

import java.util.List;

/** Walks a StringList: next() moves on, obj() gives the current string. */
public class StringItr {
    private final List<String> list;
    private int index = -1;

    public StringItr(List<String> list) {
        this.list = list;
    }

    public boolean next() {
        index++;
        return index < list.size();
    }

    public String obj() {
        return list.get(index);
    }

    public void reset() {
        index = -1;
    }
}

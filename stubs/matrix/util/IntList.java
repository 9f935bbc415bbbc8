// Stand-in for the kernel client API's matrix.util.IntList (the kernel server can't be had here).
package matrix.util;

import java.util.ArrayList;

/** A list of int values. */
public class IntList extends ArrayList<Integer> implements List<Integer> {

    public IntList(int capacity) {
        super(capacity);
    }

    public void addElement(int value) {
        add(Integer.valueOf(value));
    }
}

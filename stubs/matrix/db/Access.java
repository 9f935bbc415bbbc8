// Stand-in for the kernel client API's matrix.db.Access (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** A set of accesses as a bit mask: access number n is bit n. */
public class Access {
    private long flags;

    public Access() {
    }

    public Access(long flags) {
        this.flags = flags;
    }

    /** Adds the accesses whose numbers the list holds. */
    public void processIntList(List<Integer> accessNumbers) {
        for (Integer number : accessNumbers) {
            flags |= 1L << number;
        }
    }

    public long getLongAccessFlag() {
        return flags;
    }

    public boolean has(int accessNumber) {
        return (flags & (1L << accessNumber)) != 0;
    }
}

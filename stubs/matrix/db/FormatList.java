// Stand-in for the kernel client API's matrix.db.FormatList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of Format. */
public class FormatList extends ArrayList<Format> {

    public FormatList() {
    }

    public FormatList(int capacity) {
        super(capacity);
    }

    public FormatList(Collection<? extends Format> items) {
        super(items);
    }
}

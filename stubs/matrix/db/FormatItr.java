// Stand-in for the kernel client API's matrix.db.FormatItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of Format: next() moves on, obj() gives the current one. */
public class FormatItr extends ObjectItr<Format> {

    public FormatItr(List<Format> list) {
        super(list);
    }
}

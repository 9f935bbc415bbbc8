// Stand-in for the kernel client API's matrix.db.FileItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of File: next() moves on, obj() gives the current one. */
public class FileItr extends ObjectItr<File> {

    public FileItr(List<File> list) {
        super(list);
    }
}

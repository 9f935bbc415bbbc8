// Stand-in for the kernel client API's matrix.db.FileList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of File. */
public class FileList extends ArrayList<File> {

    public FileList() {
    }

    public FileList(int capacity) {
        super(capacity);
    }

    public FileList(Collection<? extends File> items) {
        super(items);
    }

    public void addElement(File item) {
        add(item);
    }
}

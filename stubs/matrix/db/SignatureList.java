// Stand-in for the kernel client API's matrix.db.SignatureList (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;

/** A list of Signature. */
public class SignatureList extends ArrayList<Signature> {

    public SignatureList() {
    }

    public SignatureList(int capacity) {
        super(capacity);
    }

    public SignatureList(Collection<? extends Signature> items) {
        super(items);
    }
}

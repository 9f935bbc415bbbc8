// Stand-in for the kernel client API's matrix.db.SignatureItr (the kernel server can't be had here).
package matrix.db;

import java.util.List;

/** Walks a list of Signature: next() moves on, obj() gives the current one. */
public class SignatureItr extends ObjectItr<Signature> {

    public SignatureItr(List<Signature> list) {
        super(list);
    }
}

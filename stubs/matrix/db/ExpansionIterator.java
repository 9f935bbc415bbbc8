// Stand-in for the kernel client API's matrix.db.ExpansionIterator (the kernel server can't be had here).
package matrix.db;

import java.util.NoSuchElementException;

import matrix.util.MatrixException;

/** Reads an expansion connection by connection. */
public class ExpansionIterator {
    private final RelationshipWithSelectList rows;
    private int next;
    private boolean closed;

    ExpansionIterator(RelationshipWithSelectList rows) {
        this.rows = rows;
    }

    public boolean hasNext() throws MatrixException {
        if (closed) {
            throw new MatrixException("expansion iterator is closed");
        }
        return next < rows.size();
    }

    public RelationshipWithSelect next() throws MatrixException {
        if (!hasNext()) {
            throw new NoSuchElementException("expansion has no more connections");
        }
        return rows.get(next++);
    }

    public void close() {
        closed = true;
    }
}

// Stand-in for the kernel client API's matrix.db.QueryIterator (the kernel server can't be had here).
package matrix.db;

import java.util.NoSuchElementException;

import matrix.util.MatrixException;

/** Reads the results of a query one by one. */
public class QueryIterator {
    private final BusinessObjectWithSelectList rows;
    private int next;
    private boolean closed;

    QueryIterator(BusinessObjectWithSelectList rows) {
        this.rows = rows;
    }

    public boolean hasNext() throws MatrixException {
        if (closed) {
            throw new MatrixException("query iterator is closed");
        }
        return next < rows.size();
    }

    public BusinessObjectWithSelect next() throws MatrixException {
        if (!hasNext()) {
            throw new NoSuchElementException("query has no more objects");
        }
        return rows.get(next++);
    }

    public void close() {
        closed = true;
    }
}

// Stand-in for the kernel client API's matrix.util.MatrixException (the kernel server can't be had here).
package matrix.util;

/** An error reported by the kernel. */
public class MatrixException extends Exception {

    public MatrixException() {
    }

    public MatrixException(String message) {
        super(message);
    }

    public MatrixException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}

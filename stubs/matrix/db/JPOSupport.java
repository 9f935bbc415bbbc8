// Stand-in for the kernel client API's matrix.db.JPOSupport (the kernel server can't be had here).
package matrix.db;

import matrix.util.MatrixException;

/** Facts about JPO runs: whether this thread is running one, and which class a program runs. */
public class JPOSupport {
    private static final ThreadLocal<int[]> DEPTH = new ThreadLocal<int[]>() {
        @Override
        protected int[] initialValue() {
            return new int[1];
        }
    };

    private JPOSupport() {
    }

    static void enter() {
        DEPTH.get()[0]++;
    }

    static void leave() {
        DEPTH.get()[0]--;
    }

    /** True while a JPO runs on this thread. */
    public static boolean isJPOThread() {
        return DEPTH.get()[0] > 0;
    }

    /** The name of the Java class that the program runs. */
    public static String getClassName(Context context, String program) throws MatrixException {
        return JPO.programClass(program).getName();
    }

    /** The class of that name (the mode is kept for callers; the stand-in loads every class alike). */
    public static Class<?> newClass(Context context, String className, int mode) throws MatrixException {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new MatrixException("class '" + className + "' is not on the class path");
        }
    }
}

// Stand-in for the kernel client API's matrix.db.Environment (the kernel server can't be had here).
package matrix.db;

import matrix.util.MatrixException;

/** The MQL environment variables of a context (set env), with the global ones behind them. */
public class Environment {

    private Environment() {
    }

    /** The variable's value, "" when it is not set. */
    public static String getValue(Context context, String name) throws MatrixException {
        return Kernel.get().execute(context, java.util.Arrays.asList("get", "env", name));
    }
}

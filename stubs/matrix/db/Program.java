// Stand-in for the kernel client API's matrix.db.Program (the kernel server can't be had here).
package matrix.db;

import matrix.util.MatrixException;

/** A program definition: its code (an MQL script, or the Java class a JPO program runs). */
public class Program extends AdminObject {

    public Program(String name) {
        super(name);
    }

    /** A program handle; the kind flags are read from the definition, so these are only kept. */
    public Program(String name, boolean isJava, boolean isMql, boolean isExternal, boolean isPooled) {
        super(name);
    }

    @Override
    String kind() {
        return "program";
    }

    public String getCode(Context context) throws MatrixException {
        return definition().field("code");
    }
}

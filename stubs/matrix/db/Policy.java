// Stand-in for the kernel client API's matrix.db.Policy (the kernel server can't be had here).
package matrix.db;

import java.util.List;

import matrix.util.MatrixException;

/** A policy: its states and its revision sequence. */
public class Policy extends AdminObject {

    public Policy(String name) {
        super(name);
    }

    @Override
    String kind() {
        return "policy";
    }

    /** The first revision of the sequence (for example "A" of "A,B,C"), "" without a sequence. */
    public String getFirstInSequence() {
        Kernel.Admin admin = found();
        List<String> sequence = Kernel.sequence(admin == null ? "" : admin.field("sequence"));
        return sequence.isEmpty() ? "" : sequence.get(0);
    }

    public boolean hasMajorSequence(Context context) throws MatrixException {
        return !definition().field("sequence").isEmpty();
    }

    public boolean hasMinorSequence(Context context) throws MatrixException {
        return !definition().field("minorsequence").isEmpty();
    }
}

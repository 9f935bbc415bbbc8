// Stand-in for the kernel client API's matrix.db.StateBranch (the kernel server can't be had here).
package matrix.db;

/** A branch out of a policy state: the state it leads to, and the signature that takes it. */
public class StateBranch {
    private final String state;
    private final String signature;

    StateBranch(String state, String signature) {
        this.state = state;
        this.signature = signature;
    }

    /** The name of the state the branch leads to. */
    public String getName() {
        return state;
    }
}

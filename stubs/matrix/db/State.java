// Stand-in for the kernel client API's matrix.db.State (the kernel server can't be had here).
package matrix.db;

/** A state of a policy, as seen from an object (current, reached date) or from the policy. */
public class State {
    private final String policy;
    private final String name;
    private final Kernel.Bus bus;

    State(String policy, String name, Kernel.Bus bus) {
        this.policy = policy;
        this.name = name;
        this.bus = bus;
    }

    public String getName() {
        return name;
    }

    /** True when the object is in this state. */
    public boolean isCurrent() {
        return bus != null && name.equals(bus.current);
    }

    /**
     * The states the policy lets the object go to from this one: the next state (promotion), then
     * the signatures' branches to other states.
     */
    public StateBranchList getBranches() {
        StateBranchList branches = new StateBranchList();
        Kernel.Admin policyDef = Kernel.get().find("policy", policy);
        Kernel.Admin state = policyDef == null ? null : policyDef.child("state", name);
        if (state != null) {
            java.util.List<Kernel.Admin> states = policyDef.children("state");
            int at = states.indexOf(state);
            String next = at + 1 < states.size() ? states.get(at + 1).name : "";
            if (!next.isEmpty()) {
                branches.add(new StateBranch(next, ""));
            }
            for (Kernel.Admin signature : state.children("signature")) {
                String branch = signature.field("branch");
                if (!branch.isEmpty() && !branch.equals(next)) {
                    branches.add(new StateBranch(branch, signature.name));
                }
            }
        }
        return branches;
    }
}

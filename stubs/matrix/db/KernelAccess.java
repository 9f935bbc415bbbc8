// Stand-in for the kernel server's access rules (the kernel server can't be had here).
package matrix.db;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Kernel.Admin;
import matrix.db.Kernel.Bus;
import matrix.db.Kernel.Ownership;
import matrix.util.MatrixException;

/**
 * The access a user has on an object in a state of its policy. A state may give accesses to the
 * owner ("owner"), to everyone ("public") and to named users ("user" entries "NAME:ACCESS,..."),
 * each a comma list or "all". An ownership grants its accesses to the persons assigned to its
 * organization and project, or passes on what the source object grants (capped by its accesses, if
 * any). A state that gives no access at all leaves the object open to everyone; a person of type
 * "system" has every access.
 */
final class KernelAccess {

    /** The accesses by number, as checkAccess takes them. */
    private static final String[] NAMES = {"read", "modify", "delete", "checkout", "checkin", "lock", "unlock", "grant", "revoke",
        "changeowner", "create", "promote", "demote", "enable", "disable", "override", "schedule", "revise", "changevault",
        "changename", "changepolicy", "changetype", "fromconnect", "toconnect", "fromdisconnect", "todisconnect", "freeze", "thaw",
        "execute", "modifyform", "viewform", "show", "majorrevise"};

    private KernelAccess() {
    }

    /** The name of the access of that number ("all" for 39). */
    static String name(int number) {
        if (number >= 0 && number < NAMES.length) {
            return NAMES[number];
        }
        if (number == 39) {
            return "all";
        }
        throw new IllegalArgumentException("access number " + number + " is not known");
    }

    /** True when the context's user has every access of the comma list (or "all") on the object. */
    static boolean has(Context context, Bus bus, Admin state, String accesses) throws MatrixException {
        String user = context == null ? "" : context.getUser();
        Kernel kernel = Kernel.get();
        Admin person = kernel.find("person", user);
        if (person != null && person.list("type").contains("system")) {
            return true;
        }
        if (!state.fields.containsKey("owner") && !state.fields.containsKey("public") && state.list("user").isEmpty()) {
            return true;
        }
        Set<String> granted = new HashSet<String>();
        granted.addAll(split(state.field("public")));
        if (user.equals(bus.owner)) {
            granted.addAll(split(state.field("owner")));
        }
        for (String entry : state.list("user")) {
            int colon = entry.indexOf(':');
            String name = colon < 0 ? entry : entry.substring(0, colon);
            if (name.equals(user) || (person != null && person.list("assignment").contains(name))) {
                granted.addAll(split(colon < 0 ? "all" : entry.substring(colon + 1)));
            }
        }
        granted.addAll(owned(kernel, person, bus, new HashSet<String>()));
        if (granted.contains("all")) {
            return true;
        }
        for (String access : split(accesses == null ? "" : accesses)) {
            if (!granted.contains(access)) {
                return false;
            }
        }
        return true;
    }

    /** The accesses that the object's ownerships give the person (sources already seen give nothing). */
    private static Set<String> owned(Kernel kernel, Admin person, Bus bus, Set<String> seen) throws MatrixException {
        Set<String> granted = new HashSet<String>();
        if (person == null || !seen.add(bus.id)) {
            return granted;
        }
        List<String> assigned = person.list("assignment");
        for (Ownership ownership : bus.ownerships) {
            if (ownership.source.isEmpty()) {
                if ((ownership.org.isEmpty() || assigned.contains(ownership.org))
                        && (ownership.project.isEmpty() || assigned.contains(ownership.project))) {
                    granted.addAll(ownership.access);
                }
            } else if (kernel.exists(ownership.source)) {
                Set<String> inherited = owned(kernel, person, kernel.object(ownership.source), seen);
                if (!ownership.access.isEmpty() && !ownership.access.contains("all")) {
                    inherited = inherited.contains("all") ? new HashSet<String>(ownership.access) : inherited;
                    inherited.retainAll(ownership.access);
                }
                granted.addAll(inherited);
            }
        }
        return granted;
    }

    /** Whether the kernel knows the access of that name. */
    static boolean known(String access) {
        return "all".equals(access) || "none".equals(access) || Arrays.asList(NAMES).contains(access);
    }

    static Set<String> split(String list) {
        Set<String> set = new HashSet<String>();
        for (String access : Arrays.asList(list.toLowerCase().split("[,\\s]+"))) {
            if (!access.isEmpty() && !"none".equals(access)) {
                set.add(access);
            }
        }
        return set;
    }
}

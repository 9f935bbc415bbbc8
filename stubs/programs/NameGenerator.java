// Stand-in for the schema program eServicecommonNameGenerator.tcl (the platform's schema programs can't be had here).
package programs;

import java.util.List;

import matrix.db.Context;
import matrix.db.Kernel;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * Creates an object under a generated name, as FrameworkUtil.autoName asks the name generator to
 * (a program definition names this class). The arguments are the type (a symbolic name or a type
 * name), the name prefix ("" for the type's name and a dash), the policy (symbolic or not; "" for
 * the type's first), the vault ("" for the context's) and others that it does not use. The name is
 * the prefix and the next free seven-digit number; the revision is the first of the policy's
 * sequence. It gives back "0|id" of the new object, or "1|reason" when the type is not known.
 */
public class NameGenerator {

    public String mxMain(Context context, String[] args) throws MatrixException {
        String type = admin(context, "type", arg(args, 0));
        if (type.isEmpty() || MQLCommand.exec(context, "list type $1", type).isEmpty()) {
            return "1|type '" + arg(args, 0) + "' is not known";
        }
        String policy = admin(context, "policy", arg(args, 2));
        if (policy.isEmpty()) {
            String[] policies = MQLCommand.exec(context, "print type $1 select policy dump $2", type, "|").split("\\|");
            policy = policies[0];
        }
        String vault = arg(args, 3).isEmpty() ? context.getVault().getName() : arg(args, 3);
        String prefix = arg(args, 1).isEmpty() ? type.replace(" ", "") + "-" : arg(args, 1);
        List<String> sequence = Kernel.sequence(MQLCommand.exec(context, "print policy $1 select sequence dump", policy));
        String revision = sequence.isEmpty() ? "" : sequence.get(0);
        for (int number = 1;; number++) {
            String name = prefix + String.format("%07d", number);
            if (MQLCommand.exec(context, "temp query bus $1 $2 $3", type, name, revision).isEmpty()) {
                MQLCommand.exec(context, "add bus $1 $2 $3 policy $4 vault $5", type, name, revision, policy, vault);
                return "0|" + MQLCommand.exec(context, "print bus $1 $2 $3 select id dump", type, name, revision);
            }
        }
    }

    private static String arg(String[] args, int index) {
        return args.length > index && args[index] != null ? args[index].trim() : "";
    }

    /** The admin name of a symbolic name ("kind_X", registered on the schema mapping program), else the name as it is. */
    private static String admin(Context context, String kind, String name) throws MatrixException {
        if (!name.startsWith(kind + "_")) {
            return name;
        }
        String to = MQLCommand.exec(context, "print program $1 select $2 dump", "eServiceSchemaVariableMapping.tcl",
                "property[" + name + "].to");
        return to.startsWith(kind + " ") ? to.substring(kind.length() + 1) : "";
    }
}

// Stand-in for the kernel server's select evaluation (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import matrix.db.Kernel.Admin;
import matrix.db.Kernel.Bus;
import matrix.db.Kernel.Ownership;
import matrix.db.Kernel.Prop;
import matrix.db.Kernel.Rel;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Evaluates select expressions on the kernel store: a chain of steps separated by '.', each a
 * keyword with an optional [argument], such as {@code attribute[Weight].value},
 * {@code from[Part Spec].to.name}, {@code to[EBOM].from.id}, {@code type.kindof[Part]},
 * {@code current.access[read]} or {@code property[x].value}. Each step maps every node (an object,
 * a connection, an admin definition, an attribute, a state, a file format) to the nodes it leads
 * to; the text of the last nodes are the values. A step that does not apply fails, naming it.
 */
final class KernelSelect {

    /** A node reached by a step, and the text it gives as a value. */
    static final class Node {
        final Object target;
        final String text;
        /** The select that led to the node, with the names of the items passed on the way, e.g. "state[Review].trigger". */
        String label = "";

        Node(Object target, String text) {
            this.target = target;
            this.text = text == null ? "" : text;
        }
    }

    /** An attribute of an object or connection. */
    static final class AttrNode {
        final Object owner;
        final String name;

        AttrNode(Object owner, String name) {
            this.owner = owner;
            this.name = name;
        }

        String value() {
            java.util.Map<String, String> values = owner instanceof Bus ? ((Bus) owner).attributes : ((Rel) owner).attributes;
            String value = values.get(name);
            return value == null ? "" : value;
        }
    }

    /** A value of an attribute with units and its unit: tostring gives both, systemvalue[SYSTEM] the value in that unit system. */
    static final class UnitNode {
        final AttrNode attr;
        final String value;
        final String unit;

        UnitNode(AttrNode attr, String value, String unit) {
            this.attr = attr;
            this.value = value;
            this.unit = unit;
        }
    }

    /** A state of a policy, seen from an object (bus may be null when seen from the policy). */
    static final class StateNode {
        final Bus bus;
        final Admin state;

        StateNode(Bus bus, Admin state) {
            this.bus = bus;
            this.state = state;
        }
    }

    /** The files of one format of an object. */
    static final class FormatNode {
        final Bus bus;
        final String format;

        FormatNode(Bus bus, String format) {
            this.bus = bus;
            this.format = format;
        }
    }

    private KernelSelect() {
    }

    /** The values of the select on the node (a Bus, Rel or Admin). */
    static StringList values(Context context, Object start, String select) throws MatrixException {
        StringList values = new StringList();
        for (Node node : nodes(context, start, select)) {
            values.add(node.text);
        }
        return values;
    }

    static List<Node> nodes(Context context, Object start, String select) throws MatrixException {
        String expression = select == null ? "" : select.trim();
        if (expression.isEmpty()) {
            throw new MatrixException("select '' is not known");
        }
        List<Node> nodes = new ArrayList<Node>();
        nodes.add(new Node(start, ""));
        List<String> steps = steps(expression);
        for (int s = 0; s < steps.size(); s++) {
            String step = steps.get(s);
            int bracket = step.indexOf('[');
            String key = (bracket < 0 ? step : step.substring(0, bracket)).trim().toLowerCase();
            String arg = bracket < 0 ? null : step.substring(bracket + 1, step.lastIndexOf(']'));
            boolean named = arg == null && s + 1 < steps.size() && NAMED_STEPS.contains(key);
            List<Node> next = new ArrayList<Node>();
            for (Node node : nodes) {
                for (Node found : step(context, node.target, key, arg, select)) {
                    Node labelled = new Node(found.target, found.text);
                    labelled.label = (node.label.isEmpty() ? "" : node.label + ".") + (named ? key + "[" + found.text + "]" : step);
                    next.add(labelled);
                }
            }
            nodes = next;
        }
        return nodes;
    }

    /** Steps that lead to several named items; passed on the way, they are labelled with the item's name. */
    private static final List<String> NAMED_STEPS = java.util.Arrays.asList("state", "signature", "from", "to", "relationship", "attribute");

    /** The values of the select on the node as {label, value}: the label names the items passed, as print shows it. */
    static List<String[]> labelled(Context context, Object start, String select) throws MatrixException {
        List<String[]> values = new ArrayList<String[]>();
        for (Node node : nodes(context, start, select)) {
            values.add(new String[] {node.label, node.text});
        }
        return values;
    }

    /** Splits at the dots that are outside brackets. */
    static List<String> steps(String expression) throws MatrixException {
        List<String> steps = new ArrayList<String>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (c == '[') {
                depth++;
            } else if (c == ']') {
                depth--;
            } else if (c == '.' && depth == 0) {
                steps.add(expression.substring(start, i));
                start = i + 1;
            }
        }
        if (depth != 0) {
            throw new MatrixException("select '" + expression + "' has unbalanced brackets");
        }
        steps.add(expression.substring(start));
        return steps;
    }

    private static List<Node> one(Object target, String text) {
        return Collections.singletonList(new Node(target, text));
    }

    private static List<Node> text(String text) {
        return one(text, text);
    }

    private static List<Node> bool(boolean value) {
        return text(value ? "TRUE" : "FALSE");
    }

    private static List<Node> texts(List<String> texts) {
        List<Node> nodes = new ArrayList<Node>();
        for (String text : texts) {
            nodes.add(new Node(text, text));
        }
        return nodes;
    }

    private static List<Node> admin(String kind, String name) {
        Admin admin = Kernel.get().find(kind, name);
        return one(admin == null ? name : admin, name);
    }

    private static List<Node> step(Context context, Object node, String key, String arg, String select) throws MatrixException {
        Kernel kernel = Kernel.get();
        List<Node> found = null;
        if (node instanceof Bus) {
            found = busStep(context, kernel, (Bus) node, key, arg);
        } else if (node instanceof Rel) {
            found = relStep(kernel, (Rel) node, key, arg);
        } else if (node instanceof AttrNode) {
            found = attrStep(kernel, (AttrNode) node, key);
        } else if (node instanceof UnitNode) {
            found = unitStep((UnitNode) node, key, arg);
        } else if (node instanceof StateNode) {
            found = stateStep(context, kernel, (StateNode) node, key, arg);
        } else if (node instanceof FormatNode) {
            found = formatStep((FormatNode) node, key);
        } else if (node instanceof Admin && "signature".equals(((Admin) node).kind) && key.matches("has(approve|reject|ignore)")) {
            // whether the context user (or one of the user's assignments) may approve, reject or ignore the signature
            List<String> signers = ((Admin) node).list(key.substring(3));
            Admin person = context == null ? null : kernel.find("person", context.getUser());
            boolean may = context != null && signers.contains(context.getUser());
            for (String assignment : person == null ? Collections.<String>emptyList() : person.list("assignment")) {
                may |= signers.contains(assignment);
            }
            found = bool(may);
        } else if (node instanceof Admin) {
            found = adminStep(kernel, (Admin) node, key, arg);
        } else if (node instanceof String[] && arg == null) {
            found = fileStep((String[]) node, key);
        } else if (node instanceof Ownership && arg == null) {
            found = ownershipStep(kernel, (Ownership) node, key);
        } else if (node instanceof Prop && arg == null) {
            Prop prop = (Prop) node;
            found = "value".equals(key) ? text(prop.value) : "to".equals(key) ? text(prop.to) : "name".equals(key) ? text(prop.name) : null;
        }
        if (found == null) {
            throw new MatrixException("select '" + select + "' is not known (at '" + key + (arg == null ? "" : "[" + arg + "]") + "')");
        }
        return found;
    }

    /** Steps that objects and connections share. */
    private static List<Node> itemStep(Kernel kernel, Object item, String key, String arg, java.util.Map<String, String> attributes,
            String id, java.util.Date originated, java.util.Date modified) {
        // In this stub, physicalid gives the same text as id; the kernel server keeps a separate
        // physical id for each object and connection, so the two selects give different values
        // there.
        if ("id".equals(key) || "physicalid".equals(key)) {
            return text(id);
        }
        if ("originated".equals(key)) {
            return text(Kernel.format(originated));
        }
        if ("modified".equals(key)) {
            return text(Kernel.format(modified));
        }
        if ("exists".equals(key)) {
            return bool(true);
        }
        if ("attribute".equals(key)) {
            List<Node> nodes = new ArrayList<Node>();
            if (arg == null || arg.isEmpty()) {
                for (String name : attributes.keySet()) {
                    AttrNode attr = new AttrNode(item, name);
                    nodes.add(new Node(attr, arg == null ? name : attr.value()));
                }
            } else if (attributes.containsKey(arg)) {
                AttrNode attr = new AttrNode(item, arg);
                for (String value : attr.value().split(Attribute.MULTI, -1)) {
                    nodes.add(new Node(attr, value));
                }
            }
            return nodes;
        }
        return null;
    }

    private static List<Node> busStep(Context context, Kernel kernel, Bus bus, String key, String arg) throws MatrixException {
        if ("evaluate".equals(key) && arg != null) {
            // evaluate[EXPR]: TRUE or FALSE, as the where clause EXPR gives on the object
            return bool(KernelWhere.test(context, bus, arg));
        }
        List<Node> shared = itemStep(kernel, bus, key, arg, bus.attributes, bus.id, bus.originated, bus.modified);
        if (shared != null) {
            return shared;
        }
        if (arg == null) {
            if ("type".equals(key)) {
                return admin("type", bus.type);
            }
            if ("name".equals(key)) {
                return text(bus.name);
            }
            if ("revision".equals(key)) {
                return text(bus.revision);
            }
            if ("vault".equals(key)) {
                return admin("vault", bus.vault);
            }
            if ("policy".equals(key)) {
                return admin("policy", bus.policy);
            }
            if ("owner".equals(key)) {
                Admin user = null;
                try {
                    user = bus.owner.isEmpty() ? null : kernel.user(bus.owner);
                } catch (MatrixException e) {
                    user = null;
                }
                return one(user == null ? bus.owner : user, bus.owner);
            }
            if ("islast".equals(key)) {
                List<Bus> family = kernel.revisions(bus);
                return bool(family.get(family.size() - 1) == bus);
            }
            if ("description".equals(key)) {
                return text(bus.description);
            }
            if ("locked".equals(key)) {
                return bool(!bus.locker.isEmpty());
            }
            if ("locker".equals(key)) {
                return text(bus.locker);
            }
            if ("project".equals(key)) {
                return text(bus.project);
            }
            if ("organization".equals(key)) {
                return text(bus.organization);
            }
            if ("current".equals(key)) {
                Admin policy = kernel.find("policy", bus.policy);
                Admin state = policy == null ? null : policy.child("state", bus.current);
                return one(state == null ? bus.current : new StateNode(bus, state), bus.current);
            }
            if ("revisions".equals(key) || "first".equals(key) || "last".equals(key) || "previous".equals(key) || "next".equals(key)) {
                List<Bus> family = kernel.revisions(bus);
                int at = family.indexOf(bus);
                List<Bus> picked = new ArrayList<Bus>();
                if ("revisions".equals(key)) {
                    picked.addAll(family);
                } else if ("first".equals(key)) {
                    picked.add(family.get(0));
                } else if ("last".equals(key)) {
                    picked.add(family.get(family.size() - 1));
                } else if ("previous".equals(key) && at > 0) {
                    picked.add(family.get(at - 1));
                } else if ("next".equals(key) && at + 1 < family.size()) {
                    picked.add(family.get(at + 1));
                }
                List<Node> nodes = new ArrayList<Node>();
                for (Bus revision : picked) {
                    nodes.add(new Node(revision, revision.revision));
                }
                return nodes;
            }
            if ("interface".equals(key)) {
                return texts(bus.interfaces);
            }
            if ("format".equals(key)) {
                List<Node> nodes = new ArrayList<Node>();
                for (String format : bus.files.keySet()) {
                    nodes.add(new Node(new FormatNode(bus, format), format));
                }
                return nodes;
            }
        }
        if ("interface".equals(key)) {
            return bool(bus.interfaces.contains(arg));
        }
        if ("ownership".equals(key)) {
            List<Node> nodes = new ArrayList<Node>();
            for (Ownership ownership : bus.ownerships) {
                if (arg == null) {
                    nodes.add(new Node(ownership, ownership.toString()));
                }
            }
            if (arg == null) {
                return nodes;
            }
            // ownership[org|project|comment] or [sourceId|comment]: TRUE or FALSE; a missing one reads as empty
            Ownership found = kernel.ownership(bus, arg);
            return one(found == null ? new Ownership() : found, found == null ? "FALSE" : "TRUE");
        }
        if ("format".equals(key)) {
            return one(new FormatNode(bus, arg), arg);
        }
        if ("state".equals(key)) {
            Admin policy = kernel.find("policy", bus.policy);
            List<Node> nodes = new ArrayList<Node>();
            if (policy != null) {
                for (Admin state : policy.children("state")) {
                    if (arg == null || arg.equals(state.name)) {
                        nodes.add(new Node(new StateNode(bus, state), state.name));
                    }
                }
            }
            return nodes;
        }
        if ("from".equals(key) || "to".equals(key) || "relationship".equals(key)) {
            List<Node> nodes = new ArrayList<Node>();
            String pattern = arg;
            String where = null;
            if (arg != null && arg.indexOf('|') >= 0) {
                pattern = arg.substring(0, arg.indexOf('|'));
                where = arg.substring(arg.indexOf('|') + 1);
            }
            List<Rel> rels = new ArrayList<Rel>();
            if (!"to".equals(key)) {
                rels.addAll(kernel.connections(bus.id, true));
            }
            if (!"from".equals(key)) {
                rels.addAll(kernel.connections(bus.id, false));
            }
            for (Rel rel : rels) {
                if (relTypeMatches(kernel, pattern, rel.type) && (where == null || KernelWhere.test(context, rel, where))) {
                    nodes.add(new Node(rel, rel.type));
                }
            }
            return nodes;
        }
        return null;
    }

    /** A relationship pattern (with '*' and ','-lists) matches the type or one of its ancestors. */
    static boolean relTypeMatches(Kernel kernel, String pattern, String type) {
        for (String rel = type; rel != null && !rel.isEmpty(); rel = kernel.parent("relationship", rel)) {
            if (Kernel.matches(pattern, rel)) {
                return true;
            }
            if (rel.equals(kernel.parent("relationship", rel))) {
                break;
            }
        }
        return false;
    }

    private static List<Node> relStep(Kernel kernel, Rel rel, String key, String arg) throws MatrixException {
        if ("connection".equals(arg) && ("id".equals(key) || "type".equals(key) || "name".equals(key))) {
            return text("id".equals(key) ? rel.id : rel.type);
        }
        List<Node> shared = itemStep(kernel, rel, key, arg, rel.attributes, rel.id, rel.originated, rel.modified);
        if (shared != null || arg != null) {
            return shared;
        }
        if ("type".equals(key)) {
            return admin("relationship", rel.type);
        }
        if ("name".equals(key)) {
            return text(rel.type);
        }
        if ("from".equals(key) || "to".equals(key)) {
            Bus end = kernel.object("from".equals(key) ? rel.from : rel.to);
            return one(end, end.name);
        }
        return null;
    }

    private static List<Node> attrStep(Kernel kernel, AttrNode attr, String key) throws MatrixException {
        Admin def = kernel.find("attribute", attr.name);
        if ("dbvalue".equals(key) && KernelUnits.dimension(attr.name) != null) {
            return one(new UnitNode(attr, attr.value(), KernelUnits.withUnits(attr.owner, attr.name, null).getDbunit()), attr.value());
        }
        if ("value".equals(key) || "dbvalue".equals(key)) {
            return texts(java.util.Arrays.asList(attr.value().split(Attribute.MULTI, -1)));
        }
        if ("name".equals(key)) {
            return text(attr.name);
        }
        if ("type".equals(key)) {
            return text(def == null || def.field("type").isEmpty() ? "string" : def.field("type"));
        }
        if ("inputvalue".equals(key) || "inputunit".equals(key) || "dbunit".equals(key)) {
            if (KernelUnits.dimension(attr.name) == null) {
                return "inputvalue".equals(key) ? text(attr.value()) : text("");
            }
            AttributeWithUnits units = KernelUnits.withUnits(attr.owner, attr.name, null);
            if ("inputvalue".equals(key)) {
                return one(new UnitNode(attr, units.getInputvalue(), units.getInputunit()), units.getInputvalue());
            }
            return text("inputunit".equals(key) ? units.getInputunit() : units.getDbunit());
        }
        return null;
    }

    private static List<Node> unitStep(UnitNode value, String key, String arg) throws MatrixException {
        if ("tostring".equals(key) && arg == null) {
            return text(value.value + " " + value.unit);
        }
        if ("systemvalue".equals(key) && arg != null) {
            AttributeWithUnits units = KernelUnits.withUnits(value.attr.owner, value.attr.name, arg);
            return one(new UnitNode(value.attr, units.getSystemvalue(), units.getSystemunit()), units.getSystemvalue());
        }
        return null;
    }

    private static List<Node> stateStep(Context context, Kernel kernel, StateNode state, String key, String arg) throws MatrixException {
        if (arg == null) {
            if ("name".equals(key)) {
                return text(state.state.name);
            }
            if (state.bus != null && "current".equals(key)) {
                return bool(state.state.name.equals(state.bus.current));
            }
            if (state.bus != null && ("actual".equals(key) || "start".equals(key))) {
                return text(Kernel.format(state.bus.reached.get(state.state.name)));
            }
            if (state.state.fields.containsKey(key)) {
                return text(state.state.fields.get(key));
            }
            if (state.state.lists.containsKey(key)) {
                return texts(state.state.lists.get(key));
            }
            if ("signature".equals(key)) {
                List<Node> nodes = new ArrayList<Node>();
                for (Admin signature : state.state.children("signature")) {
                    nodes.add(new Node(signature, signature.name));
                }
                return nodes;
            }
            if ("property".equals(key)) {
                return props(state.state, null);
            }
        }
        if ("property".equals(key)) {
            return props(state.state, arg);
        }
        if ("access".equals(key) && state.bus != null) {
            return bool(KernelAccess.has(context, state.bus, state.state, arg));
        }
        return adminStep(kernel, state.state, key, arg);
    }

    /** Steps on an ownership: organization, project, comment, access (a comma list), businessobject (the source's id). */
    private static List<Node> ownershipStep(Kernel kernel, Ownership ownership, String key) throws MatrixException {
        if ("organization".equals(key) || "project".equals(key) || "comment".equals(key)) {
            return text("organization".equals(key) ? ownership.org : "project".equals(key) ? ownership.project : ownership.comment);
        }
        if ("access".equals(key)) {
            return text(KernelMql.joinWith(ownership.access, ","));
        }
        if ("businessobject".equals(key)) {
            return ownership.source.isEmpty() ? text("") : one(kernel.object(ownership.source), ownership.source);
        }
        return null;
    }

    private static List<Node> formatStep(FormatNode format, String key) {
        List<String> files = format.bus.files.get(format.format);
        if (files == null) {
            files = new ArrayList<String>();
        }
        if ("hasfile".equals(key)) {
            return bool(!files.isEmpty());
        }
        if ("file".equals(key)) {
            List<Node> nodes = new ArrayList<Node>();
            for (String file : files) {
                nodes.add(new Node(new String[] {format.bus.id, format.format, file}, file));
            }
            return nodes;
        }
        if ("name".equals(key)) {
            return text(format.format);
        }
        return null;
    }

    /** Steps on a checked-in file ({object id, format, file name}). */
    private static List<Node> fileStep(String[] file, String key) throws MatrixException {
        if ("name".equals(key)) {
            return text(file[2]);
        }
        if ("format".equals(key)) {
            return text(file[1]);
        }
        if ("size".equals(key) || "modified".equals(key)) {
            try {
                java.nio.file.Path path = Kernel.get().fileStore(file[0], file[1]).resolve(file[2]);
                return text("size".equals(key) ? String.valueOf(java.nio.file.Files.size(path))
                        : Kernel.format(new java.util.Date(java.nio.file.Files.getLastModifiedTime(path).toMillis())));
            } catch (java.io.IOException e) {
                throw new MatrixException("file '" + file[2] + "' can not be read: " + e.getMessage());
            }
        }
        return null;
    }

    private static List<Node> props(Admin admin, String arg) {
        List<Node> nodes = new ArrayList<Node>();
        for (Prop prop : admin.props.values()) {
            if (arg == null || arg.isEmpty() || Kernel.matches(arg, prop.name)) {
                nodes.add(new Node(prop, prop.toString()));
            }
        }
        return nodes;
    }

    /** The parents (or children) of a role or group, named on either side of the link; with all, theirs too. */
    private static List<String> relatives(Kernel kernel, Admin user, boolean children, boolean all, List<String> found) {
        List<String> direct = new ArrayList<String>(user.list(children ? "child" : "parent"));
        for (Admin other : kernel.admins(user.kind).values()) {
            if (other.list(children ? "parent" : "child").contains(user.name) && !direct.contains(other.name)) {
                direct.add(other.name);
            }
        }
        for (String name : direct) {
            if (!found.contains(name)) {
                found.add(name);
                Admin next = kernel.find(user.kind, name);
                if (all && next != null) {
                    relatives(kernel, next, children, true, found);
                }
            }
        }
        return found;
    }

    private static List<Node> adminStep(Kernel kernel, Admin admin, String key, String arg) throws MatrixException {
        if ("property".equals(key)) {
            return props(admin, arg);
        }
        if ("setting".equals(key)) {
            List<Node> nodes = new ArrayList<Node>();
            for (java.util.Map.Entry<String, String> setting : admin.settings.entrySet()) {
                if (arg == null || arg.isEmpty() || arg.equals(setting.getKey())) {
                    nodes.add(new Node(new Prop(setting.getKey()), arg == null ? setting.getKey() : setting.getValue()));
                }
            }
            return nodes;
        }
        if ("casualhour".equals(key) && arg != null && "person".equals(admin.kind)) {
            // casualhour[N].product: the products the person holds at that casual level
            Admin held = new Admin("casualhour", arg);
            held.list("product").addAll(KernelMql.casualProducts(admin.name, arg));
            return one(held, arg);
        }
        if ("kindof".equals(key) && arg != null) {
            return bool("type".equals(admin.kind) ? kernel.isKindOf(admin.name, arg) : KernelSelect.relTypeMatches(kernel, arg, admin.name));
        }
        if ("derivative".equals(key) && arg != null) {
            // the user's own definitions derived from this one (a user's tables)
            List<Node> nodes = new ArrayList<Node>();
            for (String name : kernel.derivatives(admin.kind, admin.name, false)) {
                Admin derivative = kernel.find(admin.kind, name);
                if (arg.equals(derivative.field("owner"))) {
                    nodes.add(new Node(derivative, name));
                }
            }
            return nodes;
        }
        if ("attribute".equals(key) && arg != null && ("type".equals(admin.kind) || "relationship".equals(admin.kind) || "interface".equals(admin.kind))) {
            // attribute[NAME] of a type: TRUE when the type (or an ancestor) has the attribute
            return bool(kernel.attributesOf(admin.kind, admin.name).contains(arg));
        }
        if (arg != null) {
            for (Admin child : admin.children) {
                if (child.kind.equals(key) && child.name.equals(arg)) {
                    return one(child.kind.equals("state") ? new StateNode(null, child) : child, child.name);
                }
            }
            // a part that the definition may have but has not (a casual level nobody holds) reads empty
            return "attribute".equals(key) || KernelMql.hasChildKind(admin.kind, key) ? Collections.<Node>emptyList() : null;
        }
        if ("name".equals(key)) {
            return text(admin.name);
        }
        if (key.startsWith("isa") && KernelMql.kindWord(key.substring(3)) != null) {
            return bool(KernelMql.kindWord(key.substring(3)).equals(admin.kind));
        }
        if (key.startsWith("isan") && KernelMql.kindWord(key.substring(4)) != null) {
            return bool(KernelMql.kindWord(key.substring(4)).equals(admin.kind));
        }
        if ("isaproject".equals(key) || "isanorg".equals(key)) {
            return bool(admin.flag("isaproject".equals(key) ? "asaproject" : "asanorg"));
        }
        if ("assignment".equals(key) && "person".equals(admin.kind)) {
            List<Node> nodes = new ArrayList<Node>();
            for (String name : admin.list("assignment")) {
                Admin user = kernel.find("role", name) != null ? kernel.find("role", name) : kernel.find("group", name);
                nodes.add(new Node(user == null ? name : user, name));
            }
            return nodes;
        }
        if ("business".equals(key) && "person".equals(admin.kind)) {
            // whether the person is a business administrator (of type business)
            return bool(admin.list("type").contains("business"));
        }
        if ("roleassignment".equals(key) && ("role".equals(admin.kind) || "group".equals(admin.kind))) {
            // The group-and-role pairs that this lists: the store holds plain role and group assignments only.
            return Collections.<Node>emptyList();
        }
        if ("isjavaprogram".equals(key) && "program".equals(admin.kind)) {
            return bool(admin.flag("java") || !admin.field("classname").isEmpty());
        }
        if ("hidden".equals(key)) {
            return bool(admin.flag("hidden"));
        }
        if ("originated".equals(key)) {
            return text(Kernel.format(admin.originated));
        }
        if ("modified".equals(key)) {
            return text(Kernel.format(admin.modified));
        }
        if ("description".equals(key)) {
            return text(admin.field("description"));
        }
        if ("attribute".equals(key) && ("type".equals(admin.kind) || "relationship".equals(admin.kind) || "interface".equals(admin.kind))) {
            return texts(kernel.attributesOf(admin.kind, admin.name));
        }
        if ("derived".equals(key)) {
            return admin.field("derived").isEmpty() ? text("") : admin(admin.kind, admin.field("derived"));
        }
        if ("derivative".equals(key)) {
            return texts(kernel.derivatives(admin.kind, admin.name, true));
        }
        if ("policy".equals(key) && "type".equals(admin.kind)) {
            return texts(kernel.policiesOf(admin.name));
        }
        if ("person".equals(key) && !"person".equals(admin.kind) && !KernelMql.knowsClause(admin.kind, "person")) {
            List<String> persons = new ArrayList<String>();
            for (Admin person : kernel.admins("person").values()) {
                if (person.list("assignment").contains(admin.name)) {
                    persons.add(person.name);
                }
            }
            return texts(persons);
        }
        if (("role".equals(admin.kind) || "group".equals(admin.kind)) && ("parent".equals(key) || "child".equals(key) || "ancestor".equals(key))) {
            List<Node> nodes = new ArrayList<Node>();
            for (String name : relatives(kernel, admin, "child".equals(key), "ancestor".equals(key), new ArrayList<String>())) {
                nodes.addAll(admin(admin.kind, name));
            }
            return nodes;
        }
        if ("child".equals(key) && admin.lists.containsKey("items")) {
            List<String> names = new ArrayList<String>();
            for (String item : admin.lists.get("items")) {
                names.add(item.substring(item.indexOf(' ') + 1));
            }
            return texts(names);
        }
        if (admin.fields.containsKey(key)) {
            return "F".equals(KernelMql.clauseSpec(admin.kind, key)) ? bool(admin.flag(key)) : text(admin.fields.get(key));
        }
        if (admin.lists.containsKey(key)) {
            return texts(admin.lists.get(key));
        }
        List<Node> children = new ArrayList<Node>();
        for (Admin child : admin.children) {
            if (child.kind.equals(key)) {
                children.add(new Node(child.kind.equals("state") ? new StateNode(null, child) : child, child.name));
            }
        }
        if (!children.isEmpty() || KernelMql.hasChildKind(admin.kind, key)) {
            return children;
        }
        if ((key.startsWith("from") || key.startsWith("to")) && "E".equals(KernelMql.clauseSpec(admin.kind, key.startsWith("from") ? "from" : "to"))) {
            return key.endsWith("type") ? Collections.<Node>emptyList() : text("");
        }
        if (KernelMql.knowsClause(admin.kind, key)) {
            String spec = KernelMql.clauseSpec(admin.kind, key);
            return "F".equals(spec) ? bool(false) : "f".equals(spec) ? text("") : Collections.<Node>emptyList();
        }
        return null;
    }
}

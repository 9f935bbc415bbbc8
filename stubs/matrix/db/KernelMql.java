// Stand-in for the kernel server's MQL interpreter (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Kernel.Admin;
import matrix.db.Kernel.Bus;
import matrix.db.Kernel.Prop;
import matrix.db.Kernel.Rel;
import matrix.util.MatrixException;

/**
 * Interprets MQL commands on the kernel store. The verbs are in a table ({@link #verbs}); admin
 * definitions are added and modified through a clause table per kind ({@link #CLAUSES}), so that a
 * new kind or clause is one entry. Supported:
 * <ul>
 * <li>{@code add|modify|delete|print|list KIND NAME ...} for the admin kinds of {@link #CLAUSES};
 * print and list take {@code select S... [dump [SEP]]}, list takes a name pattern and
 * {@code where W};</li>
 * <li>{@code add|modify|delete|print bus T N R|ID ...} (modify takes {@code add|remove ownership
 * ORG PROJECT|bus ID for COMMENT [as ACCESSES]}), {@code temp query bus T N R [vault V]
 * [owner O] [where W] [limit N] [select S...] [dump [SEP]]}, {@code expand bus ID [from|to]
 * [relationship R] [type T] [recurse to N|all] [select bus S...] [select rel S...] [where W]
 * [dump [SEP]]}, {@code connect bus ID relationship R to|from ID [ATTR VALUE...] [select S... dump [SEP]]},
 * {@code add|modify|print|delete|disconnect connection ...}, {@code revise|promote|demote|lock|unlock
 * bus}, {@code approve|reject|ignore bus ID signature S [comment C]};</li>
 * <li>{@code add|modify|delete property P on KIND NAME [to KIND NAME] [value V]};</li>
 * <li>{@code start|commit|abort transaction}, {@code set transaction savepoint N},
 * {@code print transaction}; {@code set|get|unset env [global] N [V]}, {@code list env};
 * {@code set system N V} and {@code print system N} ("N=V"), such as the search index settings;
 * {@code push context user U [password P] [vault V]}, {@code pop context}, {@code print context};
 * {@code notice|warning|error MSG}; {@code execute program P ARGS...}; {@code send mail ...} (kept
 * with each recipient's person); {@code check product license}
 * (always refused).</li>
 * </ul>
 * Anything else fails with a MatrixException that names it.
 */
final class KernelMql {

    /** One MQL verb. */
    private interface Verb {
        String run(Context context, Words words) throws MatrixException;
    }

    /** The words of a command with a cursor. */
    static final class Words {
        final List<String> list;
        int at;

        Words(List<String> list) {
            this.list = list;
        }

        boolean more() {
            return at < list.size();
        }

        String peek() {
            return more() ? list.get(at) : null;
        }

        boolean peekIs(String... options) {
            String word = peek();
            for (String option : options) {
                if (word != null && word.equalsIgnoreCase(option)) {
                    return true;
                }
            }
            return false;
        }

        boolean accept(String... options) {
            if (peekIs(options)) {
                at++;
                return true;
            }
            return false;
        }

        String next(String what) throws MatrixException {
            if (!more()) {
                throw new MatrixException("'" + join(list) + "': " + what + " is missing");
            }
            return list.get(at++);
        }

        void expect(String word) throws MatrixException {
            if (!accept(word)) {
                throw new MatrixException("'" + join(list) + "': '" + word + "' expected" + (more() ? " at '" + peek() + "'" : ""));
            }
        }

        MatrixException unknown() {
            return new MatrixException("'" + join(list) + "': '" + peek() + "' is not known here");
        }
    }

    // ---------------------------------------------------------------- clause table

    /**
     * Clauses of each admin kind and part. Codes: f a field with one value; F a flag ("notX" clears
     * it); L a list entry (a ','-list adds each); C:kind a part (state, column, field, unit) named by
     * the next word; R a range "OP VALUE"; E a relationship end; A an assignment "role|group NAME";
     * U a user access "NAME ACCESS"; K a named value kept as a setting "NAME VALUE"; T a trigger
     * "EVENT check|override|action PROGRAM input ARGS", kept as "EventKind:PROGRAM(ARGS)"; D a
     * field of two values "WIDTH HEIGHT"; M a child kept in order among the items (each of a ','-list);
     * W a row of the items, its ','-list kept whole (the channels of a portal row).
     */
    static final Map<String, Map<String, String>> CLAUSES = new HashMap<String, Map<String, String>>();

    private static void kind(String kind, String clauses) {
        Map<String, String> table = new LinkedHashMap<String, String>();
        for (String entry : ("description:f hidden:F icon:f property:P " + clauses).trim().split("\\s+")) {
            int colon = entry.indexOf(':');
            table.put(entry.substring(0, colon), entry.substring(colon + 1));
        }
        CLAUSES.put(kind, table);
    }

    private static final String UI = "label:f href:f alt:f setting:S user:L code:f ";

    static {
        kind("type", "derived:f abstract:F sparse:F attribute:L method:L trigger:T immediatetrigger:T");
        kind("interface", "derived:f abstract:F attribute:L type:L");
        kind("attribute", "type:f default:f range:R multiline:F multivalue:F dimension:f maxlength:f resetonclone:F resetonrevision:F trigger:T");
        kind("relationship", "derived:f abstract:F attribute:L from:E to:E preventduplicates:F trigger:T");
        kind("policy", "type:L format:L defaultformat:f sequence:f minorsequence:f delimiter:f store:f vault:L enforce:F state:C:state");
        kind("state", "public:f owner:f user:U revision:f version:f promote:f checkouthistory:f action:f check:f published:f signature:C:signature trigger:T blockedfrom:L");
        kind("signature", "approve:L reject:L ignore:L filter:f branch:f");
        kind("person", "password:f fullname:f email:f address:f phone:f fax:f vault:f site:f type:L assign:A comment:f application:f inactive:F");
        kind("role", "parent:L child:L asaproject:F asanorg:F maturity:f site:f");
        kind("group", "parent:L child:L site:f");
        kind("association", "definition:f");
        kind("vault", "indexspace:f dataspace:f server:f");
        kind("store", "type:f path:f host:f protocol:f filename:f location:L");
        kind("format", "suffix:f mime:f type:f version:f creator:f view:f edit:f print:f");
        kind("program", "code:f java:F mql:F external:F file:f execute:f downloadable:F pipe:F pooled:F classname:f");
        kind("page", "content:f file:f mime:f");
        kind("command", UI);
        kind("menu", UI + "command:M menu:M");
        kind("channel", UI + "command:M height:f");
        kind("portal", UI + "channel:W");
        kind("inquiry", "pattern:f format:f code:f argument:K");
        kind("form", "web:F type:L field:C:field");
        kind("field", UI + "name:f select:f businessobject:f relationship:f range:f update:f order:f");
        kind("table", "system:F owner:f derived:f column:C:column");
        kind("column", UI + "name:f businessobject:f relationship:f range:f update:f order:f sorttype:f size:D");
        kind("dimension", "unit:C:unit");
        kind("unit", "label:f multiplier:f offset:f default:F setting:S system:L");
        kind("location", "host:f path:f protocol:f port:f");
        kind("server", "connect:f timezone:f");
        kind("site", "location:L");
        kind("query", "type:f name:f revision:f vault:f owner:f where:f expandtype:F limit:f");
        kind("set", "member:L");
        kind("product", "title:f person:L casualhour:C:casualhour");
        kind("casualhour", "person:L");
    }

    /** Words that name a kind in MQL, for the kind they name. */
    private static final Map<String, String> KIND_WORDS = new HashMap<String, String>();

    static {
        for (String kind : CLAUSES.keySet()) {
            KIND_WORDS.put(kind, kind);
        }
        KIND_WORDS.put("rel", "relationship");
        KIND_WORDS.put("attr", "attribute");
        KIND_WORDS.put("prog", "program");
        KIND_WORDS.put("businessobject", "bus");
        KIND_WORDS.put("bus", "bus");
        KIND_WORDS.put("connection", "connection");
        KIND_WORDS.put("user", "user");
        for (String part : new String[] {"state", "signature", "field", "column", "unit", "casualhour"}) {
            KIND_WORDS.remove(part);
        }
    }

    /** The kind a word names, or null. */
    static String kindWord(String word) {
        return KIND_WORDS.get(word);
    }

    static boolean hasChildKind(String kind, String childKind) {
        Map<String, String> table = CLAUSES.get(kind);
        return table != null && ("C:" + childKind).equals(table.get(childKind));
    }

    static boolean knowsClause(String kind, String clause) {
        Map<String, String> table = CLAUSES.get(kind);
        return table != null && table.containsKey(clause);
    }

    static String clauseSpec(String kind, String clause) {
        Map<String, String> table = CLAUSES.get(kind);
        return table == null ? null : table.get(clause);
    }

    static boolean isFlag(String kind, String clause) {
        Map<String, String> table = CLAUSES.get(kind);
        return table != null && "F".equals(table.get(clause));
    }

    // ---------------------------------------------------------------- verbs

    private final Kernel kernel;
    private final Map<String, Verb> verbs = new HashMap<String, Verb>();

    KernelMql(Kernel kernel) {
        this.kernel = kernel;
        verbs.put("add", this::add);
        verbs.put("modify", this::modify);
        verbs.put("delete", this::delete);
        verbs.put("print", this::print);
        verbs.put("list", this::list);
        verbs.put("temp", (c, w) -> {
            w.expect("query");
            return query(c, w);
        });
        verbs.put("expand", this::expand);
        verbs.put("copy", this::copy);
        verbs.put("connect", this::connectBus);
        verbs.put("disconnect", (c, w) -> {
            kind(w, "connection");
            kernel.disconnect(w.next("connection id"));
            // The preserve word is read and dropped, so nothing reaches kernel.disconnect from it;
            // in MQL it asks that the connected objects keep their modification dates.
            w.accept("preserve");
            return "";
        });
        verbs.put("revise", this::revise);
        verbs.put("promote", (c, w) -> busVerb(w, bus -> kernel.changeState(bus, 1)));
        verbs.put("demote", (c, w) -> busVerb(w, bus -> kernel.changeState(bus, -1)));
        // Lock sets the locker without looking at a current locker or at the user's lock access,
        // whereas MQL refuses to lock an object that another user already holds locked; unlock
        // below likewise clears any locker.
        verbs.put("lock", (c, w) -> busVerb(w, bus -> bus.locker = c.getUser()));
        verbs.put("unlock", (c, w) -> busVerb(w, bus -> bus.locker = ""));
        verbs.put("approve", (c, w) -> sign(c, w, "approve"));
        verbs.put("reject", (c, w) -> sign(c, w, "reject"));
        verbs.put("ignore", (c, w) -> sign(c, w, "ignore"));
        verbs.put("start", (c, w) -> {
            w.expect("transaction");
            c.start(!w.accept("read"));
            w.accept("update");
            return "";
        });
        verbs.put("commit", (c, w) -> {
            w.expect("transaction");
            c.commit();
            return "";
        });
        verbs.put("abort", (c, w) -> {
            w.expect("transaction");
            if (w.more()) {
                c.abortToSavepoint(w.next("savepoint"));
            } else {
                c.abort();
            }
            return "";
        });
        verbs.put("set", (c, w) -> {
            if (w.accept("transaction")) {
                w.expect("savepoint");
                c.setSavepoint(w.next("savepoint name"));
                return "";
            }
            if (w.accept("system")) {
                String name = w.next("system setting");
                kernel.system().keySet().removeIf(name::equalsIgnoreCase);
                kernel.system().put(name, w.next("value of system setting " + name));
                return "";
            }
            w.expect("env");
            Map<String, String> env = w.accept("global") ? kernel.globalEnv() : c.env();
            String name = w.next("variable name");
            env.put(name, w.more() ? w.next("value") : "");
            return "";
        });
        verbs.put("get", (c, w) -> {
            w.expect("env");
            boolean global = w.accept("global");
            String name = w.next("variable name");
            String value = global ? kernel.globalEnv().get(name) : c.env().get(name);
            if (value == null && !global) {
                value = kernel.globalEnv().get(name);
            }
            return value == null ? "" : value;
        });
        verbs.put("unset", (c, w) -> {
            w.expect("env");
            Map<String, String> env = w.accept("global") ? kernel.globalEnv() : c.env();
            env.remove(w.next("variable name"));
            return "";
        });
        verbs.put("push", (c, w) -> {
            w.expect("context");
            String user = c.getUser();
            String password = "";
            String vault = "";
            while (w.more()) {
                if (w.accept("user")) {
                    user = w.next("user");
                } else if (w.accept("password")) {
                    password = w.next("password");
                } else if (w.accept("vault")) {
                    vault = w.next("vault");
                } else {
                    throw w.unknown();
                }
            }
            c.push(user, password, vault);
            return "";
        });
        verbs.put("pop", (c, w) -> {
            w.expect("context");
            c.pop();
            return "";
        });
        for (String kind : new String[] {"notice", "warning", "error"}) {
            final int reason = "notice".equals(kind) ? ClientTask.reasonNoticeMsg
                    : "warning".equals(kind) ? ClientTask.reasonWarningMsg : ClientTask.reasonErrorMsg;
            verbs.put(kind, (c, w) -> {
                c.addClientTask(reason, join(w.list.subList(1, w.list.size())).replace("\\n", "\n").replace("\\r", "\r"));
                w.at = w.list.size();
                return "";
            });
        }
        verbs.put("execute", this::executeProgram);
        verbs.put("send", this::sendMail);
        verbs.put("check", (c, w) -> {
            w.expect("product");
            w.expect("license");
            // The stand-in grants no licence: a product the user holds at a casual level (hours a
            // week) is overused, any other is refused.
            List<String> answers = new ArrayList<String>();
            while (w.more() && !w.peekIs("dump")) {
                answers.add(casualProducts(c.getUser(), null).contains(w.next("product")) ? "overuse" : "false");
            }
            if (answers.isEmpty()) {
                throw new MatrixException("'" + join(w.list) + "': no product is named");
            }
            return joinWith(answers, w.accept("dump") && w.more() ? w.next("separator") : ",");
        });
    }

    /** A change to one object, for the verbs that take "bus ID". */
    private interface BusChange {
        void apply(Bus bus) throws MatrixException;
    }

    /** The products the person holds at the casual level (hours a week; null: at any level). */
    static List<String> casualProducts(String person, String level) {
        List<String> products = new ArrayList<String>();
        for (Admin product : Kernel.get().admins("product").values()) {
            for (Admin casual : product.children("casualhour")) {
                if ((level == null || level.equals(casual.name)) && casual.list("person").contains(person)
                        && !products.contains(product.name)) {
                    products.add(product.name);
                }
            }
        }
        return products;
    }

    private String busVerb(Words w, BusChange change) throws MatrixException {
        kind(w, "bus");
        Bus bus = bus(w);
        change.apply(bus);
        bus.modified = new Date();
        return "";
    }

    /** approve|reject|ignore bus ID signature NAME [comment TEXT]: records it for the current state. */
    private String sign(Context context, Words w, String status) throws MatrixException {
        kind(w, "bus");
        Bus bus = bus(w);
        w.expect("signature");
        String signature = w.next("signature name");
        Admin policy = kernel.admin("policy", bus.policy);
        Admin state = policy.child("state", bus.current);
        if (state == null || state.child("signature", signature) == null) {
            throw new MatrixException("signature '" + signature + "' is not in state '" + bus.current + "' of policy '" + bus.policy + "'");
        }
        String comment = w.accept("comment") ? w.next("comment") : "";
        bus.signatures.put(bus.current + "|" + signature, new String[] {status, context.getUser(), comment});
        return "";
    }

    /**
     * send mail to USERS [cc USERS] [bcc USERS] [subject S] [text T] [item T N R]... (USERS: a
     * ','-list of persons): each recipient's person keeps it as a part "mail" named by its number
     * there, with from, subject, text, to, cc and item ("T N R"), read back by print person selects.
     */
    private String sendMail(Context context, Words w) throws MatrixException {
        w.expect("mail");
        Admin mail = new Admin("mail", "");
        mail.fields.put("from", context.getUser());
        mail.fields.put("subject", "");
        mail.fields.put("text", "");
        for (String list : new String[] {"to", "cc", "item"}) {
            mail.list(list);
        }
        List<Admin> recipients = new ArrayList<Admin>();
        while (w.more()) {
            String clause = w.next("clause").toLowerCase();
            if (clause.equals("to") || clause.equals("cc") || clause.equals("bcc")) {
                for (String name : w.next(clause + " list").split(",")) {
                    Admin person = kernel.admin("person", name.trim());
                    if (!recipients.contains(person)) {
                        recipients.add(person);
                    }
                    if (!clause.equals("bcc")) {
                        mail.list(clause).add(person.name);
                    }
                }
            } else if (clause.equals("subject") || clause.equals("text")) {
                mail.fields.put(clause, w.next(clause));
            } else if (clause.equals("item")) {
                mail.list("item").add(bus(w).toString());
            } else {
                w.at--;
                throw w.unknown();
            }
        }
        for (Admin person : recipients) {
            Admin copy = new Admin("mail", String.valueOf(person.children("mail").size() + 1));
            copy.fields.putAll(mail.fields);
            copy.lists.putAll(mail.lists);
            person.children.add(copy);
        }
        return "";
    }

    private static final Map<String, String> VERB_WORDS = new HashMap<String, String>();

    static {
        VERB_WORDS.put("mod", "modify");
        VERB_WORDS.put("del", "delete");
        VERB_WORDS.put("exec", "execute");
        VERB_WORDS.put("temporary", "temp");
    }

    String execute(Context context, List<String> words) throws MatrixException {
        if (words.isEmpty()) {
            return "";
        }
        Words w = new Words(words);
        String verbWord = w.next("command").toLowerCase();
        String canonical = VERB_WORDS.containsKey(verbWord) ? VERB_WORDS.get(verbWord) : verbWord;
        Verb verb = verbs.get(canonical);
        if (verb == null) {
            throw new MatrixException("command '" + join(words) + "' is not known");
        }
        String result = verb.run(context, w);
        if (w.more()) {
            throw new MatrixException("'" + join(words) + "': '" + w.peek() + "' is not known here");
        }
        return result;
    }

    // ---------------------------------------------------------------- helpers

    static String join(List<String> words) {
        StringBuilder text = new StringBuilder();
        for (String word : words) {
            text.append(text.length() == 0 ? "" : " ").append(word);
        }
        return text.toString();
    }

    /** The kind named by the next word; with an expected kind, it must be that one. */
    private static String kind(Words w, String expected) throws MatrixException {
        String word = w.next("kind").toLowerCase();
        String kind = KIND_WORDS.get(word);
        if (kind == null || (expected != null && !expected.equals(kind))) {
            throw new MatrixException("'" + join(w.list) + "': '" + word + "' is not a kind of "
                    + (expected == null ? "definition" : expected) + " that the stand-in knows");
        }
        return kind;
    }

    /** An object given by id or by type, name and revision. */
    private Bus bus(Words w) throws MatrixException {
        String first = w.next("business object");
        if (kernel.exists(first)) {
            return kernel.object(first);
        }
        String name = w.next("name of business object");
        String revision = w.next("revision of business object");
        Bus bus = kernel.find(first, name, revision);
        if (bus == null) {
            throw new MatrixException("business object '" + first + "' '" + name + "' '" + revision + "' does not exist");
        }
        return bus;
    }

    private Admin adminRef(String kind, String name) throws MatrixException {
        return "user".equals(kind) ? kernel.user(name) : kernel.admin(kind, name);
    }

    /** select S... [dump [SEP]] [recordseparator SEP]: the selects, the separator (null: no dump). */
    private static final class Output {
        final List<String> selects = new ArrayList<String>();
        String dump;
        String recordSeparator = "\n";
    }

    private static final String[] TAIL = {"dump", "recordseparator", "recordsep", "where", "select", "limit", "tcl", "terse", "output"};

    private static void outputClauses(Words w, Output out) throws MatrixException {
        while (w.more()) {
            if (w.accept("select")) {
                w.accept("bus", "businessobject");
                while (w.more() && !w.peekIs(TAIL)) {
                    out.selects.add(w.next("select"));
                }
            } else if (w.accept("dump")) {
                out.dump = w.more() && !w.peekIs(TAIL) ? w.next("separator") : ",";
            } else if (w.accept("recordseparator", "recordsep")) {
                out.recordSeparator = w.next("record separator");
            } else if (w.accept("tcl", "terse")) {
                continue;
            } else {
                return;
            }
        }
    }

    /** The values of the selects on an item, all in one list. */
    private static List<String> values(Context context, Object item, List<String> selects) throws MatrixException {
        List<String> values = new ArrayList<String>();
        for (String select : selects) {
            values.addAll(KernelSelect.values(context, item, select));
        }
        return values;
    }

    private static String render(Context context, String header, Object item, Output out) throws MatrixException {
        if (out.dump != null) {
            return joinWith(values(context, item, out.selects), out.dump);
        }
        StringBuilder text = new StringBuilder(header);
        for (String select : out.selects) {
            for (String[] value : KernelSelect.labelled(context, item, select)) {
                text.append("\n    ").append(value[0]).append(" = ").append(value[1]);
            }
        }
        return text.toString();
    }

    static String joinWith(List<String> values, String separator) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            text.append(i == 0 ? "" : separator).append(values.get(i));
        }
        return text.toString();
    }

    // ---------------------------------------------------------------- add, modify, delete

    /** add|modify|delete property NAME on KIND NAME [system] [to KIND NAME] [value V]. */
    private String property(Words w, boolean delete) throws MatrixException {
        String name = w.next("property name");
        w.expect("on");
        String kind = kind(w, null);
        Admin admin = adminRef(kind, w.next(kind + " name"));
        w.accept("system");
        Prop given = new Prop(name);
        propertyClauses(w, given);
        if (delete) {
            if (admin.props.remove(given.key()) == null) {
                throw new MatrixException("property '" + name + "' is not on " + admin.kind + " '" + admin.name + "'");
            }
            while (w.more()) {
                w.next("rest");
            }
            return "";
        }
        Prop prop = admin.props.get(given.key());
        if (prop == null) {
            admin.props.put(given.key(), given);
        } else if (!given.value.isEmpty()) {
            prop.value = given.value;
        }
        return "";
    }

    private void propertyClauses(Words w, Prop prop) throws MatrixException {
        while (w.peekIs("to", "value", "system")) {
            if (w.accept("system")) {
                continue;
            }
            if (w.accept("to")) {
                String kind = kind(w, null);
                String to = w.next("property target");
                adminRef(kind, to);
                prop.to = kind + " " + to;
            } else {
                w.expect("value");
                prop.value = w.next("property value");
            }
        }
    }

    private String add(Context context, Words w) throws MatrixException {
        if (w.accept("property")) {
            return property(w, false);
        }
        String kind = kind(w, null);
        if ("bus".equals(kind)) {
            String type = w.next("type");
            String name = w.next("name");
            String revision = w.next("revision");
            Map<String, String> basics = new LinkedHashMap<String, String>();
            List<String[]> attributes = new ArrayList<String[]>();
            busClauses(w, basics, attributes);
            Bus bus = kernel.create(context, type, name, revision, basics.remove("policy"), basics.remove("vault"));
            applyBus(context, bus, basics, attributes);
            return "";
        }
        if ("connection".equals(kind)) {
            String type = w.next("relationship");
            w.expect("from");
            String from = bus(w).id;
            w.expect("to");
            String to = bus(w).id;
            Rel rel = kernel.connect(type, from, to);
            relClauses(w, rel);
            return "";
        }
        if ("user".equals(kind)) {
            throw new MatrixException("'" + join(w.list) + "': add person, role, group or association, not user");
        }
        Admin admin = kernel.addAdmin(kind, w.next(kind + " name"));
        try {
            adminClauses(w, admin, false);
        } catch (MatrixException e) {
            kernel.admins(kind).remove(admin.name);
            throw e;
        }
        return "";
    }

    /**
     * copy KIND NAME [system] NEWNAME [derived]: a copy with its parts; of a kind with system
     * definitions (tables), the copy is the user's own; "derived" records where it comes from.
     */
    private String copy(Context context, Words w) throws MatrixException {
        String kind = kind(w, null);
        Admin source = adminRef(kind, w.next(kind + " name"));
        w.accept("system");
        Admin copy = kernel.addAdmin(kind, w.next("name of the copy"));
        copyInto(source, copy);
        if (isFlag(kind, "system")) {
            copy.fields.remove("system");
            copy.fields.put("owner", context.getUser());
        }
        if (w.accept("derived")) {
            copy.fields.put("derived", source.name);
        }
        return "";
    }

    private static void copyInto(Admin source, Admin copy) {
        copy.fields.putAll(source.fields);
        for (Map.Entry<String, List<String>> list : source.lists.entrySet()) {
            copy.list(list.getKey()).addAll(list.getValue());
        }
        for (Prop prop : source.props.values()) {
            Prop same = new Prop(prop.name);
            same.to = prop.to;
            same.value = prop.value;
            copy.props.put(same.key(), same);
        }
        copy.settings.putAll(source.settings);
        for (Admin child : source.children) {
            Admin part = new Admin(child.kind, child.name);
            copyInto(child, part);
            copy.children.add(part);
        }
    }

    private String modify(Context context, Words w) throws MatrixException {
        if (w.accept("property")) {
            return property(w, false);
        }
        String kind = kind(w, null);
        if ("bus".equals(kind)) {
            Bus bus = bus(w);
            Map<String, String> basics = new LinkedHashMap<String, String>();
            List<String[]> attributes = new ArrayList<String[]>();
            busClauses(w, basics, attributes);
            if (basics.containsKey("policy")) {
                String policy = basics.remove("policy");
                kernel.admin("policy", policy);
                bus.policy = policy;
            }
            if (basics.containsKey("vault")) {
                bus.vault = kernel.admin("vault", basics.remove("vault")).name;
            }
            applyBus(context, bus, basics, attributes);
            bus.modified = new Date();
            return tail(context, w, "business object " + bus, bus);
        }
        if ("connection".equals(kind)) {
            Rel rel = kernel.connection(w.next("connection id"));
            relClauses(w, rel);
            rel.modified = new Date();
            return tail(context, w, "connection " + rel.id, rel);
        }
        Admin admin = adminRef(kind, w.next(kind + " name"));
        if (!knowsClause(kind, "system")) {
            w.accept("system");
        }
        adminClauses(w, admin, true);
        admin.modified = new Date();
        return "";
    }

    /** The optional "select ... dump" after a modify. */
    private static String tail(Context context, Words w, String header, Object item) throws MatrixException {
        Output out = new Output();
        outputClauses(w, out);
        return out.selects.isEmpty() ? "" : render(context, header, item, out);
    }

    private String delete(Context context, Words w) throws MatrixException {
        if (w.accept("property")) {
            return property(w, true);
        }
        String kind = kind(w, null);
        if ("bus".equals(kind)) {
            Bus bus = bus(w);
            if (w.accept("format")) {
                String format = w.next("format");
                w.expect("file");
                String file = w.next("file name");
                List<String> files = bus.files.get(format);
                if (files == null || !files.remove(file)) {
                    throw new MatrixException("business object '" + bus + "' has no file '" + file + "' of format '" + format + "'");
                }
                return "";
            }
            kernel.delete(bus.id);
        } else if ("connection".equals(kind)) {
            kernel.disconnect(w.next("connection id"));
        } else {
            Admin admin = adminRef(kind, w.next(kind + " name"));
            w.accept("system");
            kernel.deleteAdmin(admin.kind, admin.name);
        }
        return "";
    }

    private static final List<String> BUS_CLAUSES = Arrays.asList("policy", "vault", "owner", "description", "current", "project",
            "organization", "name", "revision", "type", "state");

    /**
     * The clauses of add/modify bus: basics by keyword, attributes as "NAME VALUE" pairs, and
     * "add|remove ownership ORG PROJECT|bus ID for COMMENT [as ACCESSES]" as
     * {add|remove, org, project, source id, comment, accesses} in the attributes' list.
     */
    private void busClauses(Words w, Map<String, String> basics, List<String[]> attributes) throws MatrixException {
        while (w.more() && !w.peekIs("select")) {
            String word = w.next("clause");
            String key = word.toLowerCase();
            if (BUS_CLAUSES.contains(key)) {
                basics.put("state".equals(key) ? "current" : key, w.next(word + " value"));
            } else if (("add".equals(key) || "remove".equals(key)) && w.accept("ownership")) {
                boolean inherited = w.accept("bus", "businessobject");
                String first = inherited ? bus(w).id : w.next("organization");
                String project = inherited ? null : w.next("project");
                w.expect("for");
                String comment = w.next("ownership comment");
                String access = w.accept("as") ? w.next("accesses") : "";
                attributes.add(new String[] {key, inherited ? null : first, project, inherited ? first : null, comment, access});
            } else if ("add".equals(key) || "remove".equals(key)) {
                w.expect("interface");
                basics.put(key + " interface", w.next("interface"));
            } else if ("lock".equals(key) || "unlock".equals(key)) {
                basics.put(key, "");
            } else if ("rename".equals(key)) {
                continue;
            } else {
                attributes.add(new String[] {word, w.next("value of attribute " + word)});
            }
        }
    }

    private void applyBus(Context context, Bus bus, Map<String, String> basics, List<String[]> attributes) throws MatrixException {
        for (Map.Entry<String, String> basic : basics.entrySet()) {
            String key = basic.getKey();
            String value = basic.getValue();
            if ("owner".equals(key)) {
                bus.owner = value;
            } else if ("description".equals(key)) {
                bus.description = value;
            } else if ("current".equals(key)) {
                kernel.setState(bus, value);
            } else if ("project".equals(key)) {
                bus.project = value;
            } else if ("organization".equals(key)) {
                bus.organization = value;
            } else if ("lock".equals(key)) {
                bus.locker = context.getUser();
            } else if ("unlock".equals(key)) {
                bus.locker = "";
            } else if ("add interface".equals(key)) {
                kernel.admin("interface", value);
                if (!bus.interfaces.contains(value)) {
                    bus.interfaces.add(value);
                    for (String attribute : kernel.attributesOf("interface", value)) {
                        if (!bus.attributes.containsKey(attribute)) {
                            bus.attributes.put(attribute, kernel.defaultValue(attribute));
                        }
                    }
                }
            } else if ("remove interface".equals(key)) {
                bus.interfaces.remove(value);
            } else if ("name".equals(key) || "revision".equals(key) || "type".equals(key)) {
                String type = "type".equals(key) ? value : bus.type;
                String name = "name".equals(key) ? value : bus.name;
                String revision = "revision".equals(key) ? value : bus.revision;
                kernel.rename(bus, type, name, revision);
            }
        }
        for (String[] attribute : attributes) {
            if (attribute.length == 6) {
                kernel.changeOwnership(bus, "add".equals(attribute[0]), attribute[1], attribute[2], attribute[3], attribute[4], attribute[5]);
            } else {
                KernelUnits.set(bus, attribute[0], attribute[1]);
            }
        }
    }

    /** Sets an attribute the item has; its range (if any) must allow the value. */
    void setAttribute(Map<String, String> attributes, String name, String value, String item) throws MatrixException {
        if (!attributes.containsKey(name)) {
            throw new MatrixException("attribute '" + name + "' is not on '" + item + "'");
        }
        Admin def = kernel.find("attribute", name);
        if (def != null && !def.list("range").isEmpty() && !inRange(def.list("range"), value)) {
            throw new MatrixException("value '" + value + "' is out of the range of attribute '" + name + "'");
        }
        attributes.put(name, value);
    }

    private static boolean inRange(List<String> ranges, String value) {
        boolean anyEqual = false;
        for (String range : ranges) {
            int space = range.indexOf(' ');
            String op = space < 0 ? range : range.substring(0, space);
            String bound = space < 0 ? "" : range.substring(space + 1);
            if ("=".equals(op)) {
                anyEqual = true;
                if (bound.equals(value)) {
                    return true;
                }
            } else if (!compareRange(op, value, bound)) {
                return false;
            }
        }
        return !anyEqual;
    }

    private static boolean compareRange(String op, String value, String bound) {
        if ("!=".equals(op)) {
            return !value.equals(bound);
        }
        if ("match".equalsIgnoreCase(op)) {
            return Kernel.matches(bound, value);
        }
        try {
            double a = Double.parseDouble(value);
            double b = Double.parseDouble(bound);
            return "<".equals(op) ? a < b : ">".equals(op) ? a > b : "<=".equals(op) ? a <= b : ">=".equals(op) ? a >= b : true;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private void relClauses(Words w, Rel rel) throws MatrixException {
        while (w.more() && !w.peekIs("select")) {
            String word = w.next("clause");
            String key = word.toLowerCase();
            if ("type".equals(key)) {
                rel.type = kernel.admin("relationship", w.next("relationship")).name;
                for (String attribute : kernel.attributesOf("relationship", rel.type)) {
                    if (!rel.attributes.containsKey(attribute)) {
                        rel.attributes.put(attribute, kernel.defaultValue(attribute));
                    }
                }
            } else if ("from".equals(key) || "to".equals(key)) {
                Bus end = bus(w);
                kernel.checkEnd(kernel.admin("relationship", rel.type), key, end);
                if ("from".equals(key)) {
                    rel.from = end.id;
                } else {
                    rel.to = end.id;
                }
            } else {
                KernelUnits.set(rel, word, w.next("value of attribute " + word));
            }
        }
    }

    /** Clauses of add/modify for an admin definition, by the clause table of its kind. */
    private void adminClauses(Words w, Admin admin, boolean modify) throws MatrixException {
        Admin part = null;
        while (w.more()) {
            String word = w.next("clause");
            String key = word.toLowerCase();
            boolean remove = false;
            boolean addPart = false;
            if (modify && ("add".equals(key) || "remove".equals(key))) {
                remove = "remove".equals(key);
                addPart = !remove;
                word = w.next("clause after " + key);
                key = word.toLowerCase();
            }
            if (key.startsWith("!")) {
                key = "not" + key.substring(1);
            }
            if (modify && "name".equals(key) && part == null && !knowsClause(admin.kind, "name")) {
                kernel.renameAdmin(admin, w.next("new name"));
                continue;
            }
            Admin target = admin;
            if (part != null && clause(part.kind, key) != null) {
                target = part;
            }
            String spec = clause(target.kind, key);
            if (spec == null) {
                throw new MatrixException("'" + join(w.list) + "': clause '" + word + "' is not known for " + target.kind);
            }
            if (spec.startsWith("C:")) {
                String partKind = spec.substring(2);
                boolean modifyPart = modify && w.accept("modify");
                w.accept("name");
                String name = w.next(partKind + " name");
                Admin existing = target.child(partKind, name);
                if (remove || modifyPart) {
                    if (existing == null) {
                        throw new MatrixException(partKind + " '" + name + "' is not in " + target.kind + " '" + target.name + "'");
                    }
                    if (remove) {
                        target.children.remove(existing);
                        continue;
                    }
                }
                if (existing == null || addPart || !modify) {
                    if (existing != null) {
                        throw new MatrixException(partKind + " '" + name + "' is already in " + target.kind + " '" + target.name + "'");
                    }
                    existing = new Admin(partKind, name);
                    target.children.add(existing);
                }
                part = existing;
                continue;
            }
            apply(w, target, key, spec, remove);
            if (target == part && "order".equals(key) && "column".equals(part.kind)) {
                // a column's order is its place among the table's columns
                admin.children.remove(part);
                int at = Math.max(0, Math.min(admin.children.size(), Integer.parseInt(part.field("order").trim()) - 1));
                admin.children.add(at, part);
            }
        }
    }

    /** The clause spec, with "notX" for a flag X. */
    private static String clause(String kind, String key) {
        Map<String, String> table = CLAUSES.get(kind);
        if (table == null) {
            return null;
        }
        if (table.containsKey(key)) {
            return table.get(key);
        }
        if (key.startsWith("not") && "F".equals(table.get(key.substring(3)))) {
            return "!F";
        }
        return null;
    }

    private void apply(Words w, Admin target, String key, String spec, boolean remove) throws MatrixException {
        if ("D".equals(spec)) {
            String first = w.next(key + " value");
            target.fields.put(key, first.trim() + " " + w.next(key + " second value").trim());
        } else if ("f".equals(spec)) {
            if (remove) {
                target.fields.remove(key);
            } else {
                String value = w.next(key + " value");
                if ("derived".equals(key) && !value.isEmpty()) {
                    kernel.admin(target.kind, value);
                }
                target.fields.put(key, value);
            }
        } else if ("F".equals(spec) || "!F".equals(spec)) {
            String flag = "F".equals(spec) ? key : key.substring(3);
            boolean value = "F".equals(spec) && !remove;
            if (w.peekIs("true", "false")) {
                value = Boolean.parseBoolean(w.next("flag"));
            }
            target.fields.put(flag, String.valueOf(value));
        } else if ("L".equals(spec) || "M".equals(spec) || "W".equals(spec)) {
            String values = w.next(key + " value");
            if ("W".equals(spec) && remove) {
                target.list("items").remove(key + " " + values);
            } else if ("W".equals(spec)) {
                target.list("items").add(key + " " + values);
            }
            for (String value : values.split(",")) {
                if ("attribute".equals(key) && !remove) {
                    kernel.admin("attribute", value);
                }
                if (remove) {
                    target.list(key).remove(value);
                    if ("M".equals(spec)) {
                        target.list("items").remove(key + " " + value);
                    }
                } else {
                    if (!target.list(key).contains(value)) {
                        target.list(key).add(value);
                    }
                    if ("M".equals(spec)) {
                        target.list("items").add(key + " " + value);
                    }
                }
            }
        } else if ("R".equals(spec)) {
            String op = w.next("range operator");
            String value = w.next("range value");
            if (remove) {
                target.list("range").remove(op + " " + value);
            } else {
                target.list("range").add(op + " " + value);
            }
        } else if ("E".equals(spec)) {
            while (w.peekIs("type", "cardinality", "revision", "clone", "meaning", "propagatemodify", "notpropagatemodify",
                    "propagateconnection", "notpropagateconnection")) {
                String sub = w.next("clause").toLowerCase();
                if ("type".equals(sub)) {
                    for (String type : w.next("type").split(",")) {
                        if (remove) {
                            target.list(key + "type").remove(type);
                        } else {
                            target.list(key + "type").add(type);
                        }
                    }
                } else if (sub.startsWith("not")) {
                    target.fields.put(key + sub.substring(3), "false");
                } else if (sub.startsWith("propagate")) {
                    target.fields.put(key + sub, "true");
                } else {
                    target.fields.put(key + sub, w.next(sub + " value"));
                }
            }
        } else if ("A".equals(spec)) {
            String userKind = w.next("role or group").toLowerCase();
            String name = w.next(userKind + " name");
            kernel.admin(userKind, name);
            if (remove) {
                target.list("assignment").remove(name);
            } else if (!target.list("assignment").contains(name)) {
                target.list("assignment").add(name);
            }
        } else if ("U".equals(spec)) {
            String user = w.next("user");
            if (remove) {
                for (String entry : new ArrayList<String>(target.list("user"))) {
                    if (entry.startsWith(user + ":")) {
                        target.list("user").remove(entry);
                    }
                }
            } else {
                target.list("user").add(user + ":" + w.next("access of " + user));
            }
        } else if ("T".equals(spec)) {
            String event = w.next("trigger event").toLowerCase();
            String kind = w.next("trigger kind").toLowerCase();
            if (!Arrays.asList("check", "override", "action").contains(kind)) {
                throw new MatrixException("'" + join(w.list) + "': trigger kind '" + kind + "' is not check, override or action");
            }
            String name = Character.toUpperCase(event.charAt(0)) + event.substring(1) + Character.toUpperCase(kind.charAt(0))
                    + kind.substring(1) + ":";
            for (String entry : new ArrayList<String>(target.list(key))) {
                if (entry.startsWith(name)) {
                    target.list(key).remove(entry);
                }
            }
            if (!remove) {
                String program = w.next("trigger program");
                w.expect("input");
                target.list(key).add(name + program + "(" + w.next("trigger input") + ")");
            }
        } else if ("S".equals(spec) || "K".equals(spec)) {
            String name = w.next(key + " name");
            if (remove) {
                target.settings.remove(name);
            } else {
                w.accept("value");
                target.settings.put(name, w.next(key + " value"));
            }
        } else if ("P".equals(spec)) {
            String name = w.next("property name");
            Prop prop = new Prop(name);
            propertyClauses(w, prop);
            if (remove) {
                target.props.remove(prop.key());
                return;
            }
            target.props.put(prop.key(), prop);
        }
    }

    // ---------------------------------------------------------------- print, list

    private String print(Context context, Words w) throws MatrixException {
        if (w.accept("transaction")) {
            return context.isTransactionActive() ? "transaction active " + (context.isUpdateTransaction() ? "update" : "read")
                    : "transaction inactive";
        }
        if (w.accept("context")) {
            return "context user " + context.getUser() + " vault " + context.getVault().getName();
        }
        if (w.accept("system")) {
            String name = w.next("system setting");
            for (Map.Entry<String, String> setting : kernel.system().entrySet()) {
                if (setting.getKey().equalsIgnoreCase(name)) {
                    return setting.getKey() + "=" + setting.getValue();
                }
            }
            throw new MatrixException("system setting '" + name + "' is not set");
        }
        String kind = kind(w, null);
        if ("bus".equals(kind)) {
            Bus bus = bus(w);
            Output out = new Output();
            outputClauses(w, out);
            return out.selects.isEmpty() ? describe(bus) : render(context, "business object  " + bus, bus, out);
        }
        if ("connection".equals(kind)) {
            Rel rel = kernel.connection(w.next("connection id"));
            Output out = new Output();
            outputClauses(w, out);
            return out.selects.isEmpty() ? describe(rel) : render(context, "connection " + rel.id, rel, out);
        }
        Admin admin = adminRef(kind, w.next(kind + " name"));
        // The system word only moves the cursor here: the definition is looked up by kind and name
        // alone, so a system table and a user's table of the same name are not told apart as they
        // are in MQL.
        w.accept("system");
        w.accept("nothistory");
        Output out = new Output();
        outputClauses(w, out);
        return out.selects.isEmpty() ? describe(admin, "", 0) : render(context, admin.kind + " " + admin.name, admin, out);
    }

    private String list(Context context, Words w) throws MatrixException {
        if (w.accept("env")) {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> entry : context.env().entrySet()) {
                text.append(text.length() == 0 ? "" : "\n").append(entry.getKey()).append('=').append(entry.getValue());
            }
            return text.toString();
        }
        String kind = kind(w, null);
        if ("bus".equals(kind) || "connection".equals(kind)) {
            throw new MatrixException("'" + join(w.list) + "': use temp query to list business objects");
        }
        String pattern = w.more() && !w.peekIs(TAIL) && !w.peekIs("system") ? w.next("pattern") : "*";
        // a kind with system definitions (tables) lists them with "system", else the user's own
        boolean system = w.accept("system");
        boolean bySystem = isFlag(kind, "system");
        String user = context.getUser();
        String where = null;
        Output out = new Output();
        while (w.more()) {
            int before = w.at;
            if (w.accept("where")) {
                where = w.next("where clause");
            }
            outputClauses(w, out);
            if (w.at == before) {
                break;
            }
        }
        List<Admin> admins = new ArrayList<Admin>();
        for (String k : "user".equals(kind) ? Arrays.asList("person", "role", "group", "association") : Arrays.asList(kind)) {
            for (Admin admin : kernel.admins(k).values()) {
                if (Kernel.matches(pattern, admin.name) && (!bySystem || system == admin.flag("system")
                        && (system || admin.field("owner").isEmpty() || admin.field("owner").equals(user)))
                        && KernelWhere.test(context, admin, where)) {
                    admins.add(admin);
                }
            }
        }
        List<String> records = new ArrayList<String>();
        for (Admin admin : admins) {
            records.add(out.selects.isEmpty() ? admin.name : render(context, admin.kind + " " + admin.name, admin, out));
        }
        return joinWith(records, out.recordSeparator);
    }

    private static String describe(Bus bus) {
        StringBuilder text = new StringBuilder("business object  " + bus);
        line(text, "vault", bus.vault);
        line(text, "policy", bus.policy);
        line(text, "current", bus.current);
        line(text, "owner", bus.owner);
        line(text, "description", bus.description);
        line(text, "originated", Kernel.format(bus.originated));
        line(text, "modified", Kernel.format(bus.modified));
        for (Map.Entry<String, String> attribute : bus.attributes.entrySet()) {
            line(text, "attribute[" + attribute.getKey() + "]", attribute.getValue().replace(Attribute.MULTI, ", "));
        }
        return text.toString();
    }

    private String describe(Rel rel) throws MatrixException {
        StringBuilder text = new StringBuilder("connection " + rel.id);
        line(text, "type", rel.type);
        line(text, "from", kernel.object(rel.from).toString());
        line(text, "to", kernel.object(rel.to).toString());
        for (Map.Entry<String, String> attribute : rel.attributes.entrySet()) {
            line(text, "attribute[" + attribute.getKey() + "]", attribute.getValue());
        }
        return text.toString();
    }

    private static void line(StringBuilder text, String key, String value) {
        text.append("\n    ").append(key).append(" = ").append(value);
    }

    /**
     * The description that print gives without select: the header "KIND NAME", then one line per
     * clause ("keyword value", "setting NAME value V" or "argument NAME value V", "property NAME [to KIND NAME] [value V]"),
     * then the parts: a form field as "field# N select EXPR" with "expressiontype businessobject|relationship",
     * a table column as "#N column", others as "KIND NAME", each followed by its own clauses.
     */
    private static String describe(Admin admin, String indent, int index) {
        StringBuilder text = new StringBuilder(indent);
        boolean field = index > 0 && "field".equals(admin.kind);
        if (field) {
            String expression = admin.field("select").isEmpty() ? admin.field("businessobject") : admin.field("select");
            text.append("field# ").append(index).append(" select ").append(expression.isEmpty() ? admin.field("relationship") : expression);
            line(text, indent, "expressiontype", admin.field("relationship").isEmpty() || !expression.isEmpty() ? "businessobject" : "relationship");
        } else if (index > 0 && "column".equals(admin.kind)) {
            text.append('#').append(index).append(" column");
        } else {
            text.append(admin.kind).append(' ').append(admin.name);
        }
        if (field || (index > 0 && "column".equals(admin.kind))) {
            line(text, indent, "name", admin.name);
        }
        if (index > 0 && "column".equals(admin.kind) && !admin.fields.containsKey("hidden")) {
            line(text, indent, "hidden", "false");
        }
        for (Map.Entry<String, String> entry : admin.fields.entrySet()) {
            if (!(field && "select".equals(entry.getKey()))) {
                line(text, indent, entry.getKey(), entry.getValue());
            }
        }
        boolean items = admin.lists.containsKey("items");
        for (Map.Entry<String, List<String>> list : admin.lists.entrySet()) {
            if (items && ("M".equals(CLAUSES.get(admin.kind).get(list.getKey())) || "W".equals(CLAUSES.get(admin.kind).get(list.getKey())))) {
                continue;
            }
            for (String value : list.getValue()) {
                if ("items".equals(list.getKey())) {
                    text.append('\n').append(indent).append("  ").append(value);
                } else {
                    line(text, indent, list.getKey(), value);
                }
            }
        }
        // a kind's named values print under their own clause (an inquiry's argument), others as settings
        String keyword = "setting";
        for (Map.Entry<String, String> clause : CLAUSES.getOrDefault(admin.kind, new HashMap<String, String>()).entrySet()) {
            keyword = "K".equals(clause.getValue()) ? clause.getKey() : keyword;
        }
        for (Map.Entry<String, String> setting : admin.settings.entrySet()) {
            line(text, indent, keyword, setting.getKey() + " value " + setting.getValue());
        }
        for (Prop prop : admin.props.values()) {
            line(text, indent, "property", prop.toString());
        }
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (Admin child : admin.children) {
            int n = counts.containsKey(child.kind) ? counts.get(child.kind) + 1 : 1;
            counts.put(child.kind, n);
            text.append('\n').append(describe(child, indent + "  ", n));
        }
        return text.toString();
    }

    private static void line(StringBuilder text, String indent, String key, String value) {
        text.append('\n').append(indent).append("  ").append(key).append(' ').append(value);
    }

    // ---------------------------------------------------------------- query, expand, connect, revise

    private String query(Context context, Words w) throws MatrixException {
        kind(w, "bus");
        String type = w.next("type pattern");
        String name = w.next("name pattern");
        String revision = w.next("revision pattern");
        String vault = null;
        String owner = null;
        String where = null;
        int limit = 0;
        Output out = new Output();
        while (w.more()) {
            if (w.accept("vault")) {
                vault = w.next("vault pattern");
            } else if (w.accept("owner")) {
                owner = w.next("owner pattern");
            } else if (w.accept("where")) {
                where = w.next("where clause");
            } else if (w.accept("limit")) {
                limit = Integer.parseInt(w.next("limit"));
            } else if (w.accept("expandtype", "notexpandtype")) {
                // Both words are skipped, and find is always called with expandType true below, so
                // subtypes match even after notexpandtype, which in MQL limits the match to the
                // named types.
                continue;
            } else {
                int before = w.at;
                outputClauses(w, out);
                if (w.at == before) {
                    throw w.unknown();
                }
            }
        }
        List<String> records = new ArrayList<String>();
        for (Bus bus : find(context, type, name, revision, vault, owner, where, true, limit)) {
            List<String> fields = new ArrayList<String>(Arrays.asList(bus.type, bus.name, bus.revision));
            if (out.dump != null) {
                fields.addAll(values(context, bus, out.selects));
                records.add(joinWith(fields, out.dump));
            } else {
                records.add(render(context, bus.toString(), bus, out));
            }
        }
        return joinWith(records, out.recordSeparator);
    }

    /** The objects that match the patterns (subtypes of the type pattern too, when expandType) and the where clause. */
    List<Bus> find(Context context, String type, String name, String revision, String vault, String owner, String where,
            boolean expandType, int limit) throws MatrixException {
        List<Bus> found = new ArrayList<Bus>();
        for (Bus bus : kernel.objects()) {
            if (limit > 0 && found.size() >= limit) {
                break;
            }
            if (typeMatches(type, bus.type, expandType) && Kernel.matches(name, bus.name) && Kernel.matches(revision, bus.revision)
                    && Kernel.matches(vault, bus.vault) && Kernel.matches(owner, bus.owner) && KernelWhere.test(context, bus, where)) {
                found.add(bus);
            }
        }
        return found;
    }

    static boolean typeMatches(String pattern, String type, boolean expandType) {
        Kernel kernel = Kernel.get();
        if (Kernel.matches(pattern, type)) {
            return true;
        }
        if (!expandType) {
            return false;
        }
        for (String parent = kernel.parent("type", type); !parent.isEmpty(); parent = kernel.parent("type", parent)) {
            if (Kernel.matches(pattern, parent)) {
                return true;
            }
            if (parent.equals(kernel.parent("type", parent))) {
                break;
            }
        }
        return false;
    }

    private String expand(Context context, Words w) throws MatrixException {
        kind(w, "bus");
        Bus root = bus(w);
        boolean from = true;
        boolean to = true;
        String relPattern = "*";
        String typePattern = "*";
        String where = null;
        int levels = 1;
        List<String> busSelects = new ArrayList<String>();
        List<String> relSelects = new ArrayList<String>();
        String dump = null;
        String recordSeparator = "\n";
        while (w.more()) {
            if (w.accept("from")) {
                to = false;
            } else if (w.accept("to")) {
                from = false;
            } else if (w.accept("relationship", "rel")) {
                relPattern = w.next("relationship pattern");
            } else if (w.accept("type")) {
                typePattern = w.next("type pattern");
            } else if (w.accept("where")) {
                where = w.next("where clause");
            } else if (w.accept("recurse")) {
                w.expect("to");
                String depth = w.next("recurse level");
                levels = "all".equalsIgnoreCase(depth) || "end".equalsIgnoreCase(depth) ? 0 : Integer.parseInt(depth);
            } else if (w.accept("select")) {
                List<String> into = w.accept("rel", "relationship") ? relSelects : busSelects;
                w.accept("bus", "businessobject");
                while (w.more() && !w.peekIs(TAIL)) {
                    into.add(w.next("select"));
                }
            } else if (w.accept("dump")) {
                dump = w.more() && !w.peekIs(TAIL) ? w.next("separator") : ",";
            } else if (w.accept("recordseparator", "recordsep")) {
                recordSeparator = w.next("record separator");
            } else if (w.accept("terse", "tcl")) {
                continue;
            } else {
                throw w.unknown();
            }
        }
        List<String> records = new ArrayList<String>();
        for (KernelExpand.Step step : KernelExpand.expand(context, root, relPattern, typePattern, from, to, levels, where, null, false, 0)) {
            Bus target = step.target;
            List<String> fields = new ArrayList<String>(Arrays.asList(String.valueOf(step.level), step.rel.type,
                    step.forward ? "to" : "from", target.type, target.name, target.revision));
            if (dump != null) {
                fields.addAll(values(context, target, busSelects));
                fields.addAll(values(context, step.rel, relSelects));
                records.add(joinWith(fields, dump));
            } else {
                StringBuilder text = new StringBuilder(joinWith(fields, " "));
                for (String select : busSelects) {
                    for (String value : KernelSelect.values(context, target, select)) {
                        text.append("\n    ").append(select).append(" = ").append(value);
                    }
                }
                for (String select : relSelects) {
                    for (String value : KernelSelect.values(context, step.rel, select)) {
                        text.append("\n    ").append(select).append(" = ").append(value);
                    }
                }
                records.add(text.toString());
            }
        }
        return joinWith(records, recordSeparator);
    }

    private String connectBus(Context context, Words w) throws MatrixException {
        kind(w, "bus");
        Bus bus = bus(w);
        // As with disconnect, preserve is accepted and then ignored; it takes no part in the
        // connect call.
        w.accept("preserve");
        w.expect("relationship");
        String type = w.next("relationship");
        boolean toOther = w.accept("to");
        if (!toOther) {
            w.expect("from");
        }
        Bus other = bus(w);
        Rel rel = toOther ? kernel.connect(type, bus.id, other.id) : kernel.connect(type, other.id, bus.id);
        relClauses(w, rel);
        return tail(context, w, "connection " + rel.id, rel);
    }

    /** revise bus ID [revision R] [vault V], or revise bus ID bus ID2 (ID2 becomes the next revision and takes the files). */
    private String revise(Context context, Words w) throws MatrixException {
        kind(w, "bus");
        Bus bus = bus(w);
        if (w.accept("bus", "businessobject")) {
            Bus next = bus(w);
            next.family = bus.family;
            for (Map.Entry<String, List<String>> files : bus.files.entrySet()) {
                List<String> copy = next.files.get(files.getKey());
                if (copy == null) {
                    next.files.put(files.getKey(), copy = new ArrayList<String>());
                }
                copy.addAll(files.getValue());
            }
            return "";
        }
        String revision = null;
        String vault = null;
        while (w.more() && !w.peekIs("select")) {
            if (w.accept("revision")) {
                revision = w.next("revision");
            } else if (w.accept("vault")) {
                vault = w.next("vault");
            } else {
                throw w.unknown();
            }
        }
        Bus next = kernel.revise(context, bus, revision, vault);
        return tail(context, w, "business object " + next, next);
    }

    /**
     * execute program P ARGS: a Java program (or one with a classname) runs the
     * mxMain(Context, String[]) of its class through JPO; an MQL program runs its code as a script.
     */
    private String executeProgram(Context context, Words w) throws MatrixException {
        w.expect("program");
        String name = w.next("program name");
        List<String> args = new ArrayList<String>();
        while (w.more()) {
            args.add(w.next("argument"));
        }
        Admin program = kernel.admin("program", name);
        if (program.flag("mql")) {
            return kernel.load(context, program.field("code"));
        }
        if (program.flag("java") || !program.field("classname").isEmpty()) {
            Object result = JPO.invoke(context, name, args.toArray(new String[0]), "mxMain", args.toArray(new String[0]), Object.class);
            return result == null ? "" : String.valueOf(result);
        }
        throw new MatrixException("program '" + name + "' can not be run by the kernel stand-in: it is neither a Java nor an MQL program");
    }

    // ---------------------------------------------------------------- scripts

    /**
     * The commands of a script, as words. When the script has a ';' outside quotes, ';' ends each
     * command and line ends are spaces; otherwise each line is a command. Lines starting with '#'
     * are comments.
     */
    static List<List<String>> commands(String script) throws MatrixException {
        StringBuilder clean = new StringBuilder();
        for (String line : script.split("\r?\n", -1)) {
            clean.append(line.trim().startsWith("#") ? "" : line).append('\n');
        }
        String text = clean.toString();
        boolean semicolons = false;
        char quote = 0;
        for (char c : text.toCharArray()) {
            if (quote != 0) {
                quote = c == quote ? 0 : quote;
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == ';') {
                semicolons = true;
            }
        }
        List<List<String>> commands = new ArrayList<List<String>>();
        StringBuilder command = new StringBuilder();
        quote = 0;
        for (char c : text.toCharArray()) {
            if (quote != 0) {
                quote = c == quote ? 0 : quote;
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == (semicolons ? ';' : '\n')) {
                addCommand(commands, command);
                continue;
            }
            command.append(c);
        }
        addCommand(commands, command);
        return commands;
    }

    private static void addCommand(List<List<String>> commands, StringBuilder command) throws MatrixException {
        List<String> words = MQLCommand.words(command.toString());
        if (!words.isEmpty()) {
            commands.add(words);
        }
        command.setLength(0);
    }
}

// Stand-in for the kernel server (it can't be had here): one plain in-memory store per JVM, in process.
package matrix.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The store behind every Context. Every new Context connects to the one instance; host names are
 * ignored. It holds admin definitions (types, attributes, policies, relationships, persons, roles,
 * vaults, formats, programs, pages, dimensions, and the UI definitions: forms, tables, menus,
 * commands, portals, channels, inquiries), business objects and connections. All of them are plain
 * records: an {@link Admin} keeps its clauses as fields, lists, properties, settings and children
 * (policy states, table columns, form fields, dimension units), so a new kind of definition needs
 * only a line in the clause table of {@link KernelMql}.
 */
public final class Kernel {
    private static final Kernel INSTANCE = new Kernel();

    /** The format of dates in selects and in MQL output. */
    public static final String DATE_FORMAT = "M/d/yyyy h:mm:ss a";

    /** A property on an admin object: a name, an optional admin it points to, an optional value. */
    public static final class Prop implements Serializable {
        public final String name;
        public String to = "", value = "";

        Prop(String name) {
            this.name = name;
        }

        /** Name and target, which tell the properties of an admin apart. */
        String key() {
            return name + "|" + to;
        }

        /** "name [to kind target] [value v]", as property[] gives it. */
        @Override
        public String toString() {
            return name + (to.isEmpty() ? "" : " to " + to) + (value.isEmpty() ? "" : " value " + value);
        }
    }

    /** An admin definition, or a part of one (a policy state, a table column, a form field, a unit). */
    public static final class Admin implements Serializable {
        public final String kind;
        public String name;
        public final Map<String, String> fields = new LinkedHashMap<String, String>();
        public final Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
        /** The properties by {@link Prop#key()}. */
        public final Map<String, Prop> props = new LinkedHashMap<String, Prop>();
        public final Map<String, String> settings = new LinkedHashMap<String, String>();
        public final List<Admin> children = new ArrayList<Admin>();
        public Date originated = new Date(), modified = new Date();

        Admin(String kind, String name) {
            this.kind = kind;
            this.name = name;
        }

        public String field(String key) {
            String value = fields.get(key);
            return value == null ? "" : value;
        }

        public boolean flag(String key) {
            return "true".equalsIgnoreCase(fields.get(key));
        }

        public List<String> list(String key) {
            List<String> values = lists.get(key);
            if (values == null) {
                values = new ArrayList<String>();
                lists.put(key, values);
            }
            return values;
        }

        public Admin child(String childKind, String childName) {
            for (Admin child : children) {
                if (child.kind.equals(childKind) && child.name.equals(childName)) {
                    return child;
                }
            }
            return null;
        }

        public List<Admin> children(String childKind) {
            List<Admin> found = new ArrayList<Admin>();
            for (Admin child : children) {
                if (child.kind.equals(childKind)) {
                    found.add(child);
                }
            }
            return found;
        }
    }

    /** A business object as the store holds it. */
    public static final class Bus implements Serializable {
        public final String id;
        public String type, name, revision, vault = "", policy = "", current = "", owner = "", description = "";
        public String locker = "", project = "", organization = "", family;
        public Date originated = new Date(), modified = new Date();
        public final Map<String, String> attributes = new LinkedHashMap<String, String>();
        /** The date each state was reached. */
        public final Map<String, Date> reached = new LinkedHashMap<String, Date>();
        /** File names by format. */
        public final Map<String, List<String>> files = new LinkedHashMap<String, List<String>>();
        public final List<String> interfaces = new ArrayList<String>();
        /** Input units of attributes with units, by attribute. */
        public final Map<String, String> units = new LinkedHashMap<String, String>();
        /** What was signed, by "state|signature": {approve|reject|ignore, signer, comment}. */
        public final Map<String, String[]> signatures = new LinkedHashMap<String, String[]>();
        /** Access granted to organizations and projects, or inherited from other objects. */
        public final List<Ownership> ownerships = new ArrayList<Ownership>();

        Bus(String id, String type, String name, String revision) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.revision = revision;
            this.family = id;
        }

        @Override
        public String toString() {
            return type + " " + name + " " + revision;
        }
    }

    /**
     * An ownership of an object: an organization and/or project ("" for none) with a comment and
     * the accesses granted, or (source set) the access inherited from another object.
     */
    public static final class Ownership implements Serializable {
        public String org = "", project = "", source = "", comment = "";
        public final List<String> access = new ArrayList<String>();

        /** "org|project|comment", or "sourceId|comment" for an inherited one, as select ownership gives it. */
        @Override
        public String toString() {
            return source.isEmpty() ? org + "|" + project + "|" + comment : source + "|" + comment;
        }
    }

    /** A connection between two business objects. */
    public static final class Rel implements Serializable {
        public final String id;
        public String type, from, to;
        public Date originated = new Date(), modified = new Date();
        public final Map<String, String> attributes = new LinkedHashMap<String, String>();
        /** Input units of attributes with units, by attribute. */
        public final Map<String, String> units = new LinkedHashMap<String, String>();

        Rel(String id, String type, String from, String to) {
            this.id = id;
            this.type = type;
            this.from = from;
            this.to = to;
        }
    }

    /** Everything the kernel holds; copied whole for a transaction so that abort can restore it. */
    static final class Data implements Serializable {
        final Map<String, Map<String, Admin>> admins = new LinkedHashMap<String, Map<String, Admin>>();
        final Map<String, Bus> objects = new LinkedHashMap<String, Bus>();
        final Map<String, Rel> connections = new LinkedHashMap<String, Rel>();
        final Map<String, String> globalEnv = new LinkedHashMap<String, String>();
        /** System settings ("set system NAME VALUE"), such as the search index settings, by name. */
        final Map<String, String> system = new LinkedHashMap<String, String>();
        long nextId = 1;
    }

    private Data data = new Data();
    private final KernelMql mql = new KernelMql(this);
    private Path files;

    public static Kernel get() {
        return INSTANCE;
    }

    /** Empties the store (for a test that loads its own script into a fresh kernel). */
    public synchronized void reset() {
        data = new Data();
    }

    KernelMql mql() {
        return mql;
    }

    /** The folder where the files of one format of one object are kept (made on first use). */
    synchronized Path fileStore(String id, String format) throws IOException {
        if (files == null) {
            files = Files.createTempDirectory("kernel-files-");
        }
        return Files.createDirectories(files.resolve(id.replace('.', '_')).resolve(format.replaceAll("[^\\w.-]", "_")));
    }

    // ---------------------------------------------------------------- transactions

    /** A copy of the whole store, taken when a transaction starts. */
    synchronized byte[] snapshot() throws MatrixException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(data);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new MatrixException("transaction could not start: " + e);
        }
    }

    /** Puts back the store as the snapshot had it (abort). */
    synchronized void restore(byte[] snapshot) throws MatrixException {
        try {
            data = (Data) new ObjectInputStream(new ByteArrayInputStream(snapshot)).readObject();
        } catch (IOException e) {
            throw new MatrixException("transaction could not abort: " + e);
        } catch (ClassNotFoundException e) {
            throw new MatrixException("transaction could not abort: " + e);
        }
    }

    // ---------------------------------------------------------------- admin definitions

    /** The definitions of one kind, by name (created empty on first use). */
    public synchronized Map<String, Admin> admins(String kind) {
        Map<String, Admin> byName = data.admins.get(kind);
        if (byName == null) {
            byName = new LinkedHashMap<String, Admin>();
            data.admins.put(kind, byName);
        }
        return byName;
    }

    /** The definition, or null. */
    public synchronized Admin find(String kind, String name) {
        return name == null ? null : admins(kind).get(name);
    }

    /** The definition; a missing one fails, naming it. */
    public synchronized Admin admin(String kind, String name) throws MatrixException {
        Admin admin = find(kind, name);
        if (admin == null) {
            throw new MatrixException(kind + " '" + name + "' does not exist");
        }
        return admin;
    }

    public synchronized Admin addAdmin(String kind, String name) throws MatrixException {
        if (name == null || name.isEmpty()) {
            throw new MatrixException("add " + kind + ": a name is needed");
        }
        if (find(kind, name) != null) {
            throw new MatrixException(kind + " '" + name + "' already exists");
        }
        Admin admin = new Admin(kind, name);
        admins(kind).put(name, admin);
        return admin;
    }

    public synchronized void deleteAdmin(String kind, String name) throws MatrixException {
        admin(kind, name);
        admins(kind).remove(name);
    }

    public synchronized void renameAdmin(Admin admin, String newName) throws MatrixException {
        if (find(admin.kind, newName) != null) {
            throw new MatrixException(admin.kind + " '" + newName + "' already exists");
        }
        Map<String, Admin> byName = admins(admin.kind);
        byName.remove(admin.name);
        admin.name = newName;
        byName.put(newName, admin);
    }

    /** A person, role, group or association of that name (kind "user"). */
    public synchronized Admin user(String name) throws MatrixException {
        for (String kind : new String[] {"person", "role", "group", "association"}) {
            Admin user = find(kind, name);
            if (user != null) {
                return user;
            }
        }
        throw new MatrixException("user '" + name + "' does not exist");
    }

    /** True when the type is the given one or derives from it (directly or not). */
    public synchronized boolean isKindOf(String type, String ancestor) {
        for (int depth = 0; type != null && !type.isEmpty() && depth < 100; depth++) {
            if (type.equals(ancestor)) {
                return true;
            }
            Admin admin = find("type", type);
            type = admin == null ? null : admin.fields.get("derived");
        }
        return false;
    }

    /** The parent of a type or relationship, or "". */
    public synchronized String parent(String kind, String name) {
        Admin admin = find(kind, name);
        return admin == null ? "" : admin.field("derived");
    }

    /** The attributes of a type or relationship, its ancestors' first. */
    public synchronized StringList attributesOf(String kind, String name) {
        StringList names = new StringList();
        List<Admin> chain = new ArrayList<Admin>();
        for (Admin admin = find(kind, name); admin != null && chain.size() < 100; admin = find(kind, admin.fields.get("derived"))) {
            chain.add(0, admin);
        }
        for (Admin admin : chain) {
            for (String attribute : admin.list("attribute")) {
                if (!names.contains(attribute)) {
                    names.add(attribute);
                }
            }
        }
        return names;
    }

    /** The types (or relationships) that derive from the given one, directly or not. */
    public synchronized StringList derivatives(String kind, String name, boolean all) {
        StringList names = new StringList();
        for (Admin admin : admins(kind).values()) {
            if (name.equals(admin.fields.get("derived"))) {
                names.add(admin.name);
                if (all) {
                    names.addAll(derivatives(kind, admin.name, true));
                }
            }
        }
        return names;
    }

    /** The policies that govern the type (or one of its ancestors). */
    public synchronized StringList policiesOf(String type) {
        StringList names = new StringList();
        for (Admin policy : admins("policy").values()) {
            for (String governed : policy.list("type")) {
                if ("all".equalsIgnoreCase(governed) || isKindOf(type, governed)) {
                    names.add(policy.name);
                    break;
                }
            }
        }
        return names;
    }

    /** The default value of an attribute definition, "" for none. */
    public synchronized String defaultValue(String attribute) {
        Admin admin = find("attribute", attribute);
        return admin == null ? "" : admin.field("default");
    }

    // ---------------------------------------------------------------- business objects

    synchronized String newId() {
        // Four dot-separated numbers, the form of kernel object ids.
        long n = data.nextId++;
        return "1024." + (n / 10000 + 1) + "." + (n % 10000) + "." + (n * 7919 % 10000);
    }

    /**
     * Creates an object. The type must exist; the policy (if given) must govern it and its first
     * state becomes the current one; the attributes of the type start at their defaults.
     */
    public synchronized Bus create(Context context, String type, String name, String revision, String policy, String vault)
            throws MatrixException {
        if (name == null || name.isEmpty()) {
            throw new MatrixException("business object '" + type + "': a name is needed");
        }
        if (revision == null) {
            revision = "";
        }
        Admin typeDef = find("type", type);
        if (typeDef == null) {
            throw new MatrixException("type '" + type + "' does not exist");
        }
        if (typeDef.flag("abstract")) {
            throw new MatrixException("type '" + type + "' is abstract: no object of it can be created");
        }
        if (find(type, name, revision) != null) {
            throw new MatrixException("business object '" + type + "' '" + name + "' '" + revision + "' already exists");
        }
        Bus bus = new Bus(newId(), type, name, revision);
        if (policy != null && !policy.isEmpty()) {
            Admin policyDef = admin("policy", policy);
            if (!policiesOf(type).contains(policy)) {
                throw new MatrixException("policy '" + policy + "' does not govern type '" + type + "'");
            }
            bus.policy = policy;
            List<Admin> states = policyDef.children("state");
            if (!states.isEmpty()) {
                bus.current = states.get(0).name;
                bus.reached.put(bus.current, bus.originated);
            }
        }
        if (vault != null && !vault.isEmpty()) {
            admin("vault", vault);
            bus.vault = vault;
        }
        bus.owner = context == null ? "" : context.getUser();
        for (String attribute : attributesOf("type", type)) {
            bus.attributes.put(attribute, defaultValue(attribute));
        }
        data.objects.put(bus.id, bus);
        return bus;
    }

    /** The object of that type, name and revision, or null. */
    public synchronized Bus find(String type, String name, String revision) {
        for (Bus bus : data.objects.values()) {
            if (bus.type.equals(type) && bus.name.equals(name) && bus.revision.equals(revision)) {
                return bus;
            }
        }
        return null;
    }

    /** Gives the object another type, name and revision; the type must exist and the three be unused. */
    public synchronized void rename(Bus bus, String type, String name, String revision) throws MatrixException {
        admin("type", type);
        Bus other = find(type, name, revision);
        if (other != null && other != bus) {
            throw new MatrixException("business object '" + type + "' '" + name + "' '" + revision + "' already exists");
        }
        bus.type = type;
        bus.name = name;
        bus.revision = revision;
    }

    public synchronized Bus object(String id) throws MatrixException {
        Bus bus = id == null ? null : data.objects.get(id);
        if (bus == null) {
            throw new MatrixException("business object '" + id + "' does not exist");
        }
        return bus;
    }

    public synchronized boolean exists(String id) {
        return id != null && data.objects.containsKey(id);
    }

    /** All objects, in the order they were made. */
    public synchronized List<Bus> objects() {
        return new ArrayList<Bus>(data.objects.values());
    }

    /** Deletes the object and its connections. */
    public synchronized void delete(String id) throws MatrixException {
        object(id);
        for (Rel rel : new ArrayList<Rel>(data.connections.values())) {
            if (rel.from.equals(id) || rel.to.equals(id)) {
                data.connections.remove(rel.id);
            }
        }
        data.objects.remove(id);
    }

    /** The revisions of the object's family, oldest first. */
    public synchronized List<Bus> revisions(Bus bus) {
        List<Bus> family = new ArrayList<Bus>();
        for (Bus other : data.objects.values()) {
            if (other.family.equals(bus.family)) {
                family.add(other);
            }
        }
        return family;
    }

    /** A new revision of the object: same type, name, policy, vault and attributes. */
    public synchronized Bus revise(Context context, Bus bus, String revision, String vault) throws MatrixException {
        if (revision == null || revision.isEmpty()) {
            revision = nextRevision(bus);
        }
        List<Bus> family = revisions(bus);
        if (family.get(family.size() - 1) != bus) {
            throw new MatrixException("business object '" + bus + "' is not the last revision");
        }
        Bus next = create(context, bus.type, bus.name, revision, bus.policy, vault == null || vault.isEmpty() ? bus.vault : vault);
        next.family = bus.family;
        next.attributes.putAll(bus.attributes);
        next.description = bus.description;
        return next;
    }

    /** The revision after the object's one, from its policy's sequence or by counting up. */
    public synchronized String nextRevision(Bus bus) throws MatrixException {
        Admin policy = find("policy", bus.policy);
        List<String> sequence = sequence(policy == null ? "" : policy.field("sequence"));
        int at = sequence.indexOf(bus.revision);
        if (at >= 0 && at + 1 < sequence.size()) {
            return sequence.get(at + 1);
        }
        String revision = bus.revision;
        int digits = revision.length();
        while (digits > 0 && Character.isDigit(revision.charAt(digits - 1))) {
            digits--;
        }
        if (digits < revision.length()) {
            return revision.substring(0, digits) + (Long.parseLong(revision.substring(digits)) + 1);
        }
        if (!revision.isEmpty() && Character.isLetter(revision.charAt(revision.length() - 1))
                && revision.charAt(revision.length() - 1) != 'z' && revision.charAt(revision.length() - 1) != 'Z') {
            return revision.substring(0, revision.length() - 1) + (char) (revision.charAt(revision.length() - 1) + 1);
        }
        throw new MatrixException("no revision follows '" + revision + "' in policy '" + bus.policy + "'");
    }

    /** The values of a revision sequence such as "A,B,C" or "1,2,3" or "A-Z" (a range of letters). */
    public static List<String> sequence(String spec) {
        List<String> values = new ArrayList<String>();
        for (String part : spec.split(",")) {
            part = part.trim();
            if (part.length() == 3 && part.charAt(1) == '-') {
                for (char c = part.charAt(0); c <= part.charAt(2); c++) {
                    values.add(String.valueOf(c));
                }
            } else if (!part.isEmpty()) {
                values.add(part);
            }
        }
        return values;
    }

    /** Moves the object to the next (promote) or previous (demote) state of its policy. */
    public synchronized void changeState(Bus bus, int step) throws MatrixException {
        Admin policy = admin("policy", bus.policy);
        List<Admin> states = policy.children("state");
        int at = -1;
        for (int i = 0; i < states.size(); i++) {
            if (states.get(i).name.equals(bus.current)) {
                at = i;
            }
        }
        if (at + step < 0 || at + step >= states.size()) {
            throw new MatrixException("business object '" + bus + "' can not be " + (step > 0 ? "promoted" : "demoted")
                    + " from state '" + bus.current + "'");
        }
        setState(bus, states.get(at + step).name);
    }

    public synchronized void setState(Bus bus, String state) throws MatrixException {
        Admin policy = admin("policy", bus.policy);
        if (policy.child("state", state) == null) {
            throw new MatrixException("state '" + state + "' is not in policy '" + bus.policy + "'");
        }
        bus.current = state;
        bus.reached.put(state, new Date());
        bus.modified = new Date();
    }

    // ---------------------------------------------------------------- ownership

    /** The ownership named "org|project|comment" or "sourceId|comment" ("-" or "" for none), or null. */
    public synchronized Ownership ownership(Bus bus, String key) {
        String[] parts = key.split("\\|", -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = "-".equals(parts[i]) ? "" : parts[i];
        }
        String name = parts.length == 3 ? parts[0] + "|" + parts[1] + "|" + parts[2] : parts.length == 2 ? parts[0] + "|" + parts[1] : null;
        for (Ownership ownership : bus.ownerships) {
            if (ownership.toString().equals(name) && (parts.length == 2) != ownership.source.isEmpty()) {
                return ownership;
            }
        }
        return null;
    }

    /**
     * Grants (add) or takes back the accesses (a comma list) of an ownership: of an organization
     * and/or project (roles; "-" for none), or inherited from the source object. Taking back
     * without accesses, or the last of them, removes the ownership.
     */
    public synchronized void changeOwnership(Bus bus, boolean add, String org, String project, String source, String comment,
            String access) throws MatrixException {
        Ownership entry = new Ownership();
        entry.org = org == null || "-".equals(org) ? "" : org;
        entry.project = project == null || "-".equals(project) ? "" : project;
        entry.source = source == null ? "" : object(source).id;
        entry.comment = comment == null ? "" : comment;
        if (entry.source.isEmpty() && entry.org.isEmpty() && entry.project.isEmpty()) {
            throw new MatrixException("an ownership of '" + bus + "' needs an organization, a project or an object");
        }
        for (String role : new String[] {entry.org, entry.project}) {
            if (!role.isEmpty()) {
                admin("role", role);
            }
        }
        List<String> accesses = new ArrayList<String>();
        for (String name : (access == null ? "" : access).split(",")) {
            if (!name.trim().isEmpty()) {
                if (!KernelAccess.known(name.trim().toLowerCase(Locale.ROOT))) {
                    throw new MatrixException("access '" + name.trim() + "' is not known");
                }
                accesses.add(name.trim().toLowerCase(Locale.ROOT));
            }
        }
        Ownership existing = ownership(bus, entry.toString());
        if (add) {
            if (existing == null) {
                bus.ownerships.add(existing = entry);
            }
            for (String name : accesses) {
                if (!existing.access.contains(name)) {
                    existing.access.add(name);
                }
            }
        } else {
            if (existing == null) {
                throw new MatrixException("business object '" + bus + "' has no ownership '" + entry + "'");
            }
            existing.access.removeAll(accesses);
            if (accesses.isEmpty() || existing.access.isEmpty()) {
                bus.ownerships.remove(existing);
            }
        }
        bus.modified = new Date();
    }

    // ---------------------------------------------------------------- connections

    public synchronized Rel connect(String type, String from, String to) throws MatrixException {
        Admin relDef = admin("relationship", type);
        Bus fromBus = object(from);
        Bus toBus = object(to);
        checkEnd(relDef, "from", fromBus);
        checkEnd(relDef, "to", toBus);
        Rel rel = new Rel(newId(), type, from, to);
        for (String attribute : attributesOf("relationship", type)) {
            rel.attributes.put(attribute, defaultValue(attribute));
        }
        data.connections.put(rel.id, rel);
        return rel;
    }

    /** The types allowed on one end of a relationship ("from type"/"to type" lists; none or "all" allows any). */
    void checkEnd(Admin relDef, String end, Bus bus) throws MatrixException {
        List<String> types = new ArrayList<String>();
        for (Admin def = relDef; def != null && types.isEmpty(); def = find("relationship", def.fields.get("derived"))) {
            types.addAll(def.list(end + "type"));
        }
        if (types.isEmpty() || types.contains("all")) {
            return;
        }
        for (String type : types) {
            if (isKindOf(bus.type, type)) {
                return;
            }
        }
        throw new MatrixException("relationship '" + relDef.name + "' does not allow type '" + bus.type + "' on its " + end + " end");
    }

    public synchronized Rel connection(String id) throws MatrixException {
        Rel rel = id == null ? null : data.connections.get(id);
        if (rel == null) {
            throw new MatrixException("connection '" + id + "' does not exist");
        }
        return rel;
    }

    public synchronized boolean connectionExists(String id) {
        return id != null && data.connections.containsKey(id);
    }

    public synchronized void disconnect(String id) throws MatrixException {
        connection(id);
        data.connections.remove(id);
    }

    /** The connections from (from == true) or to the object, in the order they were made. */
    public synchronized List<Rel> connections(String id, boolean from) {
        List<Rel> found = new ArrayList<Rel>();
        for (Rel rel : data.connections.values()) {
            if ((from ? rel.from : rel.to).equals(id)) {
                found.add(rel);
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- environment

    synchronized Map<String, String> globalEnv() {
        return data.globalEnv;
    }

    synchronized Map<String, String> system() {
        return data.system;
    }

    // ---------------------------------------------------------------- helpers

    public static String format(Date date) {
        return date == null ? "" : new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Whether a name matches a pattern: a comma-separated list of alternatives, each with '*' for
     * any text and '?' for one character. Null and "" match everything.
     */
    public static boolean matches(String pattern, String value) {
        if (pattern == null || pattern.isEmpty() || "*".equals(pattern)) {
            return true;
        }
        if (value == null) {
            return false;
        }
        for (String alternative : pattern.split(",")) {
            if (glob(alternative.trim(), value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean glob(String pattern, String value) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
            }
        }
        return value.matches("(?s)" + regex);
    }

    // ---------------------------------------------------------------- MQL

    /** Carries out one MQL command, given as words; a command that is not known fails, naming it. */
    public String execute(Context context, List<String> words) throws MatrixException {
        return mql.execute(context, words);
    }

    /** Runs every command of an MQL script (commands end with ';' or a line end outside quotes). */
    public String load(Context context, String script) throws MatrixException {
        StringBuilder out = new StringBuilder();
        for (List<String> words : KernelMql.commands(script)) {
            String result = execute(context, words);
            if (!result.isEmpty()) {
                out.append(result).append(result.endsWith("\n") ? "" : "\n");
            }
        }
        return out.toString();
    }

    /** Runs an MQL script file (UTF-8). */
    public String loadFile(Context context, String path) throws MatrixException {
        try {
            return load(context, new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new MatrixException("script '" + path + "' can not be read: " + e.getMessage());
        }
    }
}

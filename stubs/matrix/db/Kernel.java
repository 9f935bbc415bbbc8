// Stand-in for the kernel server (it can't be had here): one plain in-memory store per JVM, in process.
package matrix.db;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The store behind every Context: business objects by id. Every new Context connects to the one
 * instance; host names are ignored.
 */
public final class Kernel {
    private static final Kernel INSTANCE = new Kernel();

    /** A business object as the store holds it. */
    public static final class Bus {
        public final String id;
        public String type, name, revision, vault = "", policy = "", current = "", owner = "", description = "";
        public final Map<String, String> attributes = new LinkedHashMap<String, String>();

        Bus(String id, String type, String name, String revision) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.revision = revision;
        }
    }

    private final Map<String, Bus> objects = new LinkedHashMap<String, Bus>();
    private long nextId = 1;

    public static Kernel get() {
        return INSTANCE;
    }

    public synchronized Bus create(String type, String name, String revision) throws MatrixException {
        for (Bus bus : objects.values()) {
            if (bus.type.equals(type) && bus.name.equals(name) && bus.revision.equals(revision)) {
                throw new MatrixException("business object '" + type + "' '" + name + "' '" + revision + "' already exists");
            }
        }
        Bus bus = new Bus("1." + nextId++, type, name, revision);
        objects.put(bus.id, bus);
        return bus;
    }

    public synchronized Bus object(String id) throws MatrixException {
        Bus bus = objects.get(id);
        if (bus == null) {
            throw new MatrixException("business object '" + id + "' does not exist");
        }
        return bus;
    }

    /** The values of one select expression on an object; an unknown expression fails, naming it. */
    public synchronized StringList select(Bus bus, String select) throws MatrixException {
        StringList values = new StringList();
        String basic = select.trim();
        if (basic.startsWith("attribute[") && basic.endsWith("]")) {
            String attribute = basic.substring("attribute[".length(), basic.length() - 1);
            if (attribute.endsWith("].value")) {
                attribute = attribute.substring(0, attribute.length() - "].value".length());
            }
            String value = bus.attributes.get(attribute);
            if (value != null) {
                values.add(value);
            }
            return values;
        }
        if ("id".equals(basic)) values.add(bus.id);
        else if ("type".equals(basic)) values.add(bus.type);
        else if ("name".equals(basic)) values.add(bus.name);
        else if ("revision".equals(basic)) values.add(bus.revision);
        else if ("vault".equals(basic)) values.add(bus.vault);
        else if ("policy".equals(basic)) values.add(bus.policy);
        else if ("current".equals(basic)) values.add(bus.current);
        else if ("owner".equals(basic)) values.add(bus.owner);
        else if ("description".equals(basic)) values.add(bus.description);
        else throw new MatrixException("select '" + select + "' is not known");
        return values;
    }

    /** Carries out one MQL command, given as words; a command that is not known fails, naming it. */
    public synchronized String execute(Context context, List<String> words) throws MatrixException {
        throw new MatrixException("command '" + String.join(" ", words) + "' is not known");
    }
}

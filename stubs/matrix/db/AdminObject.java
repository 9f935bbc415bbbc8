// Stand-in for the kernel client API's matrix.db.AdminObject (the kernel server can't be had here).
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

/** An admin definition by name (type, attribute, policy, user, vault, ...), read from the kernel store. */
public abstract class AdminObject {
    protected String name;
    private boolean open;

    protected AdminObject(String name) {
        this.name = name == null ? "" : name;
    }

    /** The kind of definition in the store ("user" for any person, role, group or association). */
    abstract String kind();

    /** The definition in the store; a missing one fails, naming it. */
    Kernel.Admin definition() throws MatrixException {
        return "user".equals(kind()) ? Kernel.get().user(name) : Kernel.get().admin(kind(), name);
    }

    /** The definition in the store, or null. */
    Kernel.Admin found() {
        try {
            return definition();
        } catch (MatrixException e) {
            return null;
        }
    }

    /** Opens the definition: it must exist. */
    public void open(Context context) throws MatrixException {
        definition();
        open = true;
    }

    public void close(Context context) throws MatrixException {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    public String getName() {
        return name;
    }

    public String getDescription(Context context) throws MatrixException {
        return definition().field("description");
    }

    public boolean isHidden() {
        Kernel.Admin admin = found();
        return admin != null && admin.flag("hidden");
    }

    /** The value of a property of the definition, "" when it has none of that name. */
    public String getPropertyValue(Context context, String property) throws MatrixException {
        for (Kernel.Prop prop : definition().props.values()) {
            if (prop.name.equals(property)) {
                return prop.value;
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && name.equals(((AdminObject) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}

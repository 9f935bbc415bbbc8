// Stand-in for the kernel client API's matrix.db.Relationship (the kernel server can't be had here).
package matrix.db;

import matrix.db.Kernel.Rel;
import matrix.util.MatrixException;
import matrix.util.StringList;

/** A connection of the kernel store, known by its id (which getName gives). */
public class Relationship {
    private String id;
    private String typeName = "";
    private boolean open;

    public Relationship() {
    }

    public Relationship(String id) {
        this.id = id;
    }

    public Relationship(Relationship other) {
        this.id = other.id;
        this.typeName = other.typeName;
    }

    static Relationship of(Rel rel) {
        Relationship relationship = new Relationship(rel.id);
        relationship.typeName = rel.type;
        return relationship;
    }

    Rel rel() throws MatrixException {
        if (id == null || id.isEmpty()) {
            throw new MatrixException("connection: no id");
        }
        return Kernel.get().connection(id);
    }

    void setId(String id, String typeName) {
        this.id = id;
        this.typeName = typeName;
    }

    public void open(Context context) throws MatrixException {
        typeName = rel().type;
        open = true;
    }

    public void close(Context context) throws MatrixException {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    /** The id of the connection. */
    public String getName() {
        return id;
    }

    /** The relationship type (read from the store when the handle does not know it yet). */
    public String getTypeName() {
        if (typeName.isEmpty() && Kernel.get().connectionExists(id)) {
            try {
                typeName = rel().type;
            } catch (MatrixException e) {
                return typeName;
            }
        }
        return typeName;
    }

    public RelationshipType getRelationshipType() {
        return new RelationshipType(getTypeName());
    }

    public BusinessObject getFrom() throws MatrixException {
        return BusinessObject.of(Kernel.get().object(rel().from));
    }

    public BusinessObject getTo() throws MatrixException {
        return BusinessObject.of(Kernel.get().object(rel().to));
    }

    /** Deletes the connection. */
    public void remove(Context context) throws MatrixException {
        Kernel.get().disconnect(rel().id);
        open = false;
    }

    /**
     * Every change of the stand-in is written at once, so this checks the connection still exists;
     * a handle with no connection has nothing to write.
     */
    public void update(Context context) throws MatrixException {
        if (id != null && !id.isEmpty()) {
            rel();
        }
    }

    public AttributeList getAttributes(Context context) throws MatrixException {
        return BusinessObject.attributes(rel().attributes, false);
    }

    public AttributeList getAttributeValues(Context context, boolean includeHidden) throws MatrixException {
        return BusinessObject.attributes(rel().attributes, includeHidden);
    }

    public void setAttributes(Context context, AttributeList attributes) throws MatrixException {
        if (attributes.isEmpty() && (id == null || id.isEmpty())) {
            return;
        }
        Rel rel = rel();
        BusinessObject.set(rel.attributes, attributes, "connection " + rel.id, rel);
        rel.modified = new java.util.Date();
    }

    public void setAttributeValues(Context context, AttributeList attributes) throws MatrixException {
        setAttributes(context, attributes);
    }

    /** Evaluates the selects on each connection, in the order of the ids. */
    public static RelationshipWithSelectList getSelectRelationshipData(Context context, String[] ids, StringList selects)
            throws MatrixException {
        RelationshipWithSelectList list = new RelationshipWithSelectList();
        for (String id : ids) {
            list.add(RelationshipWithSelect.of(context, Kernel.get().connection(id), selects));
        }
        return list;
    }
}

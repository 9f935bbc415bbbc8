// Stand-in for the kernel client API's matrix.db.RelationshipWithSelect (the kernel server can't be had here).
package matrix.db;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * A connection with the values of the selects asked for: on the connection itself
 * (getRelationshipData, getSelectData) and, in an expansion, on the object reached
 * (getTargetData, getTargetSelectData), with its level.
 */
public class RelationshipWithSelect extends Relationship {
    private final Map<String, StringList> relData = new LinkedHashMap<String, StringList>();
    private final Map<String, StringList> targetData = new LinkedHashMap<String, StringList>();
    private short level;
    private String fromId, toId;

    public RelationshipWithSelect() {
    }

    static RelationshipWithSelect of(Context context, Kernel.Rel rel, StringList selects) throws MatrixException {
        RelationshipWithSelect row = new RelationshipWithSelect();
        row.setId(rel.id, rel.type);
        row.fromId = rel.from;
        row.toId = rel.to;
        fill(context, rel, selects, row.relData);
        return row;
    }

    static RelationshipWithSelect of(Context context, KernelExpand.Step step, StringList objectSelects, StringList relSelects)
            throws MatrixException {
        RelationshipWithSelect row = of(context, step.rel, relSelects);
        row.level = (short) step.level;
        fill(context, step.target, objectSelects, row.targetData);
        return row;
    }

    private static void fill(Context context, Object item, StringList selects, Map<String, StringList> into) throws MatrixException {
        if (selects == null) {
            return;
        }
        for (String select : selects) {
            StringList values = KernelSelect.values(context, item, select);
            if (!values.isEmpty()) {
                into.put(select, values);
            }
        }
    }

    /** One String per select, or a StringList for a select that gave several values. */
    private static Hashtable table(Map<String, StringList> data) {
        Hashtable<String, Object> table = new Hashtable<String, Object>();
        for (Map.Entry<String, StringList> entry : data.entrySet()) {
            StringList values = entry.getValue();
            table.put(entry.getKey(), values.size() == 1 ? values.get(0) : new StringList(values));
        }
        return table;
    }

    /** The values of the connection's selects (a new table each call). */
    public Hashtable getRelationshipData() {
        return table(relData);
    }

    /** The values of the reached object's selects (a new table each call). */
    public Hashtable getTargetData() {
        return table(targetData);
    }

    /** The first value of a connection select, "" for none. */
    public String getSelectData(String select) {
        StringList values = relData.get(select);
        return values == null ? "" : values.get(0);
    }

    public StringList getSelectDataList(String select) {
        return relData.get(select);
    }

    /** The first value of a select on the reached object, "" for none. */
    public String getTargetSelectData(String select) {
        StringList values = targetData.get(select);
        return values == null ? "" : values.get(0);
    }

    public Vector getSelectKeys() {
        return new Vector<String>(relData.keySet());
    }

    public Vector getSelectValues() {
        return new Vector<StringList>(relData.values());
    }

    /** The level of the expansion the connection was reached at (1 next to the start). */
    public short getLevel() {
        return level;
    }

    @Override
    public BusinessObject getFrom() throws MatrixException {
        return fromId == null ? super.getFrom() : BusinessObject.of(Kernel.get().object(fromId));
    }

    @Override
    public BusinessObject getTo() throws MatrixException {
        return toId == null ? super.getTo() : BusinessObject.of(Kernel.get().object(toId));
    }
}

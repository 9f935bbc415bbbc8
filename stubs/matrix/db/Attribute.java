// Stand-in for the kernel client API's matrix.db.Attribute (the kernel server can't be had here).
package matrix.db;

import java.util.Map;
import java.util.TreeMap;

import matrix.util.StringList;

/** An attribute value (one, or several for a multi-value attribute) of a given attribute type. */
public class Attribute {
    /** Joins the values of a multi-value attribute in the store. */
    static final String MULTI = "\u0007";

    private final AttributeType type;
    private StringList values = new StringList();

    public Attribute(AttributeType type, String value) {
        this.type = type;
        values.add(value == null ? "" : value);
    }

    /** A multi-value attribute: the values in the order of their keys. */
    public Attribute(AttributeType type, Map orderedValues) {
        this.type = type;
        for (Object value : new TreeMap(orderedValues).values()) {
            values.add(String.valueOf(value));
        }
    }

    public Attribute(AttributeType type, StringList values) {
        this.type = type;
        this.values = new StringList(values);
    }

    public String getName() {
        return type.getName();
    }

    public AttributeType getAttributeType() {
        return type;
    }

    /** The data type code: 1 string, 2 integer, 3 real, 4 timestamp, 5 boolean, 0 other. */
    public short getType() {
        return type.getTypeCode();
    }

    /** The (first) value. */
    public String getValue() {
        return values.isEmpty() ? "" : values.get(0);
    }

    public void setValue(String value) {
        values = new StringList();
        values.add(value == null ? "" : value);
    }

    public StringList getValueList() {
        return new StringList(values);
    }

    /** The value as the store keeps it (the values of a multi-value attribute joined). */
    String storeValue() {
        return KernelMql.joinWith(values, MULTI);
    }

    public StringList getChoices() {
        return type.getChoices();
    }

    public boolean isMultiLine() {
        return type.isMultiLine();
    }

    public boolean isMultiVal() {
        return type.isMultiVal();
    }
}

// Stand-in for the kernel client API's matrix.db.AttributeType (the kernel server can't be had here).
package matrix.db;

import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

/** An attribute definition: data type (string, integer, real, timestamp, boolean), default, range, dimension. */
public class AttributeType extends AdminObject {

    /** A handle without a name yet. */
    public AttributeType() {
        super("");
    }

    public AttributeType(String name) {
        super(name);
    }

    @Override
    String kind() {
        return "attribute";
    }

    /** All attribute definitions; hidden ones only when includeHidden. */
    public static AttributeTypeList getAttributeTypes(Context context, boolean includeHidden) throws MatrixException {
        AttributeTypeList list = new AttributeTypeList();
        for (Kernel.Admin admin : Kernel.get().admins("attribute").values()) {
            if (includeHidden || !admin.flag("hidden")) {
                list.add(new AttributeType(admin.name));
            }
        }
        return list;
    }

    /** The data type ("string" when the definition gives none or does not exist). */
    public String getDataType() {
        Kernel.Admin admin = found();
        String type = admin == null ? "" : admin.field("type");
        return type.isEmpty() ? "string" : type;
    }

    public String getDataType(Context context) throws MatrixException {
        definition();
        return getDataType();
    }

    /** The data type as a code: 1 string, 2 integer, 3 real, 4 timestamp, 5 boolean, 0 other. */
    short getTypeCode() {
        List<String> codes = java.util.Arrays.asList("string", "integer", "real", "timestamp", "boolean");
        String type = getDataType();
        return (short) ("date".equals(type) ? 4 : codes.indexOf(type) + 1);
    }

    /** The values that the range allows ("= value" entries); empty for a free attribute. */
    public StringList getChoices() {
        StringList choices = new StringList();
        Kernel.Admin admin = found();
        if (admin != null) {
            for (String range : admin.list("range")) {
                if (range.startsWith("= ")) {
                    choices.add(range.substring(2));
                }
            }
        }
        return choices;
    }

    public StringList getChoices(Context context) throws MatrixException {
        definition();
        return getChoices();
    }

    public String getDefaultValue() {
        Kernel.Admin admin = found();
        return admin == null ? "" : admin.field("default");
    }

    public boolean isMultiVal() {
        Kernel.Admin admin = found();
        return admin != null && admin.flag("multivalue");
    }

    public boolean isMultiLine() {
        Kernel.Admin admin = found();
        return admin != null && admin.flag("multiline");
    }

    /** The dimension of the attribute's units, or null for an attribute without one. */
    public Dimension getDimension(Context context) throws MatrixException {
        String dimension = definition().field("dimension");
        return dimension.isEmpty() ? null : new Dimension(dimension);
    }
}

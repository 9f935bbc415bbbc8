// Stand-in for the kernel client API's matrix.db.BusinessType (the kernel server can't be had here).
package matrix.db;

import matrix.util.MatrixException;

/** A type of business object, with its parent and attributes. */
public class BusinessType extends AdminObject {

    public BusinessType(String name, Vault vault) {
        super(name);
    }

    public BusinessType(String name) {
        super(name);
    }

    @Override
    String kind() {
        return "type";
    }

    /** The parent type, "" for a type at the top. */
    public String getParent(Context context) throws MatrixException {
        return definition().field("derived");
    }

    /** The attributes of the type, its ancestors' included. */
    public AttributeTypeList getAttributeTypes(Context context) throws MatrixException {
        definition();
        AttributeTypeList list = new AttributeTypeList();
        for (String attribute : Kernel.get().attributesOf("type", name)) {
            list.add(new AttributeType(attribute));
        }
        return list;
    }
}

// Stand-in for the kernel client API's matrix.db.BusinessObjectAttributes (the kernel server can't be had here).
package matrix.db;

/** The attributes of one business object. */
public class BusinessObjectAttributes {
    private final AttributeList attributes;

    BusinessObjectAttributes(AttributeList attributes) {
        this.attributes = attributes;
    }

    public AttributeList getAttributes() {
        return attributes;
    }
}

// Stand-in for the kernel client API's matrix.db.ExpansionWithSelect (the kernel server can't be had here).
package matrix.db;

/** The result of an expansion: the start object and the connections reached, with their selects. */
public class ExpansionWithSelect {
    private final BusinessObject root;
    private final RelationshipWithSelectList relationships;

    ExpansionWithSelect(BusinessObject root, RelationshipWithSelectList relationships) {
        this.root = root;
        this.relationships = relationships;
    }

    public BusinessObject getRoot() {
        return root;
    }

    public RelationshipWithSelectList getRelationships() {
        return relationships;
    }
}

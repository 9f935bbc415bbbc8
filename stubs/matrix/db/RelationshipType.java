// Stand-in for the kernel client API's matrix.db.RelationshipType (the kernel server can't be had here).
package matrix.db;

import java.util.List;

import matrix.util.MatrixException;

/** A relationship definition, with the types allowed on each end and its attributes. */
public class RelationshipType extends AdminObject {

    public RelationshipType(String name) {
        super(name);
    }

    @Override
    String kind() {
        return "relationship";
    }

    /** The types allowed on the from end ("all" when any type is). */
    public BusinessTypeList getFromTypes(Context context, boolean withSubtypes) throws MatrixException {
        return types(definition().list("fromtype"), withSubtypes);
    }

    /** The types allowed on the to end ("all" when any type is). */
    public BusinessTypeList getToTypes(Context context, boolean withSubtypes) throws MatrixException {
        return types(definition().list("totype"), withSubtypes);
    }

    private static BusinessTypeList types(List<String> names, boolean withSubtypes) {
        BusinessTypeList list = new BusinessTypeList();
        for (String type : names) {
            list.add(new BusinessType(type));
            if (withSubtypes && !"all".equals(type)) {
                for (String sub : Kernel.get().derivatives("type", type, true)) {
                    list.add(new BusinessType(sub));
                }
            }
        }
        return list;
    }
}

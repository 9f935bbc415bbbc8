// Stand-in for the kernel client API's matrix.db.Dimension (the kernel server can't be had here).
package matrix.db;

import matrix.util.MatrixException;

/**
 * A dimension: its units, each with a multiplier and offset to the default unit (the unit values
 * are stored in) and the unit systems it belongs to ("system" clauses).
 */
public class Dimension extends AdminObject {

    public Dimension(String name) {
        super(name);
    }

    @Override
    String kind() {
        return "dimension";
    }

    public UnitList getUnits(Context context) throws MatrixException {
        return getUnits(context, true);
    }

    /** The units in the order they were defined; hidden ones only when includeHidden. */
    public UnitList getUnits(Context context, boolean includeHidden) throws MatrixException {
        UnitList units = new UnitList();
        for (Kernel.Admin unit : definition().children("unit")) {
            if (includeHidden || !unit.flag("hidden")) {
                units.add(new Unit(name, unit.name));
            }
        }
        return units;
    }

    /** The unit values are stored in; a dimension without a default unit fails. */
    public Unit getDefaultUnit(Context context) throws MatrixException {
        for (Kernel.Admin unit : definition().children("unit")) {
            if (unit.flag("default")) {
                return new Unit(name, unit.name);
            }
        }
        throw new MatrixException("dimension '" + name + "' has no default unit");
    }

    /** The unit of the given unit system (for example "English"), or null when none belongs to it. */
    public Unit getSystemUnit(Context context, Unit unit, String system) throws MatrixException {
        for (Kernel.Admin candidate : definition().children("unit")) {
            if (candidate.list("system").contains(system)) {
                return new Unit(name, candidate.name);
            }
        }
        return null;
    }
}

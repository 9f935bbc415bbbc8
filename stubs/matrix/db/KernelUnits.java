// Stand-in for the kernel server's attributes with units (the kernel server can't be had here).
package matrix.db;

import matrix.db.Kernel.Admin;
import matrix.db.Kernel.Bus;
import matrix.db.Kernel.Rel;
import matrix.util.MatrixException;

/**
 * Values of attributes whose definition names a dimension. They are stored in the dimension's
 * default unit; the unit they were entered in is kept beside them. "12 lb" sets 12 pounds; a bare
 * number is in the default unit.
 */
final class KernelUnits {

    private KernelUnits() {
    }

    /** The dimension of the attribute, or null. */
    static Admin dimension(String attribute) {
        Kernel kernel = Kernel.get();
        Admin def = kernel.find("attribute", attribute);
        return def == null || def.field("dimension").isEmpty() ? null : kernel.find("dimension", def.field("dimension"));
    }

    static String defaultUnit(Admin dimension) throws MatrixException {
        for (Admin unit : dimension.children("unit")) {
            if (unit.flag("default")) {
                return unit.name;
            }
        }
        throw new MatrixException("dimension '" + dimension.name + "' has no default unit");
    }

    /** Sets an attribute of the object or connection, converting a value with a unit to the default unit. */
    static void set(Object owner, String attribute, String value) throws MatrixException {
        Admin dimension = dimension(attribute);
        String stored = value;
        if (dimension != null && !value.trim().isEmpty()) {
            String text = value.trim();
            int space = text.indexOf(' ');
            String unit = space < 0 ? defaultUnit(dimension) : text.substring(space + 1).trim();
            String number = space < 0 ? text : text.substring(0, space);
            if (dimension.child("unit", unit) == null) {
                throw new MatrixException("unit '" + unit + "' is not in dimension '" + dimension.name + "'");
            }
            stored = new Unit(dimension.name, unit).normalize(number);
            units(owner).put(attribute, unit);
        }
        Kernel.get().mql().setAttribute(attributes(owner), attribute, stored, owner instanceof Bus ? owner.toString() : "connection " + ((Rel) owner).id);
    }

    /** The value as stored, as entered and in the unit of the unit system (if the dimension has one for it). */
    static AttributeWithUnits withUnits(Object owner, String attribute, String system) throws MatrixException {
        String value = attributes(owner).get(attribute);
        Admin dimension = dimension(attribute);
        if (dimension == null) {
            return new AttributeWithUnits(attribute, value, "", value, "", "", "");
        }
        String dbUnit = defaultUnit(dimension);
        String inputUnit = units(owner).containsKey(attribute) ? units(owner).get(attribute) : dbUnit;
        String number = value == null || value.trim().isEmpty() ? "0" : value;
        String inputValue = new Unit(dimension.name, inputUnit).denormalize(number);
        String systemUnit = "";
        String systemValue = "";
        if (system != null) {
            for (Admin unit : dimension.children("unit")) {
                if (containsIgnoreCase(unit.list("system"), system)) {
                    systemUnit = unit.name;
                    systemValue = new Unit(dimension.name, unit.name).denormalize(number);
                    break;
                }
            }
        }
        return new AttributeWithUnits(attribute, number, dbUnit, inputValue, inputUnit, systemValue, systemUnit);
    }

    private static java.util.Map<String, String> attributes(Object owner) {
        return owner instanceof Bus ? ((Bus) owner).attributes : ((Rel) owner).attributes;
    }

    private static java.util.Map<String, String> units(Object owner) {
        return owner instanceof Bus ? ((Bus) owner).units : ((Rel) owner).units;
    }

    /** Unit systems are named in any letter case ("English", "english"). */
    private static boolean containsIgnoreCase(java.util.List<String> systems, String system) {
        for (String name : systems) {
            if (name.equalsIgnoreCase(system)) {
                return true;
            }
        }
        return false;
    }
}

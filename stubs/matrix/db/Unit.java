// Stand-in for the kernel client API's matrix.db.Unit (the kernel server can't be had here).
package matrix.db;

import java.math.BigDecimal;

import matrix.util.MatrixException;

/** A unit of a dimension: value in the default unit = value * multiplier + offset. */
public class Unit {
    private final String dimension;
    private final String name;

    Unit(String dimension, String name) {
        this.dimension = dimension;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private Kernel.Admin definition() {
        Kernel.Admin def = Kernel.get().find("dimension", dimension);
        return def == null ? null : def.child("unit", name);
    }

    private double number(String key, double otherwise) {
        Kernel.Admin unit = definition();
        String value = unit == null ? "" : unit.field(key);
        return value.isEmpty() ? otherwise : Double.parseDouble(value);
    }

    /** The value in this unit converted to the dimension's default unit. */
    public String normalize(String value) throws MatrixException {
        try {
            return text(Double.parseDouble(value.trim()) * number("multiplier", 1) + number("offset", 0));
        } catch (NumberFormatException e) {
            throw new MatrixException("'" + value + "' is not a number of unit '" + name + "'");
        }
    }

    /** The value in the dimension's default unit converted to this unit. */
    public String denormalize(String value) throws MatrixException {
        try {
            return text((Double.parseDouble(value.trim()) - number("offset", 0)) / number("multiplier", 1));
        } catch (NumberFormatException e) {
            throw new MatrixException("'" + value + "' is not a number of unit '" + name + "'");
        }
    }

    static String text(double value) {
        return new BigDecimal(value).round(new java.math.MathContext(12)).stripTrailingZeros().toPlainString();
    }
}

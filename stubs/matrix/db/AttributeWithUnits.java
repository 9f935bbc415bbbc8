// Stand-in for the kernel client API's matrix.db.AttributeWithUnits (the kernel server can't be had here).
package matrix.db;

/**
 * An attribute value with units: as stored (in the dimension's default unit), as entered, and in
 * the unit of a unit system.
 */
public class AttributeWithUnits {
    private final String name;
    private final String dbValue, dbUnit, inputValue, inputUnit, systemValue, systemUnit;

    AttributeWithUnits(String name, String dbValue, String dbUnit, String inputValue, String inputUnit, String systemValue,
            String systemUnit) {
        this.name = name;
        this.dbValue = dbValue;
        this.dbUnit = dbUnit;
        this.inputValue = inputValue;
        this.inputUnit = inputUnit;
        this.systemValue = systemValue;
        this.systemUnit = systemUnit;
    }

    public String getName() {
        return name;
    }

    public String getDbunit() {
        return dbUnit;
    }

    /** "value unit" as stored. */
    public String getDbToString() {
        return dbValue + " " + dbUnit;
    }

    public String getInputvalue() {
        return inputValue;
    }

    public String getInputunit() {
        return inputUnit;
    }

    public String getSystemvalue() {
        return systemValue;
    }

    public String getSystemunit() {
        return systemUnit;
    }
}

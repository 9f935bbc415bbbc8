// Stand-in for the kernel client API's matrix.db.File (the kernel server can't be had here).
package matrix.db;

/** A file of a business object (or one to check in): its name or path, and its format. */
public class File {
    private final String name;
    private final String format;

    public File(String name, String format) {
        this.name = name;
        this.format = format;
    }

    /** The name, or the path of a file to check in. */
    public String getName() {
        return name;
    }

    public String getFormat() {
        return format;
    }
}

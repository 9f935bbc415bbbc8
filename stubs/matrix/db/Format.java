// Stand-in for the kernel client API's matrix.db.Format (the kernel server can't be had here).
package matrix.db;

import matrix.util.MatrixException;

/** A file format definition (suffix, mime type). */
public class Format extends AdminObject {

    public Format(String name) {
        super(name);
    }

    @Override
    String kind() {
        return "format";
    }

    /** All formats. */
    public static FormatList getFormats(Context context) throws MatrixException {
        FormatList formats = new FormatList();
        for (Kernel.Admin admin : Kernel.get().admins("format").values()) {
            formats.add(new Format(admin.name));
        }
        return formats;
    }
}
